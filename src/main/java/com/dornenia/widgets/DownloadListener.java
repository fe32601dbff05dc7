package com.dornenia.widgets;

import org.apache.http.HttpStatus;

/**
 * 下载进度
 * 
 *
 */
class DownloadListener extends com.b.a.d.a.d {

	final DownloadTask owner;

	DownloadListener(DownloadTask owner) {
		this.owner = owner;
	}

	@Override
	public void a() {
		super.a();
	}

	@Override
	public void b() {
		super.b();
	}

	@Override
	public void a(com.b.a.d.h result) {
		owner.reportComplete();
	}

	@Override
	public void a(com.b.a.c.b error, String msg) {
		// 416 视为文件已下载完成
		if (error.a() == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) {
			owner.reportComplete();
		} else {
			owner.reportError();
		}
	}

	@Override
	public void a(long total, long current, boolean isUploading) {
		super.a(total, current, isUploading);
		owner.reportProgress((int) (current * 100 / total));
	}
}
