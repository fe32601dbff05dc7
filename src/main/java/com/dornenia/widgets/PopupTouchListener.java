/*
 * Closes the owning popup on any touch of its content, returning false so the view still gets the
 * touch.
 */
package com.dornenia.widgets;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
	final PopupWidget popup;

	PopupTouchListener(PopupWidget popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		popup.destroyPopup();
		return false;
	}
}
