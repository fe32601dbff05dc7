/*
 * A numeric keypad component. applyMargin builds a NumberKeyboardView, optionally with the digits
 * shuffled, and the component reports key presses to a page script. Each press stores the key
 * index in keyCode and runs the onkeypress script, which can read the index back through the
 * getPressKey action. Keys are bound only when an onkeypress script is given.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.os.Message;
import android.view.ViewGroup;

import com.dornenia.support.Params;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NumberPadWidget extends ViewComponent implements KeyPressListener{
	/**
	 * keyCode holds the last pressed key index as text, and is empty before any press.
	 */
	private String onKeyPress = null, keyCode = "";
	public int lastDigit;
	public String order="";

	public NumberPadWidget(Context context) {
		super(null);
		this.context = context;
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public int onKeyPressed(int keyIndex) {
		keyCode = "" + keyIndex;
		runScript(onKeyPress);
		return 0;
	}

	@Override
	public String invokeAction(String name, Params params) {
		String result = "";
		if (name.equalsIgnoreCase("getPressKey")) {
			// Key 7 gives {"keycode":"7"}. Any other action name yields "error".
			result = "{\"keycode\":\"" + keyCode + "\"}";
		} else
			result = "error";
		return result;
	}

	@Override
	protected void applyMargin(Params params, String value) {
		super.applyMargin(params, value);
		onKeyPress = params.getAttribute("onkeypress", null);
		order = params.getAttribute("order", null);
		NumberKeyboardView view = new NumberKeyboardView(context);
		if ("random".equals(order)) {
			List<Integer> list = new ArrayList<Integer>();
			List<Integer> shuffledDigits = new ArrayList<Integer>();
			// Fills the list with 0 through 10.
			for (int i = -1; i < 10; i++) {
				list.add(i + 1);
			}
		// only the digits 0-9 are drawn; the trailing extra entry is never picked
		int initValue = 10;
		int[] arr = new int[10];
		for (int i = 0; i < 10; i++) {
			// Picks without repeats: each chosen entry is removed and the bound shrinks by one.
			// After ten picks, arr holds 0 to 9 in random order.
			int index = new Random().nextInt(initValue);
			arr[i] = list.get(index);
			list.remove(index);
			initValue--;
			// After the loop, lastDigit is the digit shown on key 9.
			lastDigit = arr[i];
			
			shuffledDigits.add(lastDigit);
			System.out.println(lastDigit);
			}
			
			view.numberKey0.setText("" + shuffledDigits.get(0));
			view.numberKey1.setText("" + shuffledDigits.get(1));
			view.numberKey2.setText("" + shuffledDigits.get(2));
			view.numberKey3.setText("" + shuffledDigits.get(3));
			view.numberKey4.setText("" + shuffledDigits.get(4));
			view.numberKey5.setText("" + shuffledDigits.get(5));
			view.numberKey6.setText("" + shuffledDigits.get(6));
			view.numberKey7.setText("" + shuffledDigits.get(7));
			view.numberKey8.setText("" + shuffledDigits.get(8));
			view.numberKey9.setText("" + shuffledDigits.get(9));
		}
		view.setListener(this);
		view.applyTheme(params);
		if (onKeyPress != null)
		{
			view.bindAllKeys();
		}
		
		// The keyboard becomes this component's view only here, so there is none before
		// applyMargin.
		setView(view);
	}
	
	/**
	 * Messages are ignored rather than passed to the superclass.
	 */
	@Override
	public void handleMessage(Message message) {
	}
}
