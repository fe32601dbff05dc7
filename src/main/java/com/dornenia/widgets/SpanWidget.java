/*
 * Inline StyledWidget with wrap-content width and the default height.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.view.ViewGroup;

public class SpanWidget extends StyledWidget {

	public SpanWidget(Context context) {
		super(context);
		setBlock(false);
		super.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		super.setHeight(defaultHeight);
	}
}
