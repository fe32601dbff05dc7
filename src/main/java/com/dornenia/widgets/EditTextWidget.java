/*
 * Wraps an EditText as a script-driven input widget. applyContent configures it from Params
 * (multi-line text, placeholder, read-only, length limit, keyboard, focus, font, color, gravity)
 * and attaches listeners that run the oninput, onfocus, onblur and onchange scripts. invokeAction
 * lets scripts change the placeholder or keyboard and read the keyboard state back as JSON, and
 * getValue reports the text as a JSON object. The package-visible keyboardVisible and
 * blurActionPending fields are shared with FocusChangeListener, which reads both.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.dornenia.support.Params;
import com.dornenia.support.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EditTextWidget extends ViewComponent {

	private final int defaultAreaHeight = 240;
	private final int defaultWidth = 320;
	private final int maxLines = 25;

	/**
	 * Fallback character limit, used when params give no maxlength or one that doesn't parse as an
	 * int.
	 */
	private final int maxLength = 500;
	/**
	 * FocusChangeListener runs the onchange script on blur only while this is true, then clears
	 * it.
	 */
	boolean blurActionPending = false;
	/**
	 * Set false when keyboard-visible is hidden; focus handling then hides the soft keyboard.
	 */
	boolean keyboardVisible = true;
	private String keyboardType = "text"; // default
											// keyboard
											// type

	public EditTextWidget(Context ctx) {
		super(new EditText(ctx));
		setWidth(defaultWidth);
		setHeight(defaultAreaHeight);

		// Copies the EditText's own default padding into the inherited padding so layout accounts
		// for it.
		padding.left = ((EditText) getView()).getPaddingLeft();
		padding.right = ((EditText) getView()).getPaddingRight();
		padding.top = ((EditText) getView()).getPaddingTop();
		padding.bottom = ((EditText) getView()).getPaddingBottom();

		setBlock(false);
	}

	/**
	 * Blocks the cursor and focus so the text can't be edited, while the view stays enabled.
	 */
	private void makeReadOnly(TextView tv) {
		tv.setCursorVisible(false);
		tv.setFocusable(false);
		tv.setFocusableInTouchMode(false);
	}

	private void applyKeyboard(Params params) {
		final EditText editText = (EditText) super.getView();

		// Any keyboard-type other than text or number (case-insensitive) leaves the input type
		// unchanged, but is still stored and reported by getKeyboard.
		keyboardType = params.get("keyboard-type", "text");
		if ("text".equalsIgnoreCase(keyboardType)) {
			// 多行的输入框保持多行
			editText.setInputType(InputType.TYPE_CLASS_TEXT | (editText.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE));
		} else if ("number".equalsIgnoreCase(keyboardType)) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}

		// hidden overrides the keyboard type with TYPE_NULL, so a number keyboard request made in
		// the same call is lost.
		if ("hidden".equalsIgnoreCase(params.get("keyboard-visible", "visible"))) {
			editText.setInputType(InputType.TYPE_NULL);
			keyboardVisible = false;
		} else {
			keyboardVisible = true;
		}
	}

	private void applyPlaceholder(Params params) {
		String val = params.get("placeholder", null);
		// An empty or absent placeholder leaves any existing hint in place rather than clearing
		// it.
		if (StringUtils.isNotEmpty(val)) {
			((EditText) getView()).setHint(val);
		}
	}

	/**
	 * Builds {"value": text}; if put fails, the empty object is returned as "{}".
	 */
	protected String getValueJson(TextView textView) {
		String text = textView.getText().toString();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("value", text);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	@Override
	public String invokeAction(String name, Params par) {
		// Action names match case-insensitively; the setters return an empty string, and unknown
		// names fall through to the superclass.
		if (name.equalsIgnoreCase("setPlaceHolder")) {
			applyPlaceholder(par);
			return "";
		} else if (name.equalsIgnoreCase("setKeyboard")) {
			applyKeyboard(par);
			return "";
		} else if (name.equalsIgnoreCase("getKeyboard")) {
			// For example, a number keyboard that is hidden gives
			// {"type":"number","visible":"hidden"}, because keyboardType keeps its value when
			// TYPE_NULL is applied.
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("type", keyboardType);
				jsonObj.put("visible", keyboardVisible ? "visible" : "hidden");
			} catch (JSONException e) {
				e.printStackTrace();
				return "";
			}
			return jsonObj.toString();
		}
		return super.invokeAction(name, par);
	}

	/**
	 * Sets or clears only the password variation bit, leaving the class and other flags as they
	 * were.
	 */
	public void setPassword(boolean pass) {
		EditText editText = (EditText) getView();
		int type = editText.getInputType();
		if (pass) {
			editText.setInputType(type | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			editText.setInputType(type & ~InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	@Override
	protected String getValue() {
		return getValueJson((TextView) getView());
	}

	@Override
	protected void applyTextColor(Params params) {
		super.applyColor(params, (EditText) getView());
	}

	public void setSingleLine(boolean val) {
		((TextView) getView()).setSingleLine(val);
	}

	@Override
	protected void applyTextFont(Params params) {
		super.applyFont(params, (EditText) getView());
	}

	@Override
	protected void applyContent(Params params, String value) {
		final EditText editText = (EditText) super.getView();

		// Any non-empty value, even "false", disables the field.
		if (StringUtils.isNotEmpty(params.get("disabled", null))) {
			editText.setEnabled(false);
		}

		// Each call resets to multi-line text input before applyKeyboard runs, so keyboard-type
		// text keeps the multi-line flag set here.
		setSingleLine(false);
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		editText.setHorizontallyScrolling(false);
		editText.setMaxLines(maxLines);
		applyPlaceholder(params);
		// An empty value leaves the existing text untouched.
		if (StringUtils.isNotEmpty(value)) {
			editText.setText(value);
		}

		String val = params.get("readonly", null);
		// readonly is tested only for null, not for emptiness as disabled is.
		if (val != null) {
			makeReadOnly(editText);
		}

		// For example, maxlength "abc" fails to parse and falls back to 500; setFilters replaces
		// any filters already on the view.
		String maxLength = params.get("maxlength", String.valueOf(this.maxLength));
		try {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					Integer.parseInt(maxLength)) });
		} catch (NumberFormatException e) {
			e.printStackTrace();
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.maxLength) });
		}
		// Runs after the type reset above, so its number or hidden settings win over it.
		applyKeyboard(params);

		String autoFocus = params.get("autofocus", null);
		// Like readonly, autofocus is tested only for null.
		if (autoFocus != null) {
			editText.setFocusable(true);
			editText.requestFocus();
		}

		applyFont(params, editText);
		applyColor(params, editText);
		applyGravity(params, editText);

		String inputScript = params.get("oninput", null);
		String focusScript = params.get("onfocus", null);
		String blurScript = params.get("onblur", null);
		String changeScript = params.get("onchange", null);
		// Absent scripts are passed as null; FocusChangeListener skips null or empty scripts.
		editText.addTextChangedListener(new TextInputListener(this, inputScript));
		editText.setOnFocusChangeListener(new FocusChangeListener(this,
				focusScript, blurScript, changeScript));
	}

	@Override
	protected void applyTextAlign(Params params) {
		super.applyGravity(params, (EditText) getView());
	}

	@Override
	protected void applyValue(Params params) {
		// A missing value clears the text, unlike applyContent, which keeps it.
		String text = params.get("value", "");
		((EditText) getView()).setText(text);
	}
}
