/*
 * Text widget on a TextView. Applying content sets the text with colour, font and alignment and
 * caps the width at the measured width. getValue reports the text as {"value": ...}.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenia.support.Params;

import org.json.JSONException;
import org.json.JSONObject;

public class TextWidget extends ViewComponent {

	public TextWidget(Context context) {
		super(new TextView(context));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Copies the TextView's default padding into the component padding so layout keeps it.
		padding.left = ((TextView) getView()).getPaddingLeft();
		padding.right = ((TextView) getView()).getPaddingRight();
		padding.top = ((TextView) getView()).getPaddingTop();
		padding.bottom = ((TextView) getView()).getPaddingBottom();
	}

	/**
	 * JSONObject escapes the text when building the string.
	 */
	protected String toJson(TextView textView) {
		String value = textView.getText().toString();
		JSONObject json = new JSONObject();
		try {
			json.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	protected String getValue() {
		return toJson((TextView) getView());
	}

	@Override
	protected void applyTextColor(Params params) {
		applyColor(params, (TextView) getView());
	}

	@Override
	protected void applyTextFont(Params params) {
		applyFont(params, (TextView) getView());
	}

	@Override
	protected void applyContent(Params params, String text) {
		super.applyContent(params, text);
		((TextView) getView()).setText(text);
		// Text, colour, font and alignment are applied before the measure below so the measured
		// width reflects them. setMaxWidth then caps the view at that pixel width.
		super.applyColor(params, (TextView) getView());
		super.applyFont(params, (TextView) getView());
		super.applyGravity(params, (TextView) getView());

		// measure before reading the measured width
		ensureRootMeasured();
		((TextView) getView()).setMaxWidth(getView().getMeasuredWidth());
	}

	@Override
	protected void applyTextAlign(Params params) {
		applyGravity(params, (TextView) getView());
	}

	@Override
	protected void applyValue(Params params) {
		// A missing value clears the text.
		String text = params.getAttribute("value", "");
		((TextView) getView()).setText(text);
	}
}
