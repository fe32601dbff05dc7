/*
 * Reacts to check changes on a RadioWidget's button. It runs the widget's selected or unselected
 * script. On checking, it walks the shared registry of named buttons and unchecks every other
 * button registered under the same name, giving group behaviour without a RadioGroup.
 */
package com.dornenia.widgets;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.dornenia.support.StringUtils;

import java.util.Iterator;
import java.util.Map;

class RadioCheckListener implements CompoundButton.OnCheckedChangeListener {
	final RadioWidget owner;

	RadioCheckListener(RadioWidget owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Fires the state event and, when checked, unchecks the other radio buttons sharing the same name.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		owner.updateStateText(isChecked);

		if (isChecked && StringUtils.isNotEmpty(owner.name)) {
			// The registry is an IdentityHashMap holding one entry per distinct name String
			// object, so every entry is scanned and names are compared with equals.
			Iterator entries = RadioWidget.namedButtons.entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry entry = (Map.Entry) entries.next();
				if (owner.name.equals(entry.getKey())) {

					// The button that fired is skipped. Unchecking another button fires this
					// listener on it with isChecked false, which runs that button's unselected
					// script.
					if (((RadioWidget) entry.getValue()).getView() != buttonView) {
						((RadioButton) ((RadioWidget) entry.getValue()).getView()).setChecked(false);
					}
				}
			}
		}
	}
}
