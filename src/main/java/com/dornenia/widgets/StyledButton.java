/*
 * A plain Button that meets the ThemeAttachable contract with empty reset and attach, so attaching
 * a theme leaves it unchanged.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.widget.Button;

class StyledButton extends Button implements ThemeAttachable {

	public StyledButton(Context context) {
		super(context);		
	}

	@Override
	public void reset() {
	}

	@Override
	public void attach(StyleParser theme) {
	}	
}
