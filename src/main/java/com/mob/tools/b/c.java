package com.mob.tools.b;

import java.io.InputStream;

import org.apache.http.entity.InputStreamEntity;

public abstract class c {
	private l b;
	private long a;

	protected abstract InputStream a();

	public void a(long offset) {
		this.a = offset;
	}

	public void a(l listener) {
		this.b = listener;
	}

	protected abstract long b();

	public InputStreamEntity c() {
		a is = new a(a());
		is.a(b);
		if(a > 0) {
			is.skip(a);
		}
		long total = b() - a;
		return new InputStreamEntity(is, total);
	}
}
