/*
 * Radio button widget on a CompoundButton that reads its label, group name, scripts and icons from
 * tag params and joins a static name registry shared by all instances. applyContent registers
 * named instances and installs RadioCheckListener, which uses namedButtons to leave one button
 * checked per name; onReset removes the entry. applyMargin records the label and clears side
 * padding when an icon is styled. applyBackground then replaces the standard button mark with a
 * checked and unchecked icon pair. Actions report the checked state and the name as JSON.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dornenia.support.Params;
import com.dornenia.support.StringUtils;

import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class RadioWidget extends ViewComponent {

	/**
	 * IdentityHashMap compares keys by reference, so buttons whose names are equal but held in
	 * distinct String objects get separate entries. Putting with the very same String object
	 * replaces the earlier widget. The map uses raw types, so readers cast its values to
	 * RadioWidget.
	 */
	static final Map namedButtons = new IdentityHashMap();

	/**
	 * Set by applyMargin. When it is empty, applyBackground sizes the widget to the icon.
	 */
	private String labelText;
	private String selectedText = null;
	private String unselectedText = null;
	String name = null;

	public RadioWidget(Context context) {
		this(new RadioButton(context));
	}

	/**
	 * Copies the button's own default padding into the component padding so later layout keeps it.
	 * The widget is inline, with wrap-content width and the default height.
	 */
	RadioWidget(CompoundButton button) {
		super(button);
		padding.left = button.getPaddingLeft();
		padding.right = button.getPaddingRight();
		padding.top = button.getPaddingTop();
		padding.bottom = button.getPaddingBottom();
		setBlock(false);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(defaultHeight);
	}

	/**
	 * Only "true" or "false", in any case, change the state; other values are ignored. In
	 * applyContent, by contrast, any present checked value checks the button.
	 */
	private void applyChecked(Params params) {
		String checked = params.getAttribute("checked", null);
		if (checked != null) {
			if (checked.equalsIgnoreCase("true")) {
				((CompoundButton) getView()).setChecked(true);
			} else if (checked.equalsIgnoreCase("false")) {
				((CompoundButton) getView()).setChecked(false);
			}
		}
	}

	@Override
	public String invokeAction(String action, Params params) {
		String result = null;
		if (action.equalsIgnoreCase("getChecked")) {
			JSONObject jSONObject = new JSONObject();
			try {
				// Stored as the strings "true" and "false", not as JSON booleans.
				jSONObject.put("checked", ((CompoundButton) getView()).isChecked() ? "true" : "false");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = jSONObject.toString();
		} else if (action.equalsIgnoreCase("setChecked")) {
			applyChecked(params);
			result = "";
		} else if (action.equalsIgnoreCase("getName")) {
			JSONObject jSONObject = new JSONObject();
			try {
				// The concatenation turns a null name into the string "null".
				jSONObject.put("name", "" + name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = jSONObject.toString();
		} else {
			result = super.invokeAction(action, params);
		}
		return result;
	}

	@Override
	protected void applyBackground(Params p) {
		StyleParser params = new StyleParser(p);
		CompoundButton handler = (CompoundButton) getView();
		String icon = params.getStyle("icon", null);
		// The selected icon falls back to the normal icon, so a single icon shows the same image
		// in both states.
		String iconSelected = params.getSelectedStyle("icon", icon);

		String biconPos = Params.resolvePath(icon);
		String biconSelectedPos = Params.resolvePath(iconSelected);
		String pos = params.getStyle("pos", "left");

		// Only when both icon paths resolve to non-null values; otherwise the standard radio mark
		// stays.
		if (biconPos != null && biconSelectedPos != null) {
			// A transparent button drawable hides the standard mark so only the compound icon
			// shows.
			handler.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			StateListDrawable stateListDrawable = new StateListDrawable();
			BorderedBitmapDrawable inactiveDrawable = new BorderedBitmapDrawable(biconPos);
			// A negated state id matches when the button is not checked.
			stateListDrawable.addState(new int[] { -android.R.attr.state_checked }, inactiveDrawable);
			BorderedBitmapDrawable activeDrawable = new BorderedBitmapDrawable(biconSelectedPos);
			stateListDrawable.addState(new int[] { android.R.attr.state_checked }, activeDrawable);

			// Any pos other than top, right or bottom, including the default "left", places the
			// icon on the left.
			if (pos.equalsIgnoreCase("top")) {
				handler.setCompoundDrawablesWithIntrinsicBounds(null, stateListDrawable, null, null);
			} else if (pos.equalsIgnoreCase("right")) {
				handler.setCompoundDrawablesWithIntrinsicBounds(null, null, stateListDrawable, null);
			} else if (pos.equalsIgnoreCase("bottom")) {
				handler.setCompoundDrawablesWithIntrinsicBounds(null, null, null, stateListDrawable);
			} else {
				handler.setCompoundDrawablesWithIntrinsicBounds(stateListDrawable, null, null, null);
			}

			// With no label, the widget takes the icon's minimum width and height.
			if (StringUtils.isEmpty(labelText)) {
				setWidth(stateListDrawable.getMinimumWidth());
				setHeight(stateListDrawable.getMinimumHeight());
			}
		}
		super.applyBackground(params);
	}

	protected void updateStateText(boolean checked) {
		if (checked) {
			runScript(selectedText);
		} else {
			runScript(unselectedText);
		}
	}

	@Override
	protected String getValue() {
		JSONObject result = new JSONObject();
		try {
			result.put("value", ((CompoundButton) getView()).getText());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	@Override
	protected void applyTextColor(Params params) {
		applyColor(params, (TextView) getView());
	}

	@Override
	protected void applyMargin(Params params, String text) {
		super.applyMargin(params, text);

		this.labelText = text;

		String icon = params.getStyle("icon", null);
		String pos = params.getStyle("pos", "left");

		// With an icon, side padding is cleared. Top or bottom placement also switches the height
		// to wrap content so the stacked icon and label fit.
		if (icon != null && pos != null) {
			padding.right = 0;
			padding.left = 0;
			if (pos.equalsIgnoreCase("top") || pos.equalsIgnoreCase("bottom")) {
				setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
	}

	@Override
	protected void applyTextFont(Params params) {
		applyFont(params, (TextView) getView());
	}

	@Override
	protected void applyContent(Params params, String text) {
		CompoundButton handler = (CompoundButton) getView();

		if (StringUtils.isNotEmpty(text)) {
			handler.setText(text);
		}

		// name keeps its previous value when the attribute is absent, so reapplying content keeps
		// the group membership.
		name = params.getAttribute("name", name);

		if (name == null) {
			handler.setEnabled(false); // 裸选框
		} else {
			String disable = params.getAttribute("disabled", null);
			// Any value, even "false", disables the button.
			if (disable != null) {
				handler.setEnabled(false);
			}
			selectedText = params.getAttribute("onselected", null);
			unselectedText = params.getAttribute("onunselected", null);

			namedButtons.put(name, this);

			// Any value checks here, even "false". The listener is installed only afterwards, so
			// this initial check runs no script and unchecks no other button.
			String checked = params.getAttribute("checked", null);
			if (checked != null) {
				handler.setChecked(true);
			}
			handler.setOnCheckedChangeListener(new RadioCheckListener(this));
		}
	}

	/** 页面销毁时不再留在同名的单选框中 */
	@Override
	public void onReset() {
		// Removes only the entry whose key is this same String object, because the map compares by
		// identity.
		namedButtons.remove(name);
	}

	@Override
	protected void applyTextAlign(Params params) {
		applyGravity(params, (TextView) getView());
	}

	@Override
	protected void applyValue(Params params) {
		// A missing value sets an empty label.
		String text = params.getAttribute("value", "");
		((CompoundButton) getView()).setText(text);
	}
}
