/*
 * Item-click listener that ListWidget installs on its plain list view, holding the owning widget.
 */
package com.dornenia.widgets;

import android.view.View;
import android.widget.AdapterView;

class ListWidgetItemClickListener implements AdapterView.OnItemClickListener {

	final ListWidget listWidget;

	ListWidgetItemClickListener(ListWidget listWidget) {
		this.listWidget = listWidget;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

	}

}
