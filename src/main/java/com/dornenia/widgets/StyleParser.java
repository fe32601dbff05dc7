/*
 * Params subclass that also parses the "selected" entry as a nested JSON object and answers
 * getSelectedStyle from it, falling back to the default when there is no such entry or key.
 */
package com.dornenia.widgets;

import org.json.JSONException;
import org.json.JSONObject;

import com.dornenia.support.Params;

/**
 * 控件的样式，支持选中状态的样式。在普通的样式中增加了 selected 部分。
 */
class StyleParser extends Params {
	private JSONObject selectedState = null;

	public StyleParser(Params from) {
		super();
		// Re-parses the other Params' source text into a new object instead of sharing its
		// JSONObject.
		parseDownState(from.getSource());
	}

	@Override
	public void parseDownState(String style) {
		super.parseDownState(style);
		try {
			if (json.has("selected")) {
				// An unparsable value is only printed, and selectedState keeps its previous value,
				// which is null on the first parse.
				selectedState = new JSONObject(json.getString("selected"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getSelectedStyle(String key, String defaultValue) {
		return selectedState == null ? defaultValue : selectedState.optString(key, defaultValue);
	}
}
