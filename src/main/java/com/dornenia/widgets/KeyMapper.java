package com.dornenia.widgets;

/**
 * Receives the key index of a pressed key on the number keyboard.
 */
interface KeyMapper {

	public int mapKey(int keyIndex);
}
