// Stands in for xUtils 2's RequestCallBack (ProGuard name com.b.a.d.a.d), called on the main thread:
// a() start, b() cancelled, a(total, current, isUploading) progress, a(h) success, a(b, msg) failure.
package com.b.a.d.a;

import com.b.a.c.b;
import com.b.a.d.h;

public abstract class d {
	public void a() {
	}

	public void b() {
	}

	public void a(long total, long current, boolean isUploading) {
	}

	public abstract void a(h result);

	public abstract void a(b error, String msg);
}
