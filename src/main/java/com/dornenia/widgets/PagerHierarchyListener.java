/*
 * When a child view is added to the pager, it refreshes the owner's currentHtml. The value is the
 * adapter's window id for the current item, which getItemHtml then reports.
 */
package com.dornenia.widgets;

import android.view.View;
import android.view.ViewGroup;

class PagerHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
	final PagerWidget owner;

	PagerHierarchyListener(PagerWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onChildViewAdded(View parent, View child) {
		if (owner.viewPager == parent)
			owner.currentHtml = owner.adapter.getWindowId(owner.viewPager.getCurrentItem());
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {}
}
