package com.mob.tools.network;

import java.io.InputStream;

import org.apache.http.entity.InputStreamEntity;

public abstract class HttpPart {
	private OnReadListener b;
	private long a;

	protected abstract InputStream a();

	public void a(long offset) {
		this.a = offset;
	}

	public void a(OnReadListener listener) {
		this.b = listener;
	}

	protected abstract long b();

	public InputStreamEntity c() {
		CountingInputStream is = new CountingInputStream(a());
		is.a(b);
		if(a > 0) {
			is.skip(a);
		}
		long total = b() - a;
		return new InputStreamEntity(is, total);
	}
}
