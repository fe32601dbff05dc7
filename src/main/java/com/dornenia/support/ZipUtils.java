/*
 * Unpacks zip archives onto disk, either from an open stream or from a file path. Both entry
 * points walk the entries in order. Each name goes through inside, which rejects any name whose
 * canonical path falls outside the target folder. Each file entry is then copied with write after
 * its parent folders are created.
 */
package com.dornenia.support;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
	
	/**
	 * 解压.
	 * 
	 * @param inputstream
	 *            the inputstream
	 * @param outPath
	 *            the out path
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static void extract(InputStream inputstream, String outPath)
			throws IOException {
		// The caller's stream is wrapped and then closed in the finally block, so it cannot be
		// reused after this call.
		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(
				inputstream));
		ZipEntry ze;
		try {
			while ((ze = zis.getNextEntry()) != null) {
				String name = ze.getName();
				if (ze.isDirectory()) {
					// Directory entry names end with a slash, so dropping the last character turns
					// "img/" into "img" before the folder is created.
					String dirPath = name.substring(0, name.length() - 1);
					// create a directory
					inside(outPath, dirPath).mkdirs();
				} else {
					// The entry name is appended to outPath as is, so outPath needs its own
					// trailing separator.
					File f = inside(outPath, name);
					f.getParentFile().mkdirs();
					f.createNewFile();
					write(zis, f);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			zis.close();
		}
	}

	/** 压缩包中的条目在解压目录下的文件, 跳出解压目录的条目名(如 "../a")抛出异常 */
	private static File inside(String outPath, String name) throws IOException {
		File f = new File(outPath + name);
		String dir = new File(outPath).getCanonicalPath();
		String path = f.getCanonicalPath();
		// Accepts the folder itself or anything under it; comparing against dir plus the separator
		// stops a sibling such as "/out2" from matching "/out".
		if (!path.equals(dir) && !path.startsWith(dir + File.separator)) {
			throw new IOException("zip entry is outside the folder: " + name);
		}
		return f;
	}

	/** 把压缩包当前条目的内容写进文件, 出错时也关闭文件 */
	private static void write(ZipInputStream zis, File f) throws IOException {
		byte[] buffer = new byte[2048];
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f), 2048);
		try {
			int count = 0;
			// read returns -1 at the end of the current entry, not at the end of the archive, so
			// this loop copies exactly one entry.
			while ((count = zis.read(buffer, 0, 2048)) != -1) {
				bos.write(buffer, 0, count);
			}
			bos.flush();
		} finally {
			bos.close();
		}
	}

	public static void unzip(String zipFile, String destDir) throws IOException {
		FileInputStream fis = new FileInputStream(zipFile);
		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
		ZipEntry zipEntry;
		try {
			while ((zipEntry = zis.getNextEntry()) != null) {
				// Unlike extract, this adds the separator itself, so destDir needs no trailing
				// one.
				File f = inside(destDir + File.separator, zipEntry.getName());
				if (zipEntry.isDirectory()) {
					f.mkdirs();
					continue;
				}
				f.getParentFile().mkdirs();
				write(zis, f);
			}
		} finally {
			fis.close();
			zis.close();
		}
	}
}
