/*
 * Runs an EditTextWidget's focus, blur and change scripts as the field gains or loses focus. On
 * focus it also hides the soft keyboard when the widget's keyboard is set hidden. The change
 * script fires on blur only while the widget's blurActionPending flag is set, and the flag is
 * cleared after it runs.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dornenia.support.StringUtils;

class FocusChangeListener implements View.OnFocusChangeListener {

	final EditTextWidget owner;
	private final String onFocusCode;
	private final String onBlurCode;
	private final String onChangeCode;

	FocusChangeListener(EditTextWidget owner, String onFocusCode,
			String onBlurCode, String onChangeCode) {
		this.owner = owner;
		this.onFocusCode = onFocusCode;
		this.onBlurCode = onBlurCode;
		this.onChangeCode = onChangeCode;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) { // on focus
			// keyboardVisible is false when keyboard-visible was hidden; the keyboard is then
			// hidden using this view's window token.
			if (!this.owner.keyboardVisible) {
				InputMethodManager imm = (InputMethodManager) view.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			if (StringUtils.isNotEmpty(onFocusCode)) {
				this.owner.runScript(onFocusCode);
			}
		} else { // on focus lost
			if (StringUtils.isNotEmpty(onBlurCode)) {
				this.owner.runScript(onBlurCode);
			}

			// If onchange is empty, the flag is not cleared and stays set across blurs.
			if (this.owner.blurActionPending
					&& StringUtils.isNotEmpty(onChangeCode)) {
				this.owner.runScript(onChangeCode);
				this.owner.blurActionPending = false;
			}
		}
	}

}
