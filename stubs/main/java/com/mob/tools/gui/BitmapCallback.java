// Stands in for MobTools' com.mob.tools.gui.BitmapCallback: told when BitmapProcessor has the bitmap of a url.
package com.mob.tools.gui;

import android.graphics.Bitmap;

public interface BitmapCallback {
	void onBitmapLoaded(String url, Bitmap bmp);
}
