/*
 * Moves its FrameLayout content into the main pane of a parent SwipeItemView and sets the parent's
 * SwipeLayout to pull-out mode, with a swipe listener and a double-click listener. All of this
 * happens in layoutInFlow, after the superclass has laid the view out.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dornenia.support.Params;
import com.dornenia.widgets.sub.SwipeLayout;
import com.dornenia.widgets.sub.SwipeLayout.ShowMode;

public class PullOutSwipeWrapper extends ViewComponent {

	private FrameLayout pullOutView;
	private Context context;

	public PullOutSwipeWrapper(Context ctx) {
		super(null);
		this.context = ctx;
		setView(new FrameLayout(context));
		setBlock(false);
	}

	private void setupSwipeLayout(SwipeLayout swipeLayout) {
		swipeLayout.setShowMode(ShowMode.PullOut);
		swipeLayout.addSwipeListener(new WrapperSwipeListener(this));
		swipeLayout.setOnDoubleClickListener(new DoubleClickAdapter(this));
	}

	@Override
	protected void layoutInFlow(Params params) {
		super.layoutInFlow(params);
		// Requires the parent's view to be a SwipeLayout; any other view type throws
		// ClassCastException.
		SwipeLayout swipeLayout = (SwipeLayout) getParent().getView();
		final View parentView = getParent().getContentView();
		// A View can have only one parent, so the content is detached first; the addView below
		// would otherwise throw.
		if (parentView != null && parentView instanceof ViewGroup) {
			((ViewGroup) parentView).removeView(getContentView());
		}

		if (getParent() != null && getParent() instanceof SwipeItemView) {
			// SwipeItemView's getContentView returns its main pane, so the content goes there and
			// not into a side pane.
			pullOutView = (FrameLayout) ((SwipeItemView) getParent())
					.getContentView();
			if (pullOutView != null && pullOutView instanceof ViewGroup) {
				final View view = getContentView();
				ViewGroup.LayoutParams margin = view.getLayoutParams();
				// Zeroing the margins makes the content fill the pane flush.
				if (margin instanceof ViewGroup.MarginLayoutParams) {
					((ViewGroup.MarginLayoutParams) margin).setMargins(0, 0, 0, 0);
				}
				((ViewGroup) pullOutView).addView(view);
			}
		}
		// Runs after the pane handling, so the layout is configured even when the parent isn't a
		// SwipeItemView.
		setupSwipeLayout(swipeLayout);
	}
}
