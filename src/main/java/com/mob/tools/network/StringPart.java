package com.mob.tools.network;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class StringPart extends HttpPart {
	private StringBuilder a;

	public StringPart() {
		a = new StringBuilder();
	}

	public StringPart append(String item) {
		a.append(item);
		return this;
	}

	@Override
	protected InputStream getInputStream() {
		try {
			byte[] bytes = a.toString().getBytes("utf-8");
			return new ByteArrayInputStream(bytes);
		} catch (Throwable t) {
			throw throwUnchecked(t);
		}
	}

	@Override
	protected long length() {
		try {
			byte[] bytes = a.toString().getBytes("utf-8");
			return bytes.length;
		} catch (Throwable t) {
			throw throwUnchecked(t);
		}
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
