/*
 * Click listener for a SwipeItemView's main pane; onClick has an empty body, though setting it
 * still makes the pane clickable.
 */
package com.dornenia.widgets;

import android.view.View;

class SwipeItemClickListener implements android.view.View.OnClickListener {

	final SwipeItemView owner;

	SwipeItemClickListener(SwipeItemView swipeItemView) {
		this.owner = swipeItemView;
	}

	@Override
	public void onClick(View view) {
	}

}
