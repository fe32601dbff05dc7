/*
 * Contract for objects that apply a StyleParser theme and can reset it.
 */
package com.dornenia.widgets;

interface ThemeAttachable {

	public void attach(StyleParser style);
	public void reset();
	
}
