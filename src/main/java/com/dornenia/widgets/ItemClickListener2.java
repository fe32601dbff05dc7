package com.dornenia.widgets;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener2 implements AdapterView.OnItemClickListener {

	final ListWidget listWidget;

	ItemClickListener2(ListWidget listWidget) {
		this.listWidget = listWidget;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

	}

}
