/*
 * Screen helpers that read the system Resources display metrics on each call, giving the pixel
 * size, the diagonal in inches and dp-to-pixel conversion.
 */
package com.dornenia.support;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕相关的工具
 */
public class DeviceUtils {

	private static DisplayMetrics metrics() {
		return Resources.getSystem().getDisplayMetrics();
	}

	/** 屏幕分辨率, 如 "480x800" */
	public static String getResolution() {
		return metrics().widthPixels + "x" + metrics().heightPixels;
	}

	public static int getScreenWidth() {
		return metrics().widthPixels;
	}

	/** 屏幕尺寸(英寸) */
	public static String screenSize() {
		DisplayMetrics m = metrics();
		// Pixels divided by dots per inch give inches per side. For example, 1080/420 and 1920/420
		// give a diagonal of about 5.2.
		double x = m.widthPixels / m.xdpi;
		double y = m.heightPixels / m.ydpi;
		return String.format(java.util.Locale.US, "%.1f", Math.sqrt(x * x + y * y));
	}

	public static int dpToPx(float dp) {
		return Math.round(dp * metrics().density);
	}
}
