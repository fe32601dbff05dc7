/*
 * Click handler for list items without an onclick script. It only records the item's id as the
 * selected value of a parent SelectWidget.
 */
package com.dornenia.widgets;

import android.view.View;

class ItemSelectClickListener implements View.OnClickListener {
	final ListItemWidget owner;

	ItemSelectClickListener(ListItemWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		ViewComponent parent = owner.getParent();
		if (parent != null && parent instanceof SelectWidget) {
			SelectWidget selectWidget = (SelectWidget) parent;
			selectWidget.setSelectedValue(owner.id);
		}
	}
}
