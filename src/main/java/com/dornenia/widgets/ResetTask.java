/*
 * Delayed pattern reset run on the shared timer thread; it clears the selection and requests a
 * redraw through postInvalidate.
 */
package com.dornenia.widgets;

import java.util.TimerTask;

class ResetTask extends TimerTask{
	
	final PatternLockView view;

	ResetTask(PatternLockView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.reset();
		view.postInvalidate();
	}
}
