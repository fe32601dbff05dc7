// Stands in for xUtils 2's HttpException: getExceptionCode() is the error code, the HTTP status or 0.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private final int code;

	public HttpException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public int getExceptionCode() {
		return code;
	}
}
