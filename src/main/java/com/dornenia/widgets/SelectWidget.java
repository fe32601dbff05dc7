/*
 * Tracks the current and previous selected values of a styled widget and runs a select script each
 * time a value is set. Scripts read the previous value back through the getPreSelect action.
 */
package com.dornenia.widgets;

import android.content.Context;

import com.dornenia.support.Params;
import com.dornenia.support.StringUtils;

public class SelectWidget extends StyledWidget {

	private String selectedValue;
	private String previousValue;
	private String onSelectScript;

	public SelectWidget(Context ctx) {
		super(ctx);
	}

	@Override
	public String invokeAction(String name, Params par) {
		String ret = super.invokeAction(name, par);

		if ("getPreSelect".equalsIgnoreCase(name)) {
			// Replaces whatever the superclass returned. For example, previousValue "a" gives
			// {"id":"a"}, and before any second selection null concatenates to {"id":"null"}.
			ret = "{\"id\":\"" + previousValue + "\"}";
		}
		return ret;
	}

	public void setSelectedValue(String value) {
		// The old selection is shifted to previousValue before the new one is stored, so
		// getPreSelect lags one selection behind.
		this.previousValue = selectedValue;
		this.selectedValue = value;
		if (StringUtils.isNotEmpty(onSelectScript)) {
			runScript(onSelectScript);
		}
	}

	@Override
	protected void applyMargin(Params params, String value) {
		// Read from the onselcted param during margin application; when it is absent the value is
		// empty and no script runs.
		this.onSelectScript = params.get("onselcted", "");
		super.applyMargin(params, value);
	}
}
