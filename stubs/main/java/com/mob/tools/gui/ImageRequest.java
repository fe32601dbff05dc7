// Stands in for MobTools' com.mob.tools.gui.ImageRequest: one queued request of BitmapProcessor.
package com.mob.tools.gui;

import android.graphics.Bitmap;

class ImageRequest {
	String url;
	BitmapCallback callback;
	WorkerThread worker;

	void notifyLoaded(Bitmap bmp) {
		callback.onBitmapLoaded(url, bmp);
	}
}
