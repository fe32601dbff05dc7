/*
 * Width and height pair recording a component's measured size, tied to its owner.
 */
package com.dornenia.widgets;

public class Size{

	public Size(ViewComponent owner, int w, int h){
		this.owner = owner;
		width = 0;
		height = 0;

		width = w;
		height = h;
	}
	
	final ViewComponent owner;
	
	public int width;
	public int height;
}
