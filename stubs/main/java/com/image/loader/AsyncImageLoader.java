// Stands in for the com.image.loader AsyncImageLoader: displayImage(view, src) loads as ImageLoader.load does.
package com.image.loader;

import android.content.Context;
import android.widget.ImageView;

public class AsyncImageLoader extends ImageLoader {
	public AsyncImageLoader(Context context, String cacheDir) {
		super(context, cacheDir);
	}

	public void displayImage(ImageView view, String src) {
		load(view, src);
	}
}
