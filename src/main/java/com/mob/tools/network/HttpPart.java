package com.mob.tools.network;

import java.io.InputStream;

import org.apache.http.entity.InputStreamEntity;

public abstract class HttpPart {
	private OnReadListener b;
	private long a;

	protected abstract InputStream getInputStream();

	public void setOffset(long offset) {
		this.a = offset;
	}

	public void setOnReadListener(OnReadListener listener) {
		this.b = listener;
	}

	protected abstract long length();

	public InputStreamEntity getInputStreamEntity() {
		CountingInputStream is = new CountingInputStream(getInputStream());
		is.setOnReadListener(b);
		if(a > 0) {
			is.skip(a);
		}
		long total = length() - a;
		return new InputStreamEntity(is, total);
	}
}
