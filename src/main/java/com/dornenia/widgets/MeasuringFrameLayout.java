/*
 * A FrameLayout whose measuring pass follows FrameLayout's. It sizes itself to the largest child
 * plus padding, minimum sizes and foreground, then re-measures match_parent children against that
 * final size. remeasureChildren is cleared and refilled on each onMeasure call and is used only
 * within it. The minimum size getters fall back to 0 when the runtime lacks those methods.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

class MeasuringFrameLayout extends FrameLayout 
{

	/**
	 * Raw list kept across passes. It holds the children that need a second, exact measure.
	 */
	private final ArrayList remeasureChildren = new ArrayList(1);

	public MeasuringFrameLayout(Context context) {
		super(context);
	}

	@Override
	public int getMinimumHeight() {
		int result = 0;
		try {
			result = super.getMinimumHeight();
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int getMinimumWidth() {
		int result = 0;
		try {
			result = super.getMinimumWidth();
		} catch (NoSuchMethodError e) {
			// fall back to 0
		}
		return result;
	}

	/***
	 * Measures like FrameLayout, then re-measures match_parent children
	 * against the final measured size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		// A second pass is needed only when a dimension is not EXACTLY. With both exact,
		// match_parent children were already measured to the right size.
		final boolean measureMatchParentChildren = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY
				|| MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;
		remeasureChildren.clear();
		int maxHeight = 0;
		int maxWidth = 0;
		int childState = 0;

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// GONE children count only when measureAllChildren is set.
			if (getMeasureAllChildren() || child.getVisibility() != GONE) {
				measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				int width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
				int height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
				maxWidth = Math.max(maxWidth, width);
				maxHeight = Math.max(maxHeight, height);
				// Child states are merged so resolveSizeAndState can flag a size that was too
				// small.
				childState = combineMeasuredStates(childState, child.getMeasuredState());
				if (measureMatchParentChildren) {
					if (lp.width == LayoutParams.MATCH_PARENT || lp.height == LayoutParams.MATCH_PARENT) {
						remeasureChildren.add(child);
					}
				}
			}
		}

		// Account for padding too
		maxWidth += getPaddingLeft() + getPaddingRight();
		maxHeight += getPaddingTop() + getPaddingBottom();

		// Check against our minimum height and width
		maxHeight = Math.max(maxHeight, getMinimumHeight());
		maxWidth = Math.max(maxWidth, getMinimumWidth());

		// Check against our foreground's minimum height and width
		final Drawable drawable = getForeground();
		if (drawable != null) {
			maxHeight = Math.max(maxHeight, drawable.getMinimumHeight());
			maxWidth = Math.max(maxWidth, drawable.getMinimumWidth());
		}

		// Height state bits are shifted into the height position, as resolveSizeAndState expects
		// for the second dimension.
		setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
				resolveSizeAndState(maxHeight, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));

		count = remeasureChildren.size();
		// A lone match_parent child is skipped here; the pass runs only for two or more.
		if (count > 1) {
			for (int i = 0; i < count; i++) {
				final View child = (View) remeasureChildren.get(i);
				final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
				final int childWidthMeasureSpec;
				if (lp.width == LayoutParams.MATCH_PARENT) {
					// Measured width minus padding and margins. A frame 400 wide with padding 10
					// and margin 5 on each side gives 400 - 20 - 10 = 370.
					final int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - lp.leftMargin
							- lp.rightMargin;
					childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
				} else {
					// Sides that are not match_parent are measured from the original spec again,
					// as in the first pass.
					childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight()
							+ lp.leftMargin + lp.rightMargin, lp.width);
				}

				final int childHeightMeasureSpec;
				if (lp.height == LayoutParams.MATCH_PARENT) {
					final int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin
							- lp.bottomMargin;
					childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
				} else {
					childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom()
							+ lp.topMargin + lp.bottomMargin, lp.height);
				}

				child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
			}
		}
	}
}
