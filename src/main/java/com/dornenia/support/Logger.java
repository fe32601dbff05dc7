/*
 * Thin wrappers over android.util.Log. A Class tag is logged as its simple name and any other tag
 * through String.valueOf; a null message is logged as the text "null".
 */
package com.dornenia.support;

import android.util.Log;

/**
 * 日志工具, 标签可以是字符串或者类
 */
public class Logger {

	private static String tagOf(Object tag) {
		// For example, H5Application.class tags the entry "H5Application", and a null tag becomes
		// "null".
		return tag instanceof Class ? ((Class<?>) tag).getSimpleName() : String.valueOf(tag);
	}

	public static void debug(Object tag, String message) {
		Log.d(tagOf(tag), String.valueOf(message));
	}

	public static void info(Object tag, String message) {
		Log.i(tagOf(tag), String.valueOf(message));
	}

	public static void verbose(Object tag, String message) {
		Log.v(tagOf(tag), String.valueOf(message));
	}

	public static void warn(Object tag, String message) {
		Log.w(tagOf(tag), String.valueOf(message));
	}

	public static void error(Object tag, String message) {
		Log.e(tagOf(tag), String.valueOf(message));
	}
}
