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
		padding.left = ((TextView) getRootController()).getPaddingLeft();
		padding.right = ((TextView) getRootController()).getPaddingRight();
		padding.top = ((TextView) getRootController()).getPaddingTop();
		padding.bottom = ((TextView) getRootController()).getPaddingBottom();
	}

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
		return toJson((TextView) getRootController());
	}

	@Override
	protected void applyTextColor(Params params) {
		applyColor(params, (TextView) getRootController());
	}

	@Override
	protected void applyTextFont(Params params) {
		applyFont(params, (TextView) getRootController());
	}

	@Override
	protected void setComponentId(Params params, String id) {
		super.setComponentId(params, id);
		((TextView) getRootController()).setText(id);
		super.applyColor(params, (TextView) getRootController());
		super.applyFont(params, (TextView) getRootController());
		super.applyGravity(params, (TextView) getRootController());

		// measure before reading the measured width
		ensureRootMeasured();
		((TextView) getRootController()).setMaxWidth(getRootController().getMeasuredWidth());
	}

	@Override
	protected void applyTextAlign(Params params) {
		applyGravity(params, (TextView) getRootController());
	}

	@Override
	protected void applyValue(Params params) {
		String text = params.getAttribute("value", "");
		((TextView) getRootController()).setText(text);
	}
}
