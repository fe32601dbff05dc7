/*
 * Returns a view's fully qualified runtime class name, or null for null.
 */
package com.dornenia.support;

import android.view.View;

/**
 * 视图工具
 */
public class ViewUtils {

	public static String getViewClassName(View view) {
		return view == null ? null : view.getClass().getName();
	}
}
