/*
 * Runs one loader thread until running is cleared or the thread is interrupted. The file worker
 * takes from requestList: it serves cache hits at once, loads requests whose disk file exists, and
 * moves the rest to pendingDownloads. The other workers take from pendingDownloads first, then
 * requestList, and fetch from disk or the network. lastActiveTime is updated on each pass so
 * CacheTimer can spot a stuck worker.
 */
package com.mob.tools.gui;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import com.mob.tools.Logger;
import com.mob.tools.network.NetworkHelper;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.StringHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class WorkerThread extends Thread {
	long lastActiveTime;
	BitmapProcessor processor;
	ImageRequest currentRequest;
	boolean fileWorker;

	public WorkerThread(BitmapProcessor processor) {
		this.processor = processor;
		lastActiveTime = System.currentTimeMillis();
	}

	@Override
	public void interrupt() {
		// Exceptions from interrupting, such as a SecurityException, are swallowed so the timer's
		// tick is not cut short.
		try {
			super.interrupt();
		} catch (Throwable t) {
			// 忽略中断时的异常
		}
	}

	@Override
	public void run() {
		while (processor.running && !isInterrupted()) {
			try {
				if (fileWorker) {
					loadFromRequests();
				} else {
					loadFromPending();
				}
			} catch (InterruptedException e) {
				// 被计时器中断，已有新的工作线程替换本线程
				break;
			} catch (Throwable t) {
				// Any other failure is logged, and the loop moves on to the next request.
				Logger.getInstance().w(t);
			}
		}
	}

	private void loadFromRequests() throws IOException,
			InterruptedException {
		ImageRequest req = null;
		if (processor.requestList.size() > 0) {
			req = (ImageRequest) processor.requestList.remove(0);
		}

		if (req != null) {
			Bitmap bmp = (Bitmap) processor.memoryCache.get(req.url);
			if (bmp != null) {
				currentRequest = req;
				currentRequest.worker = this;
				req.notifyLoaded(bmp);
			} else {
				File bitmapFile = new File(processor.imageCacheDir, StringHelper
						.toFileName(req.url));
				if (bitmapFile.exists()) {
					fetchRequest(req);
					lastActiveTime = System.currentTimeMillis();
					return;
				} else {
					// When more than trimSize downloads are waiting, the whole request queue is
					// emptied and the oldest pending download dropped before this one is added.
					// Example with defaults: 101 pending goes to 100, then back to 101.
					if (processor.pendingDownloads.size() > processor.trimSize) {
						while (processor.requestList.size() > 0) {
							processor.requestList.remove(0);
						}
						// remove the old request of file
						processor.pendingDownloads.remove(0);
					}
					processor.pendingDownloads.add(req);
				}
			}
			lastActiveTime = System.currentTimeMillis();
		} else {
			lastActiveTime = System.currentTimeMillis();
			// Waiting 30 ms keeps the loop from spinning on an empty queue.
			Thread.sleep(30);
		}
	}

	/**
	 * 保存位图到文件中
	 * 
	 * @param bitmap
	 *            待保存的位图
	 * @param file
	 *            位图要保存到的路径
	 */
	final void saveBitmap(Bitmap bitmap, File file, boolean isPng) {
		// Replaces any old file, creating parent folders as needed, and writes at quality 100. On
		// any failure the partial file is deleted so it is not later read as a cached image.
		try {
			if (file.exists()) {
				file.delete();
			}

			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			file.createNewFile();
			CompressFormat cf = isPng ? CompressFormat.PNG
					: CompressFormat.JPEG;
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(cf, 100, fos);
			fos.flush();
			fos.close();
		} catch (Throwable e) {
			if (file.exists()) {
				file.delete();
			}
		}
	}

	private void fetchRequest(ImageRequest req) throws IOException {
		// 表示正在获取
		currentRequest = req;
		currentRequest.worker = this;
		Bitmap bmp = null;
		// URLs ending in png or gif are saved as PNG, since JPEG has no alpha channel; all other
		// URLs are saved as JPEG.
		boolean isPng = req.url.toLowerCase().endsWith("png")
				|| req.url.toLowerCase().endsWith("gif");
		final File bitmapFile = new File(processor.imageCacheDir, StringHelper
				.toFileName(req.url));
		if (bitmapFile.exists()) {
			bmp = BitmapHelper.getBitmapFromFile(bitmapFile.getAbsolutePath());
			currentRequest = null;
		} else {
			NetworkHelper task = new NetworkHelper();
			// The download result is handled in DownloadCallback, which fills both caches and
			// notifies the request.
			task.rawGet(req.url, new DownloadCallback(this, bitmapFile, isPng, req));
		}

		if (bmp != null) {
			// 写内存缓存
			processor.memoryCache.put(req.url, bmp);
			req.notifyLoaded(bmp);
		}
		currentRequest = null;
	}

	private void loadFromPending() throws IOException, InterruptedException {
		ImageRequest req = null;
		if (processor.pendingDownloads.size() > 0) {
			req = (ImageRequest) processor.pendingDownloads.remove(0);
		}
		// Falls back to requestList so these workers still help when no download is pending.
		if (req == null && processor.requestList.size() > 0) {
			req = (ImageRequest) processor.requestList.remove(0);
		}

		if (req != null) {
			Bitmap bmp = (Bitmap) processor.memoryCache.get(req.url);
			if (bmp != null) {
				currentRequest = req;
				currentRequest.worker = this;
				req.notifyLoaded(bmp);
			} else {
				fetchRequest(req);
			}
			lastActiveTime = System.currentTimeMillis();
		} else {
			lastActiveTime = System.currentTimeMillis();
			Thread.sleep(30);
		}
	}
}
