/*
 * A numeric keypad view. It inflates a layout with ten digit keys, a delete button and a button
 * called universal, then adds the inflated view as its only child. bindAllKeys attaches a
 * KeyClickListener to each key, which reports the key's index to the listener set with
 * setListener. applyTheme reads colors, icon file paths and a spacing value from Params, builds
 * pressed and unpressed backgrounds, and sets margins. The digit views are static fields, so every
 * instance shares them and the most recently constructed keyboard's views replace earlier ones.
 * The constructor runs initViews, which must happen before bindAllKeys or applyTheme.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dornenia.support.Params;

class NumberKeyboardView extends LinearLayout {

	private Context context;
	/**
	 * Static, so each new instance overwrites it with its own inflated view.
	 */
	public static TextView numberKey0;
	public static TextView numberKey1;
	public static TextView numberKey2;
	/**
	 * The rows inflated from ids two, three and four. applyTheme gives them a top margin.
	 */
	private LinearLayout row1;
	private LinearLayout row2;
	private LinearLayout row3;
	public static TextView numberKey3;
	public static TextView numberKey4;
	public static TextView numberKey5;
	public static TextView numberKey6;
	public static TextView numberKey7;
	public static TextView numberKey8;
	public static TextView numberKey9;
	private ImageView universalButton;
	private ImageView deleteButton;
	/**
	 * Recreated on every applyTheme call, so states from an earlier call are dropped.
	 */
	private StateListDrawable numberKey0Background;
	private StateListDrawable numberKey1Background;
	private StateListDrawable numberKey2Background;
	private StateListDrawable numberKey3Background;
	private StateListDrawable numberKey4Background;
	private StateListDrawable numberKey5Background;
	private StateListDrawable numberKey6Background;
	private StateListDrawable numberKey7Background;
	private StateListDrawable numberKey8Background;
	private StateListDrawable numberKey9Background;
	private StateListDrawable universalBackground;
	private StateListDrawable deleteBackground;
	/**
	 * Package-private because KeyClickListener reads it on each click.
	 */
	KeyPressListener listener = null;

	public NumberKeyboardView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// Inflating with a null parent discards the root element's layout_ attributes. The view
		// then gets default layout params from addView.
		View view = View.inflate(this.context, R.layout.activity_keyboard, null);
		// Field numbers are offset from layout ids: numberKey0 holds tv1 through numberKey8
		// holding tv9, and numberKey9 holds tv0. The field number is not the digit, and
		// bindAllKeys takes each key's index from its label instead.
		NumberKeyboardView.numberKey0 = (TextView) view.findViewById(R.id.tv1);
		NumberKeyboardView.numberKey1 = (TextView) view.findViewById(R.id.tv2);
		NumberKeyboardView.numberKey2 = (TextView) view.findViewById(R.id.tv3);
		this.row1 = (LinearLayout) view.findViewById(R.id.two);
		this.row2 = (LinearLayout) view.findViewById(R.id.three);
		this.row3 = (LinearLayout) view.findViewById(R.id.four);
		NumberKeyboardView.numberKey3 = (TextView) view.findViewById(R.id.tv4);
		NumberKeyboardView.numberKey4 = (TextView) view.findViewById(R.id.tv5);
		NumberKeyboardView.numberKey5 = (TextView) view.findViewById(R.id.tv6);
		NumberKeyboardView.numberKey6 = (TextView) view.findViewById(R.id.tv7);
		NumberKeyboardView.numberKey7 = (TextView) view.findViewById(R.id.tv8);
		NumberKeyboardView.numberKey8 = (TextView) view.findViewById(R.id.tv9);
		NumberKeyboardView.numberKey9 = (TextView) view.findViewById(R.id.tv0);
		this.universalButton = (ImageView) view.findViewById(R.id.tv_ok);
		this.deleteButton = (ImageView) view.findViewById(R.id.tv_no);
		addView(view);
	}


	/**
	 * Binds each number key to the value of its label; delete is 10, universal is 11.
	 */
	public void bindAllKeys() {
		// Integer.valueOf throws NumberFormatException unless the label is a plain integer. A key
		// labeled 7 reports 7. Delete and universal use 10 and 11, outside 0 to 9, so they never
		// collide with a digit.
		bindClickListener(NumberKeyboardView.numberKey0, Integer.valueOf(NumberKeyboardView.numberKey0.getText().toString()).intValue());
		bindClickListener(NumberKeyboardView.numberKey1, Integer.valueOf(NumberKeyboardView.numberKey1.getText().toString()).intValue());
		bindClickListener(NumberKeyboardView.numberKey2, Integer.valueOf(NumberKeyboardView.numberKey2.getText().toString()).intValue());
		bindClickListener(NumberKeyboardView.numberKey3, Integer.valueOf(NumberKeyboardView.numberKey3.getText().toString()).intValue());
		bindClickListener(NumberKeyboardView.numberKey4, Integer.valueOf(NumberKeyboardView.numberKey4.getText().toString()).intValue());
		bindClickListener(NumberKeyboardView.numberKey5, Integer.valueOf(NumberKeyboardView.numberKey5.getText().toString()).intValue());
		bindClickListener(NumberKeyboardView.numberKey6, Integer.valueOf(NumberKeyboardView.numberKey6.getText().toString()).intValue());
		bindClickListener(NumberKeyboardView.numberKey7, Integer.valueOf(NumberKeyboardView.numberKey7.getText().toString()).intValue());
		bindClickListener(NumberKeyboardView.numberKey8, Integer.valueOf(NumberKeyboardView.numberKey8.getText().toString()).intValue());
		bindClickListener(NumberKeyboardView.numberKey9, Integer.valueOf(NumberKeyboardView.numberKey9.getText().toString()).intValue());
		bindClickListener(NumberKeyboardView.this.deleteButton, 10);
		bindClickListener(NumberKeyboardView.this.universalButton, 11);
	}

	/**
	 * Setting a listener replaces any listener bound earlier to the same view.
	 */
	public void bindClickListener(View view, final int keySymbol) {
		view.setOnClickListener(new KeyClickListener(this, keySymbol));
	}

	public void applyTheme(Params params) {

		this.numberKey0Background = new StateListDrawable();
		this.numberKey1Background = new StateListDrawable();
		this.numberKey2Background = new StateListDrawable();
		this.numberKey3Background = new StateListDrawable();
		this.numberKey4Background = new StateListDrawable();
		this.numberKey5Background = new StateListDrawable();
		this.numberKey6Background = new StateListDrawable();
		this.numberKey7Background = new StateListDrawable();
		this.numberKey8Background = new StateListDrawable();
		this.numberKey9Background = new StateListDrawable();
		this.universalBackground = new StateListDrawable();
		this.deleteBackground = new StateListDrawable();

		// A missing key leaves that state out. If neither color is given, the key's background has
		// no states and draws nothing. Color.parseColor throws IllegalArgumentException on a value
		// it cannot parse.
		String property = params.getString("number-normal-color", null);

		if (property != null) {
			// The negative attribute matches when the key is not pressed. Each key gets its own
			// ColorDrawable because a drawable holds one view callback, and sharing one across
			// views would misdirect invalidation.
			this.numberKey0Background.addState(new int[]{-android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(property)));
			this.numberKey1Background.addState(new int[]{-android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(property)));
			this.numberKey2Background.addState(new int[]{-android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(property)));
			this.numberKey3Background.addState(new int[]{-android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(property)));
			this.numberKey4Background.addState(new int[]{-android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(property)));
			this.numberKey5Background.addState(new int[]{-android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(property)));
			this.numberKey6Background.addState(new int[]{-android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(property)));
			this.numberKey7Background.addState(new int[]{-android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(property)));
			this.numberKey8Background.addState(new int[]{-android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(property)));
			this.numberKey9Background.addState(new int[]{-android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(property)));
		}
		property = params.getString("number-down-color", null);
		if (property != null) {
			// Matches only while pressed. Because the two entries are mutually exclusive, the
			// order in which they are added does not matter.
			this.numberKey0Background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(property)));
			this.numberKey1Background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(property)));
			this.numberKey2Background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(property)));
			this.numberKey3Background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(property)));
			this.numberKey4Background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(property)));
			this.numberKey5Background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(property)));
			this.numberKey6Background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(property)));
			this.numberKey7Background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(property)));
			this.numberKey8Background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(property)));
			this.numberKey9Background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(property)));
		}
		property = params.getString("delete-normal-color", null);
		if (property != null) {
			this.deleteBackground.addState(new int[]{-android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(property)));
		}

		property = params.getString("delete-down-color", null);
		if (property != null) {
			this.deleteBackground.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(property)));
		}

		// The icon value passes through Params.extractUrl and resolvePath. A null result keeps the
		// layout's own image. A file that cannot be decoded gives a drawable that draws nothing.
		property = Params.resolvePath(Params.extractUrl(params.getString("delete-icon", null)));
		if (property != null) {
			BorderedBitmapDrawable bitmapDrawable = new BorderedBitmapDrawable(property);
			this.deleteButton.setImageDrawable(bitmapDrawable);
		}

		property = params.getString("universal-normal-color", null);
		if (property != null) {
			this.universalBackground.addState(new int[]{-android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(property)));
		}

		property = params.getString("universal-down-color", null);
		if (property != null) {
			this.universalBackground.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(property)));
		}

		property = Params.resolvePath(Params.extractUrl(params.getString("universal-icon", null)));
		if (property != null) {
			BorderedBitmapDrawable iconDrawable = new BorderedBitmapDrawable(property);
			this.universalButton.setImageDrawable(iconDrawable);
		}

		// The spacing is parsed as an integer and applied as pixel margins. A non-integer value
		// throws NumberFormatException.
		property = params.getString("key-interval", null);

		if (property != null) {
			// Left margins go to numberKey1, 2, 4, 5, 7, 8, 9 and delete, and top margins to the
			// three rows. numberKey0, 3, 6 and universal keep their margins. The casts need each
			// view's parent to be a LinearLayout.
			int interval = Integer.valueOf(property).intValue();
			LinearLayout.LayoutParams numberKey1Params = (LinearLayout.LayoutParams) NumberKeyboardView.numberKey1.getLayoutParams();
			numberKey1Params.leftMargin = interval;
			// Setting the params back is what triggers a new layout with the changed margin.
			NumberKeyboardView.numberKey1.setLayoutParams(numberKey1Params);

			LinearLayout.LayoutParams numberKey2Params = (LinearLayout.LayoutParams) NumberKeyboardView.numberKey2.getLayoutParams();
			numberKey2Params.leftMargin = interval;
			NumberKeyboardView.numberKey2.setLayoutParams(numberKey2Params);

			LinearLayout.LayoutParams numberRow1Params = (LinearLayout.LayoutParams) this.row1.getLayoutParams();
			numberRow1Params.topMargin = interval;
			this.row1.setLayoutParams(numberRow1Params);

			LinearLayout.LayoutParams numberKey4Params = (LinearLayout.LayoutParams) NumberKeyboardView.numberKey4.getLayoutParams();
			numberKey4Params.leftMargin = interval;
			NumberKeyboardView.numberKey4.setLayoutParams(numberKey4Params);

			LinearLayout.LayoutParams numberKey5Params = (LinearLayout.LayoutParams) NumberKeyboardView.numberKey5.getLayoutParams();
			numberKey5Params.leftMargin = interval;
			NumberKeyboardView.numberKey5.setLayoutParams(numberKey5Params);

			LinearLayout.LayoutParams numberRow2Params = (LinearLayout.LayoutParams) this.row2.getLayoutParams();
			numberRow2Params.topMargin = interval;
			this.row2.setLayoutParams(numberRow2Params);

			LinearLayout.LayoutParams numberKey7Params = (LinearLayout.LayoutParams) NumberKeyboardView.numberKey7.getLayoutParams();
			numberKey7Params.leftMargin = interval;
			NumberKeyboardView.numberKey7.setLayoutParams(numberKey7Params);

			LinearLayout.LayoutParams numberKey8Params = (LinearLayout.LayoutParams) NumberKeyboardView.numberKey8.getLayoutParams();
			numberKey8Params.leftMargin = interval;
			NumberKeyboardView.numberKey8.setLayoutParams(numberKey8Params);

			LinearLayout.LayoutParams numberRow3Params = (LinearLayout.LayoutParams) this.row3.getLayoutParams();
			numberRow3Params.topMargin = interval;
			this.row3.setLayoutParams(numberRow3Params);

			LinearLayout.LayoutParams numberKey9Params = (LinearLayout.LayoutParams) NumberKeyboardView.numberKey9.getLayoutParams();
			numberKey9Params.leftMargin = interval;
			NumberKeyboardView.numberKey9.setLayoutParams(numberKey9Params);

			LinearLayout.LayoutParams numberKeyDeleteParams = (LinearLayout.LayoutParams) this.deleteButton.getLayoutParams();
			numberKeyDeleteParams.leftMargin = interval;
			this.deleteButton.setLayoutParams(numberKeyDeleteParams);
		}

		// Backgrounds are attached only after all their states are added, and they replace
		// whatever the layout defined.
		NumberKeyboardView.numberKey0.setBackgroundDrawable(this.numberKey0Background);
		NumberKeyboardView.numberKey1.setBackgroundDrawable(this.numberKey1Background);
		NumberKeyboardView.numberKey2.setBackgroundDrawable(this.numberKey2Background);
		NumberKeyboardView.numberKey3.setBackgroundDrawable(this.numberKey3Background);
		NumberKeyboardView.numberKey4.setBackgroundDrawable(this.numberKey4Background);
		NumberKeyboardView.numberKey5.setBackgroundDrawable(this.numberKey5Background);
		NumberKeyboardView.numberKey6.setBackgroundDrawable(this.numberKey6Background);
		NumberKeyboardView.numberKey7.setBackgroundDrawable(this.numberKey7Background);
		NumberKeyboardView.numberKey8.setBackgroundDrawable(this.numberKey8Background);
		NumberKeyboardView.numberKey9.setBackgroundDrawable(this.numberKey9Background);
		this.deleteButton.setBackgroundDrawable(this.deleteBackground);
		this.universalButton.setBackgroundDrawable(this.universalBackground);
	}

	public void setListener(KeyPressListener listener) {
		// Can be called before or after bindAllKeys, since clicks look up the listener when they
		// happen.
		this.listener = listener;
	}
}
