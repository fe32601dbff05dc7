/*
 * Runs one file download through xUtils HttpUtils and reports its state to an UpdateCallback as
 * JSON strings whose download field is 1 for progress, 2 for completion and 3 for error. start
 * stores the handler that cancel later uses, and DownloadListener drives the three report methods
 * while the transfer runs.
 */
package com.dornenia.widgets;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadTask {

	private UpdateCallback callback;
	private String url;
	private String path;

	HttpUtils downloader = null;
	HttpHandler downloadHandle = null;

	public DownloadTask() {

	}

	public DownloadTask(UpdateCallback cb) {
		callback = cb;
	}

	/**
	 * Builds {"download":1,"progress":n}; if building the JSON throws, the callback receives null
	 * instead.
	 */
	final void reportProgress(int progress) {
		JSONObject obj = new JSONObject();
		String jsonStr = null;
		try {
			obj.put("download", 1);
			obj.put("progress", progress);
			jsonStr = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback.onDownloadState(jsonStr);
	}

	final void reportComplete() {
		JSONObject obj = new JSONObject();
		String jsonStr = null;
		try {
			obj.put("download", 2);
			jsonStr = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback.onDownloadState(jsonStr);
	}

	final void reportError() {
		JSONObject obj = new JSONObject();
		String jsonStr = null;
		try {
			obj.put("download", 3);
			jsonStr = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback.onDownloadState(jsonStr);
	}

	/**
	 * Calling cancel before start does nothing, because the handle is only created by start.
	 */
	public void cancel() {
		if (downloadHandle != null) {
			downloadHandle.cancel();
		}
	}

	public void start(String urlStr, String pathStr) {

		this.url = urlStr;
		this.path = pathStr;

		downloader = new HttpUtils();
		// Both boolean flags are passed as true, which in the xUtils download signature asks it to
		// resume a partial file and to rename from the response.
		downloadHandle = downloader.download(this.url, this.path, true, true,
				new DownloadListener(this));
	}

}
