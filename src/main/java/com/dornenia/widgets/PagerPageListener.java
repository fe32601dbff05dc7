/*
 * On each page selection, it records the selected page's window id as the pager's currentHtml. If
 * an onpagechange callback is set, it invokes it with the position as text, for example "2".
 * Scroll events are ignored.
 */
package com.dornenia.widgets;

import android.support.v4.view.ViewPager;

import com.dornenia.support.StringUtils;

class PagerPageListener implements ViewPager.OnPageChangeListener {
	final PagerWidget owner;

	PagerPageListener(PagerWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		owner.currentHtml = owner.adapter.getWindowId(position);
		if (StringUtils.isNotEmpty(owner.onPageChange)) {
			String[] params = new String[] { position + "" };
			owner.invokeCallback(owner.onPageChange, params);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageScrollStateChanged(int state) {}
}
