/*
 * Names the app's private shared-preferences file and writes booleans to it synchronously with
 * commit.
 */
package com.dornenia.support;

import android.content.Context;

/**
 * 应用的偏好设置
 */
public class Prefs {

	public static final String NAME = "h5prefs";

	public static void putBoolean(Context context, String key, boolean value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
}
