/*
 * GridView that records the adapter position under the finger in the public currentPosition field
 * on every ACTION_DOWN, before normal dispatch.
 */
package com.dornenia.widgets.sub;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 记下最后按下的格子的 GridView
 */
public class XGridView extends GridView {

    /** 最后按下的格子位置, -1 为无 */
    public int currentPosition = -1;

    public XGridView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // pointToPosition gives INVALID_POSITION (-1) when the press misses every cell.
            currentPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        }
        return super.dispatchTouchEvent(ev);
    }
}
