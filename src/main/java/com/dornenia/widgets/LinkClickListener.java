/*
 * Click handler for a link widget's view; it opens the link only when the widget holds a non-empty
 * href.
 */
package com.dornenia.widgets;

import android.view.View;

import com.dornenia.support.StringUtils;

class LinkClickListener implements View.OnClickListener {
	final LinkWidget widget;

	LinkClickListener(LinkWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onClick(View view) {
		if (StringUtils.isNotEmpty(widget.href))
			widget.openLink();
	}

}
