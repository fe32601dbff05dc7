/*
 * Scroll container widget. applyMargin creates a ScrollContentView with one FrameLayout inside it,
 * and getContentView returns that frame instead of the ScrollView, which may hold only one direct
 * child. applyContent then lets the view configure itself through AttributeApplier. applyMargin
 * has to run before applyContent and before getContentView is used, since both the view and the
 * frame are created there.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.dornenia.support.Params;

public class ScrollWidget extends ViewComponent {
	private Context context;
	private FrameLayout contentFrame;

	public ScrollWidget(Context context) {
		super(null);
		this.context = context;
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public String invokeAction(String action, Params params) {
		return super.invokeAction(action, params);
	}

	@Override
	protected void applyMargin(Params params, String tagName) {
		// Each call replaces the view and the frame with new instances.
		setView(new ScrollContentView(this, context));
		contentFrame = new FrameLayout(context);
		contentFrame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		((ScrollView) getView()).addView(contentFrame);
	}

	@Override
	protected void applyContent(Params params, String text) {
		super.applyContent(params, text);
		if (getView() instanceof AttributeApplier) {
			((AttributeApplier) getView()).applyAttributes(params, text);
		}
	}

	@Override
	protected View getContentView() {
		return contentFrame;
	}
}
