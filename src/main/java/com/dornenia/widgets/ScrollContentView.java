/*
 * ScrollView used as a ScrollWidget's view. When the widget applies content, the view makes its
 * child fill the viewport and turns off the fading edge, and overscroll on newer API levels.
 */
package com.dornenia.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ScrollView;

import com.dornenia.support.Params;

public class ScrollContentView extends ScrollView implements AttributeApplier {
	final ScrollWidget owner;

	public ScrollContentView(ScrollWidget owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@SuppressLint("NewApi")
	@Override
	public void applyAttributes(Params params, String tagName) {
		setFillViewport(true);
		setFadingEdgeLength(0);
		// The version guard skips the overscroll call on older API levels; the lint suppression
		// covers that call.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}
}
