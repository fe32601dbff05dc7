/*
 * Click handler for a list item that has an onclick script. It first marks the item selected when
 * its parent is a SelectWidget, then runs the script.
 */
package com.dornenia.widgets;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final ListItemWidget owner;
	private final String onClickScript;

	ItemClickListener(ListItemWidget owner, String onClickScript) {
		this.owner = owner;
		this.onClickScript = onClickScript;
	}

	@Override
	public void onClick(View view) {
		ViewComponent parent = owner.getParent();
		if (parent != null && parent instanceof SelectWidget) {
			((SelectWidget) parent).setSelectedValue(owner.id);
		}
		owner.runScript(onClickScript);
	}
}
