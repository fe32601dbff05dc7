/*
 * Extracts a zip file into a destination directory off the calling thread and reports the outcome
 * to its ApkInstaller as a number: 0 for success, 1 for a missing file, 2 for a bad archive, 3 for
 * another I/O error and 4 for any other exception.
 */
package com.dornenia.widgets;

import com.dornenia.support.ZipUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipException;

class ApkUnzipThread extends Thread {
	final ApkInstaller owner;
	private final String destPath;
	private final String zipPath;

	ApkUnzipThread(ApkInstaller owner, String fileName, String destPath) {
		super();
		this.owner = owner;
		this.zipPath = fileName;
		this.destPath = destPath;
	}

	@Override
	public void run() {
		int result = 0;
		// Catch order matters: FileNotFoundException and ZipException are subclasses of
		// IOException, so they must come first to get codes 1 and 2.
		try {
			ZipUtils.unzip(zipPath, destPath);
		} catch (FileNotFoundException e) {
			result = 1;
			e.printStackTrace();
		} catch (ZipException e) {
			result = 2;
			e.printStackTrace();
		} catch (IOException e) {
			result = 3;
			e.printStackTrace();
		} catch (Exception e) {
			result = 4;
			e.printStackTrace();
		}
		// Reached on success and on every caught failure, always from this worker thread.
		owner.reportInstallResult(result);
	}
}
