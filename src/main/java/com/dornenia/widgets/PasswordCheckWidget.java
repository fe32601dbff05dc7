/*
 * Hosts a PatternLockView and exposes it to scripts as a pattern password setter or checker.
 * applyMargin reads the mode, minimum length, line colours and script hooks from attributes and
 * builds the view. PasswordCheckListener then reads and writes password, attemptCount and mode
 * directly. Script actions preload the password to check against, read the stored pattern and
 * switch between set and check.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dornenia.support.Params;

import jni.libh5core.H5Core;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordCheckWidget extends ViewComponent {
	private Context context = null;

	PatternLockView lineView;

	/**
	 * In set mode this holds the first pattern drawn; in check mode it is the value each pattern
	 * is compared with.
	 */
	String password = "";// 设置的密码
	/**
	 * Counts patterns drawn in the current set round; the listener sets it back to 0 after the
	 * second pattern, so only 0 and 1 occur.
	 */
	int attemptCount = 0;
	/**
	 * 0 selects set mode (draw twice to confirm), 1 selects check mode.
	 */
	int mode = 0;
	private int minLength = 4;

	private String state = "set";

	private int lineNormalColor;
	private int lineOverColor;
	private int lineErrorColor;
	private int lineThickness;

	String onCheckError = "";
	String onCheckSuccess = "";
	String onSetError = "";
	String onSetLack = "";
	String onSetProcess = "";
	String onSetSuccess = "";

	public PasswordCheckWidget(Context context) {
		super(null);
		this.context = context;
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	void callScript(String script) {
		H5Core.getInstance().CallScriptMethod(script);
	}

	@Override
	public String invokeAction(String actionName, Params params) {
		if (actionName.equalsIgnoreCase("setcheckpwd")) {
			// A missing checkpwd attribute keeps the current password.
			password = params.getAttribute("checkpwd", password);
			return "";
		} else if (actionName.equalsIgnoreCase("getinputpwd")) {
			// 输入框的密码
			try {
				JSONObject obj = new JSONObject();
				obj.put("inputpwd", password);
				return obj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
				return "{inputpwd:\" \"}";
			}

		} else if (actionName.equalsIgnoreCase("setstate")) {
			state = params.getAttribute("state", state);
			// "set" is matched ignoring case and "check" exactly; any other value leaves mode
			// unchanged, yet the action still returns success.
			if (state.equalsIgnoreCase("set")) {
				mode = 0;
			} else if (state.equals("check")) {
				mode = 1;
			}
			return "success";

		} else {
			return super.invokeAction(actionName, params);
		}

	}

	@Override
	protected void applyMargin(Params params, String value) {
		super.applyMargin(params, value);

		state = params.getAttribute("state", "set");

		// min must be an integer string; without it the length stays 4.
		minLength = Integer.parseInt(params.getAttribute("min", minLength + ""));
		onCheckError = params.getAttribute("oncheckerror", null);
		onCheckSuccess = params.getAttribute("onchecksucess", null);
		onSetError = params.getAttribute("onseterror", null);
		onSetLack = params.getAttribute("onsetlack", null);
		onSetProcess = params.getAttribute("onsetprocess", null);
		onSetSuccess = params.getAttribute("onsetsucess", null);

		// Unlike the setstate action, any state other than set selects check mode here.
		if (state.equalsIgnoreCase("set")) {
			mode = 0;
		} else {
			mode = 1;
		}

		// 未给的颜色用 PatternLockView 的默认颜色
		lineNormalColor = Color.parseColor(params.getStyle("line-normal-color", "#929292"));
		lineOverColor = Color.parseColor(params.getStyle("line-over-color", "#0596f6"));
		lineErrorColor = Color.parseColor(params.getStyle("line-error-color", "#ea0945"));
		// line-thickness must parse as an integer; it defaults to 3.
		lineThickness = Integer.parseInt(params.getStyle("line-thickness", "3"));

		LinearLayout layout = new LinearLayout(context);
		lineView = new PatternLockView(context);
		lineView.setColors(lineNormalColor, // normal color
				lineOverColor, // over color
				lineErrorColor, // error color
				lineThickness); // line thickness
		lineView.setMinLength(minLength);
		lineView.setListener(new PasswordCheckListener(this));
		layout.addView(lineView);
		// The lock view is wrapped in a LinearLayout, which becomes the component's view.
		setView(layout);

	}

	@Override
	protected void applyContent(Params params, String value) {
		super.applyContent(params, value);
	}

}
