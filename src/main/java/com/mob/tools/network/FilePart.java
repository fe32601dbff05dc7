/*
 * Serves a file's bytes and size as an upload part; setFile must be called before getInputStream
 * or length, since both read the stored File.
 */
package com.mob.tools.network;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class FilePart extends HttpPart {
	private File file;

	@Override
	protected InputStream getInputStream() {
		try {
			// A missing file's FileNotFoundException is rethrown undeclared.
			return new FileInputStream(file);
		} catch (Throwable t) {
			throw throwUnchecked(t);
		}
	}

	public void setFile(String filePath) {
		file = new File(filePath);
	}

	@Override
	protected long length() {
		return file.length();
	}

	@Override
	public String toString() {
		return file.toString();
	}

	// rethrows the original exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException throwUnchecked(Throwable t) throws T {
		throw (T) t;
	}
}
