// Stands in for MobTools' com.mob.tools.utils.R: getImageCachePath, where downloaded images are kept.
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

public class R {
	public static String getImageCachePath(Context context) {
		return new File(context.getCacheDir(), "images").getPath();
	}
}
