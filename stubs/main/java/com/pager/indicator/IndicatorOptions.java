// Stands in for the com.pager.indicator IndicatorOptions: how PagerIndicatorView draws its dots
// (colours, hidden, dot size and offset from the edge in px, position "top" or "bottom").
package com.pager.indicator;

import android.graphics.Color;

public class IndicatorOptions {
	int selectedColor = 0xFF2196F3;
	int normalColor = Color.GRAY;
	boolean hidden;
	int size = 12;
	int offset = 12;
	String position = "bottom";

	public void setSelectedColor(int color) {
		selectedColor = color;
	}

	public void setNormalColor(int color) {
		normalColor = color;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setIndicatorSize(int size) {
		this.size = size;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
