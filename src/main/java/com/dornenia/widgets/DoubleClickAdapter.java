/*
 * Listens for double clicks on the SwipeLayout that a PullOutSwipeWrapper sets up; the handler
 * body is empty, so double clicks have no effect.
 */
package com.dornenia.widgets;

import com.dornenia.widgets.sub.SwipeLayout;
import com.dornenia.widgets.sub.SwipeLayout.DoubleClickListener;

class DoubleClickAdapter implements DoubleClickListener {

	final PullOutSwipeWrapper owner;

	DoubleClickAdapter(PullOutSwipeWrapper pullOutSwipeWrapper) {
		this.owner = pullOutSwipeWrapper;
	}

	@Override
	public void onDoubleClick(SwipeLayout layout, boolean surface) {
	}

}
