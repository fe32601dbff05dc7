/*
 * Builds a SwipeLayout with three FrameLayout panes, added in the order reveal, drag and main, and
 * makes it this component's view. Child wrappers find the panes through getRevealView, getDragView
 * and getContentView, which return null until applyMargin has run. getContentView is overridden so
 * that code asking for this component's content view gets the main pane.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dornenia.support.Params;
import com.dornenia.widgets.sub.SwipeLayout;

public class SwipeItemView extends ViewComponent {

	private SwipeLayout swipeLayout;
	private FrameLayout revealView;
	private FrameLayout dragView;
	private FrameLayout mainView;
	private Context context;

	public SwipeItemView(Context ctx) {
		super(null);
		this.context = ctx;
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void applyMargin(Params params, String value) {
		super.applyMargin(params, value);

		// The layout is built here rather than in the constructor, so there is no SwipeLayout view
		// before applyMargin; each call builds a fresh layout and new panes.
		this.swipeLayout = new SwipeLayout(context);

		// revealView
		this.revealView = new FrameLayout(context);
		// Side panes wrap their content in width but fill the height, so their width comes from
		// whatever is placed in them.
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.revealView.setLayoutParams(flp);
		this.swipeLayout.addView(this.revealView, flp);

		// dragView
		this.dragView = new FrameLayout(context);
		// The reveal and drag panes share the same params object.
		this.dragView.setLayoutParams(flp);
		this.swipeLayout.addView(this.dragView, flp);

		// mainView
		this.mainView = new FrameLayout(context);
		FrameLayout.LayoutParams mflp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.mainView.setLayoutParams(mflp);
		// The main pane fills the layout in both directions and is added as the last child.
		this.swipeLayout.addView(this.mainView, mflp);

		mainView.setOnClickListener(new SwipeItemClickListener(this));

		setView(this.swipeLayout);
	}

	@Override
	protected View getContentView() {
		return this.mainView;
	}

	public View getRevealView() {
		return this.revealView;
	}

	public View getDragView() {
		return this.dragView;
	}
}
