/*
 * Receives a finished pattern's digit sequence, or a rejected pattern's length.
 */
package com.dornenia.widgets;

public interface PatternListener {
	void onPatternComplete(String sequence);
	void onPatternLength(int length);
}
