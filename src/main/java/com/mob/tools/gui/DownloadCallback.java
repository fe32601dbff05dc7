/*
 * Handles the raw HTTP response for one image request. It decodes the stream and saves the bitmap
 * to the disk cache file through the worker. It then stores the bitmap in the memory cache and
 * notifies the request. The worker's currentRequest is cleared whether decoding succeeds or fails.
 */
package com.mob.tools.gui;

import android.graphics.Bitmap;

import com.mob.tools.network.RawNetworkCallback;
import com.mob.tools.utils.BitmapHelper;

import java.io.File;
import java.io.InputStream;

class DownloadCallback implements RawNetworkCallback {
	final WorkerThread worker;
	final File cacheFile;
	final boolean isPng;
	final ImageRequest request;

	DownloadCallback(WorkerThread worker, File cacheFile, boolean isPng,
			ImageRequest request) {
		this.worker = worker;
		this.cacheFile = cacheFile;
		this.isPng = isPng;
		this.request = request;
	}

	@Override
	public void onResponse(InputStream is) {
		Bitmap bmp = BitmapHelper.decodeStream(new WrappedInputStream(is), 1);
		if (bmp != null && !bmp.isRecycled()) {
			// 保存图片到本地目录
			worker.saveBitmap(bmp, cacheFile, isPng);
		} else {
			// When decoding fails, the request gets no callback.
			worker.currentRequest = null;
			return;
		}

		if (bmp != null) {
			worker.processor.memoryCache.put(request.url, bmp);
			request.notifyLoaded(bmp);
		}
		worker.currentRequest = null;
	}
}
