package com.dornenia.widgets;

import android.content.Context;
import android.view.ViewGroup;

public class CheckWidget extends StyledWidget {

	public CheckWidget(Context context) {
		super(context);
		setBlock(false);
		super.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		super.setHeight(defaultHeight);
	}
}
