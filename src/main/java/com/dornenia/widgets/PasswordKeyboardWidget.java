/*
 * Exposes a six-digit PasswordView to script: enterKey appends the first character of data,
 * deleteKey removes the last digit, and getKeys returns the typed digits as JSON. The view is
 * built in applyMargin, so these actions expect that step to have run.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.view.ViewGroup;

import com.dornenia.support.Logger;
import com.dornenia.support.Params;

public class PasswordKeyboardWidget extends ViewComponent {
	private PasswordView passwordView;
	private Context context;

	public PasswordKeyboardWidget(Context context) {
		super(null);
		this.context = context;
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public String invokeAction(String action, Params params) {
		String back;
		if (action.equals("enterKey")) {
			String key = params.getString("data", null);
			if (key != null) {
				Logger.debug(logTag, "enterKey");
				// Only the first character is kept, e.g. data "57" appends just "5".
				key = key.substring(0, 1);
				Logger.debug(logTag, "enterKey substring");

				passwordView.appendDigit(key);
			}
			// enterKey reports true even when data is missing or the view is already full.
			back = "true";
		} else if (action.equals("deleteKey")) {
			passwordView.deleteDigit();
			back = "true";
		} else if (action.equals("getKeys")) {
			String key = passwordView.getPassword();
			Logger.debug(logTag, "getKeys");
			back = "{\"key\":\"" + key + "\"}";
		} else {
			back = super.invokeAction(action, params);
		}
		return back;
	}

	@Override
	protected void applyMargin(Params params, String value) {
		super.applyMargin(params, value);
		passwordView = new PasswordView(this, context);
		setView(passwordView);

	}
}
