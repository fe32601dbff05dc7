/*
 * Six-cell password display inflated from the layout_paypwd layout. The typed text lives in
 * password; appendDigit and deleteDigit change it, and refreshDigits copies it into digits and the
 * six TextViews, one character per cell with the rest blank.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PasswordView extends LinearLayout {
	private TextView digitView1;
	private TextView digitView2;
	private TextView digitView3;
	private TextView digitView4;
	private TextView digitView5;
	private TextView digitView6;
	private TextView[] digitViews;
	private String password = "";// 记录当前输入的密码
	private boolean full = false;// 记录当前密码输是否点满

	private Context context;
	final PasswordKeyboardWidget widget;
	/**
	 * Per-cell characters, rebuilt on every refresh; unfilled cells hold an empty string.
	 */
	public String[] digits = new String[6];

	public PasswordView(PasswordKeyboardWidget widget, Context context) {
		super(context);
		this.widget = widget;
		this.context = context;
		initViews();
	}

	private void refreshDigits() {
		if (!TextUtils.isEmpty(password)) {
			for (int i = 0; i < digitViews.length; i++) {
				// Cell i gets character i while i is inside the password, e.g. "123" fills cells 0
				// to 2 and blanks cells 3 to 5.
				if (password.length() - 1 >= i)
					digits[i] = String.valueOf(password.charAt(i));
				else
					digits[i] = "";
			}
		} else {
			for (int i = 0; i < digitViews.length; i++) {
				digits[i] = "";
			}
		}

		for (int i = 0; i < digitViews.length; i++) {
			digitViews[i].setText(digits[i]);
		}
	}

	// 初始化View
	public void initViews() {

		// The layout is found by name at run time while the cells come from R ids, so both must
		// exist in the app resources.
		int id = getResources().getIdentifier("layout_paypwd", "layout",
				context.getPackageName());
		View view = inflate(context, id, null);
		digitView1 = (TextView) view.findViewById(R.id.tv_psd_1);
		digitView2 = (TextView) view.findViewById(R.id.tv_psd_2);
		digitView3 = (TextView) view.findViewById(R.id.tv_psd_3);
		digitView4 = (TextView) view.findViewById(R.id.tv_psd_4);
		digitView5 = (TextView) view.findViewById(R.id.tv_psd_5);
		digitView6 = (TextView) view.findViewById(R.id.tv_psd_6);
		digitViews = new TextView[] { digitView1, digitView2, digitView3,
				digitView4, digitView5, digitView6 };
		addView(view);

	}

	// 添加数字
	public void appendDigit(String digit) {
		// Input beyond six characters is dropped without error.
		if (password.length() < 6) {
			password += digit;
			refreshDigits();
		}
	}

	// 删除数字
	public void deleteDigit() {
		// Deleting from an empty password changes nothing.
		if (password.length() == 0) {
			return;
		}
		password = password.substring(0, password.length() - 1);
		refreshDigits();
	}

	public String getPassword() {
		return password;
	}
}
