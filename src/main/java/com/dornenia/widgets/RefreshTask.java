/*
 * Runnable posted by onRefresh to request the first page again.
 */
package com.dornenia.widgets;

class RefreshTask implements Runnable {

	final ListWidget widget;

	RefreshTask(ListWidget widget) {
		this.widget = widget;
	}

	@Override
	public void run() {
		widget.callRefresh();

	}

}
