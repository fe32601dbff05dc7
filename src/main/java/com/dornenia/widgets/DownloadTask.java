package com.dornenia.widgets;

import com.b.a.c_2;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadTask {

	private UpdateCallback callback;
	private String url;
	private String path;

	c_2 downloader = null;
	com.b.a.d.c downloadHandle = null;

	public DownloadTask() {

	}

	public DownloadTask(UpdateCallback cb) {
		callback = cb;
	}

	final void reportProgress(int flag) {
		JSONObject obj = new JSONObject();
		String jsonStr = null;
		try {
			obj.put("download", 1);
			obj.put("progress", flag);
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

	public void cancel() {
		if (downloadHandle != null) {
			downloadHandle.a();
		}
	}

	public void start(String urlStr, String pathStr) {

		this.url = urlStr;
		this.path = pathStr;

		downloader = new c_2();
		downloadHandle = downloader.a(this.url, this.path, true, true,
				new DownloadListener(this));
	}

}
