/*
 * Runnable that asks the list for the page starting after its current rows.
 */
package com.dornenia.widgets;

class LoadMoreTask implements Runnable {
	final ListWidget widget;

	LoadMoreTask(ListWidget widget) {
		this.widget = widget;
	}

	@Override
	public void run() {
		widget.loadMore(widget.dataArray.length());
	}

}
