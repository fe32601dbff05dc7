/*
 * Moves its own view out of the parent's normal layout into the reveal view of a SwipeItemView
 * parent and registers it as the left-edge drag view of the parent's SwipeLayout. layoutInFlow
 * makes the move and stores the reveal view in wrappedView. applyContent then hands wrappedView to
 * addDrag, and only layoutInFlow sets it. The parent's view must be a SwipeLayout, or the cast in
 * applyContent fails.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dornenia.support.Params;
import com.dornenia.widgets.sub.SwipeLayout;

public class SwipeWidget extends ViewComponent {
	private View wrappedView;
	private Context context;

	public SwipeWidget(Context context) {
		super(null);
		this.context = context;
		setView(new FrameLayout(this.context));
		setBlock(false);// 设置父tag为inline-block
	}

	@Override
	protected void applyContent(Params params, String id) {
		super.applyContent(params, id);
		((SwipeLayout) getParent().getView()).addDrag(SwipeLayout.DragEdge.Left, wrappedView);
	}

	@Override
	protected void layoutInFlow(Params params) {
		super.layoutInFlow(params);
		// The view is detached from where the superclass placed it so it can be added under the
		// reveal view, because a view can have only one parent.
		View parent = getParent().getContentView();
		if (parent != null && parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(getContentView());
		}

		if (getParent() != null && getParent() instanceof SwipeItemView) {
			wrappedView = ((SwipeItemView) getParent()).getRevealView();
			if (wrappedView != null && wrappedView instanceof ViewGroup) {
				View view = getContentView();
				ViewGroup.LayoutParams layoutParms = view.getLayoutParams();
				// Margins are zeroed so the view sits flush inside the reveal view.
				if (layoutParms instanceof ViewGroup.MarginLayoutParams) {
					((ViewGroup.MarginLayoutParams) layoutParms).setMargins(0, 0, 0, 0);
				}
				((ViewGroup) wrappedView).addView(view);
			}
		}
	}
}
