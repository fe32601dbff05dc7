/*
 * Builds text by appending strings and serves it as a UTF-8 encoded upload part.
 */
package com.mob.tools.network;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class StringPart extends HttpPart {
	private StringBuilder text;

	public StringPart() {
		text = new StringBuilder();
	}

	public StringPart append(String item) {
		text.append(item);
		return this;
	}

	@Override
	protected InputStream getInputStream() {
		try {
			byte[] bytes = text.toString().getBytes("utf-8");
			return new ByteArrayInputStream(bytes);
		} catch (Throwable t) {
			throw throwUnchecked(t);
		}
	}

	@Override
	protected long length() {
		try {
			// The length is the UTF-8 byte count, not the character count, so it matches the
			// stream: "é" is one char but two bytes.
			byte[] bytes = text.toString().getBytes("utf-8");
			return bytes.length;
		} catch (Throwable t) {
			throw throwUnchecked(t);
		}
	}

	@Override
	public String toString() {
		return text.toString();
	}

	// rethrows the original exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException throwUnchecked(Throwable t) throws T {
		throw (T) t;
	}
}
