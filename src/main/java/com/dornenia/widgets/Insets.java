/*
 * Four per-side pixel values, all starting at 0, tied to an owning component.
 */
package com.dornenia.widgets;

class Insets {
	Insets(ViewComponent owner) {
		this.owner = owner;
		top = 0;
		bottom = 0;
		left = 0;
		right = 0;
	}
	
	final ViewComponent owner;
	
	public int top;
	public int bottom;
	public int left;
	public int right;
}
