// Stands in for xUtils 2's HttpUtils: download(url, target, autoResume, autoRename, callback) starts the download.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class HttpUtils {
	public HttpHandler download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack callback) {
		HttpHandler handler = new HttpHandler(url, target, autoResume, autoRename, callback);
		handler.start();
		return handler;
	}
}
