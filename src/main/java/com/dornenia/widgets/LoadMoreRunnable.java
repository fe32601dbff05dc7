/*
 * Deferred task, posted by onFooterRefresh, that passes the current item count as the start index
 * for loading more.
 */
package com.dornenia.widgets;

class LoadMoreRunnable implements Runnable {

	final PullRefreshListWidget owner;

	LoadMoreRunnable(PullRefreshListWidget owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.callLoadMore(owner.datas.length());
	}

}
