/*
 * Null and empty checks; isNotEmpty counts whitespace-only text as not empty.
 */
package com.dornenia.support;

/**
 * 参数校验
 */
public class ValiCheck {

	public static boolean isNotNull(Object object) {
		return object != null;
	}

	public static boolean isNotEmpty(String text) {
		return text != null && text.length() > 0;
	}
}
