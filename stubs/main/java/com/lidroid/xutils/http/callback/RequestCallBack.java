// Stands in for xUtils 2's RequestCallBack, called on the main thread: onStart, onCancelled,
// onLoading(total, current, isUploading) for progress, onSuccess and onFailure.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack {
	public void onStart() {
	}

	public void onCancelled() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo result);

	public abstract void onFailure(HttpException error, String msg);
}
