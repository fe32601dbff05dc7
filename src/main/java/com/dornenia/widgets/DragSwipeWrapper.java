/*
 * Moves this component's FrameLayout content into the drag pane of a parent SwipeItemView, then
 * registers that pane with the parent's SwipeLayout as the right-edge drag view. applyContent
 * passes the dragView field, which only layoutInFlow assigns, so the drag view handed to
 * SwipeLayout is null until layoutInFlow has run.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dornenia.support.Params;
import com.dornenia.widgets.sub.SwipeLayout;
import com.dornenia.widgets.sub.SwipeLayout.DragEdge;

public class DragSwipeWrapper extends ViewComponent {

	private View dragView;
	private Context context;

	public DragSwipeWrapper(Context ctx) {
		super(null);
		this.context = ctx;
		setView(new FrameLayout(context));
		setBlock(false);
	}

	@Override
	protected void applyContent(Params params, String id) {
		super.applyContent(params, id);
		((SwipeLayout) getParent().getView()).addDrag(DragEdge.Right, dragView);
	}

	@Override
	protected void layoutInFlow(Params params) {
		super.layoutInFlow(params);
		final View parentView = getParent().getContentView();
		// A View can have only one parent, so the content is detached here first; addView below
		// would otherwise throw.
		if (parentView != null && parentView instanceof ViewGroup) {
			((ViewGroup) parentView).removeView(getContentView());
		}

		if (getParent() != null && getParent() instanceof SwipeItemView) {
			dragView = ((SwipeItemView) getParent()).getDragView();
			if (dragView != null && dragView instanceof ViewGroup) {
				final View view = getContentView();
				ViewGroup.LayoutParams margin = view.getLayoutParams();
				// Zeroing the margins makes the content sit flush inside the drag pane.
				if (margin instanceof ViewGroup.MarginLayoutParams) {
					((ViewGroup.MarginLayoutParams) margin).setMargins(0, 0, 0, 0);
				}
				((ViewGroup) dragView).addView(view);
			}
		}
	}
}
