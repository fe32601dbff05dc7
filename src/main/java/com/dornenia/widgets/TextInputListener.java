/*
 * TextWatcher that, after every edit, sets its EditTextWidget's blurActionPending flag and then
 * runs the oninput script if one was given.
 */
package com.dornenia.widgets;

import android.text.Editable;
import android.text.TextWatcher;

import com.dornenia.support.StringUtils;

/**
 * 输入内容变化时执行 oninput 脚本, 并记下在失去焦点时执行 onchange
 */
class TextInputListener implements TextWatcher {

	final EditTextWidget owner;
	private final String onInputCode;

	TextInputListener(EditTextWidget owner, String onInputCode) {
		this.owner = owner;
		this.onInputCode = onInputCode;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The flag is set even when there is no oninput script, so it records any change; the
		// other two callbacks do nothing.
		owner.blurActionPending = true;
		if (StringUtils.isNotEmpty(onInputCode)) {
			owner.runScript(onInputCode);
		}
	}
}
