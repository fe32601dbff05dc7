/*
 * Forwards a click on one keyboard key to the keyboard's listener, passing the fixed key index
 * given at construction.
 */
package com.dornenia.widgets;

import android.view.View;

class KeyClickListener implements View.OnClickListener {
    final NumberKeyboardView keyboard;
    private final int keyIndex;

    KeyClickListener(NumberKeyboardView keyboard, int keyId) {
        this.keyboard = keyboard;
        keyIndex = keyId;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so a listener set after binding still applies, and a
        // null one drops the click. The int that onKeyPressed returns is ignored.
        if (this.keyboard.listener != null) {
            this.keyboard.listener.onKeyPressed(this.keyIndex);
        }
    }
}
