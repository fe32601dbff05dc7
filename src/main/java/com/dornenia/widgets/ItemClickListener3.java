package com.dornenia.widgets;

import android.view.View;

class ItemClickListener3 implements android.view.View.OnClickListener {

	final SwipeItemView owner;

	ItemClickListener3(SwipeItemView swipeItemView) {
		this.owner = swipeItemView;
	}

	@Override
	public void onClick(View view) {
	}

}
