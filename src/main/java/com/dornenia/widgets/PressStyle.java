/*
 * Extends Params with an optional down block that holds styles for the pressed state.
 * parseDownState reads that block from the source style JSON, and getDownValue looks keys up in
 * it, returning the given default when there is no block or no such key.
 */
package com.dornenia.widgets;

import org.json.JSONException;
import org.json.JSONObject;

import com.dornenia.support.Params;

/**
 * 按钮的样式，支持按下状态的样式。在普通的样式中增加了下down部分。
 */
class PressStyle extends Params {
	private JSONObject downState = null;
	protected boolean isDown = false;

	public PressStyle(Params from) {
		super();
		parseDownState(from.getSource());
	}

	public boolean isDown() {
		return this.isDown;
	}

	@Override
	public void parseDownState(String style) {
		super.parseDownState(style);

		// A null or empty source leaves isDown false, so every getDownValue call returns its
		// default.
		if (style == null || "".equals(style)) {
			return;
		}
		try {
			if (json.has("down")) {
				// The down value is read as a string and parsed again as its own JSON object; if
				// parsing throws, isDown stays false.
				downState = new JSONObject(json.getString("down"));
				isDown = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getDownValue(String key, String defaultValue) {
		if (!isDown || !downState.has(key)) {
			return defaultValue;
		}
		try {
			return downState.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return defaultValue;
	}
}
