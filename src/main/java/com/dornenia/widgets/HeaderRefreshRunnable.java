/*
 * Deferred task, posted by onHeaderRefresh, that runs the widget's refresh script.
 */
package com.dornenia.widgets;

class HeaderRefreshRunnable implements Runnable {

	final PullRefreshListWidget owner;

	HeaderRefreshRunnable(PullRefreshListWidget owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.callRefresh();
	}

}
