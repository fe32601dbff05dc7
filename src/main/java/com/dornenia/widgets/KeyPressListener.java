package com.dornenia.widgets;

/**
 * Receives the key index of a pressed key on the number keyboard.
 */
interface KeyPressListener {

	public int onKeyPressed(int keyIndex);
}
