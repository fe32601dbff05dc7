/*
 * Adapts xUtils download callbacks to the owning DownloadTask, turning success, failure and byte
 * progress into calls on its report methods, which then emit JSON state strings.
 */
package com.dornenia.widgets;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.apache.http.HttpStatus;

/**
 * 下载进度
 * 
 *
 */
class DownloadListener extends RequestCallBack {

	final DownloadTask owner;

	DownloadListener(DownloadTask owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
	}

	@Override
	public void onSuccess(ResponseInfo result) {
		owner.reportComplete();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// 416 视为文件已下载完成
		if (error.getExceptionCode() == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) {
			owner.reportComplete();
		} else {
			owner.reportError();
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
		// The multiplication happens in long arithmetic before the cast, so current 512 of total
		// 2048 gives 51200 / 2048 = 25; dividing first would truncate to 0.
		owner.reportProgress((int) (current * 100 / total));
	}
}
