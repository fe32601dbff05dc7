/*
 * Shows single-line text in a TextView, ellipsized at the end, with content width and the default
 * height. applyContent sets the text, color, font and alignment. applyValue later replaces the
 * text from the value attribute, and getValue reports the current text as JSON.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenia.support.Params;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelWidget extends ViewComponent {

	public LabelWidget(Context context) {
		super(new TextView(context));
		setBlock(false);
		setHeight(defaultHeight);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		
	}

	/**
	 * Wraps the text as {"value": ...}. JSONObject escapes quotes, so the text a"b becomes
	 * {"value":"a\"b"}.
	 */
	protected String valueJson(TextView view) {
		String content = view.getText().toString();
		JSONObject json = new JSONObject();
		try {
			json.put("value", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	protected void applyGravity(Params params, TextView view) {
		// Defaults to center when text-align is absent. Any value other than center or right
		// aligns left. Every branch also centers vertically.
		String position = params.getStyle("text-align", "center");

		int gravity = Gravity.NO_GRAVITY;

		if (position != null) {
			if (position.equalsIgnoreCase("center")) {
				gravity = Gravity.CENTER;
			} else if (position.equalsIgnoreCase("right")) {
				gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			} else {
				// left
				gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
			}
		}

		view.setGravity(gravity);
	}

	@Override
	protected String getValue() {
		return valueJson((TextView) getView());
	}

	@Override
	protected void applyTextColor(Params params) {
		applyColor(params, (TextView) getView());
	}

	@Override
	protected void applyMargin(Params params, String onLoad) {
		// Copies the TextView's current padding into the inherited padding field instead of
		// applying margins.
		padding.left = ((TextView) getView()).getPaddingLeft();
		padding.right = ((TextView) getView()).getPaddingRight();
		padding.top = ((TextView) getView()).getPaddingTop();
		padding.bottom = ((TextView) getView()).getPaddingBottom();
	}

	@Override
	protected void applyTextFont(Params params) {
		applyFont(params, (TextView) getView());
	}

	@Override
	protected void applyContent(Params params, String text) {
		super.applyContent(params, text);
		TextView view = (TextView) getView();
		view.setText(text);
		super.applyColor(params, (TextView) getView());
		super.applyFont(params, (TextView) getView());
		applyGravity(params, (TextView) getView());
		// Long text is cut to one line with a trailing ellipsis.
		view.setSingleLine(true);
		view.setEllipsize(TextUtils.TruncateAt.END);
	}

	@Override
	protected void applyValue(Params params) {
		TextView view = (TextView) getView();
		// A missing value attribute clears the text.
		String content = params.getAttribute("value", "");
		
		view.setText(content);
		
		
	}
}
