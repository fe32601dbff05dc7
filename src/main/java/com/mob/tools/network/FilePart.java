package com.mob.tools.network;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class FilePart extends HttpPart {
	private File a;

	@Override
	protected InputStream getInputStream() {
		try {
			return new FileInputStream(a);
		} catch (Throwable t) {
			throw throwUnchecked(t);
		}
	}

	public void setFile(String filePath) {
		a = new File(filePath);
	}

	@Override
	protected long length() {
		return a.length();
	}

	@Override
	public String toString() {
		return a.toString();
	}

	// rethrows the original exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException throwUnchecked(Throwable t) throws T {
		throw (T) t;
	}
}
