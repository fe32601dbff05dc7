// Stands in for xUtils 2's HttpException (ProGuard name com.b.a.c.b): a() is the error code, the HTTP status or 0.
package com.b.a.c;

public class b extends Exception {
	private final int code;

	public b(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public int a() {
		return code;
	}
}
