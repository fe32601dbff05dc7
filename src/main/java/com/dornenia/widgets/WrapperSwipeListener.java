/*
 * Listens to a SwipeLayout for a PullOutSwipeWrapper and remembers the wrapper's parent from
 * construction. The hand-release, left-open and right-open handlers call through to
 * SimpleSwipeListener. When that parent is a SwipeItemView, the open handlers also look up its
 * reveal, drag and main panes.
 */
package com.dornenia.widgets;

import android.view.View;

import com.dornenia.widgets.sub.SimpleSwipeListener;
import com.dornenia.widgets.sub.SwipeLayout;

class WrapperSwipeListener extends SimpleSwipeListener {

	final PullOutSwipeWrapper owner;

	WrapperSwipeListener(PullOutSwipeWrapper pullOutSwipeWrapper) {
		this.owner = pullOutSwipeWrapper;
		// Captured once, when PullOutSwipeWrapper builds the listener in layoutInFlow; a later
		// change of parent isn't seen.
		currentWidget = this.owner.getParent();
	}

	ViewComponent currentWidget;

	@Override
	public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
		// Defers entirely to SimpleSwipeListener.
		super.onHandRelease(layout, xvel, yvel);
	}

	@Override
	public void onLeftOpen(SwipeLayout layout) {
		super.onLeftOpen(layout);
		// instanceof is false for null, so a null parent or one that isn't a SwipeItemView skips
		// the lookup.
		if (this.currentWidget != null
				&& this.currentWidget instanceof SwipeItemView) {
			if (currentWidget != null
					&& currentWidget instanceof SwipeItemView) {
				final SwipeItemView itemView = (SwipeItemView) currentWidget;
				final View reavelView = itemView.getRevealView();
				final View dragView = itemView.getDragView();
				final View mainView = itemView.getContentView();
			}
		}
	}

	@Override
	public void onRightOpen(SwipeLayout layout) {
		super.onRightOpen(layout);
		// Same check as in onLeftOpen; the pane lookup only happens for a SwipeItemView parent.
		if (this.currentWidget != null
				&& this.currentWidget instanceof SwipeItemView) {
			if (currentWidget != null
					&& currentWidget instanceof SwipeItemView) {
				final SwipeItemView itemView = (SwipeItemView) currentWidget;
				final View reavelView = itemView.getRevealView();
				final View dragView = itemView.getDragView();
				final View mainView = itemView.getContentView();
			}
		}
	}

}
