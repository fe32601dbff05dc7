// Stands in for the com.image.loader image loader: load(view, src) puts a local image file or an http(s) image
// into an ImageView, off the main thread. Downloads and their memory and file cache are left to MobTools'
// BitmapProcessor (it keeps its files under com.mob.tools.utils.R.getImageCachePath), so cacheDir isn't needed.
package com.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.mob.tools.gui.BitmapProcessor;
import com.mob.tools.utils.BitmapHelper;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader {
	/** 每个控件最后要求的图片，先到的旧图不再覆盖它 */
	private static final Map<View, String> wanted = Collections.synchronizedMap(new WeakHashMap<View, String>());

	public ImageLoader(Context context, String cacheDir) {
		BitmapProcessor.prepare(context);
	}

	public void load(final View view, final String src) {
		wanted.put(view, src);
		if (src.startsWith("http")) {
			BitmapProcessor.getBitmap(src, (url, bmp) -> show(view, url, bmp));
		} else {
			new Thread(() -> show(view, src, BitmapHelper.getBitmapFromFile(src))).start();
		}
	}

	private static void show(final View view, final String src, final Bitmap bmp) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (bmp != null && src.equals(wanted.get(view))) {
				((ImageView) view).setImageBitmap(bmp);
			}
		});
	}
}
