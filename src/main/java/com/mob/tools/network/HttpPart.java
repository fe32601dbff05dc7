/*
 * Base for upload parts: subclasses supply a fresh stream and its full byte length, and
 * getInputStreamEntity wraps that stream for counting.
 */
package com.mob.tools.network;

import java.io.InputStream;

import org.apache.http.entity.InputStreamEntity;

public abstract class HttpPart {
	private OnReadListener listener;
	private long offset;

	protected abstract InputStream getInputStream();

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public void setOnReadListener(OnReadListener listener) {
		this.listener = listener;
	}

	protected abstract long length();

	public InputStreamEntity getInputStreamEntity() {
		CountingInputStream is = new CountingInputStream(getInputStream());
		is.setOnReadListener(listener);
		// Skipping goes through the counting stream, so skipped bytes are not reported to the
		// listener.
		if(offset > 0) {
			is.skip(offset);
		}
		// For example, length 1000 with offset 400 gives a 600-byte entity.
		long total = length() - offset;
		return new InputStreamEntity(is, total);
	}
}
