/*
 * ListView that hands pull refresh and load-more to an XListHelper. The helper gets each touch
 * before the list's own handling and adds its footer when an adapter is set. On every down the
 * list also records the touched item's position, which getCurrentPointPosition returns under the
 * key "group" even though this list has no groups.
 */
package com.dornenia.widgets.sub;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Collections;

import org.json.JSONObject;

/**
 * 可下拉刷新、上拉加载更多的 ListView
 */
public class XListView extends ListView implements PullList {

    private final XListHelper pull = new XListHelper(this);
    /** 最后按下的数据项位置, 不计 header, -1 为无 */
    private int touched = -1;

    public XListView(Context context) {
        super(context);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pull.addFooter();
        super.setAdapter(adapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            // Presses on header rows map to -1, and other positions shift down by the header
            // count: with one header, flat position 3 becomes item 2. A miss (-1) is below any
            // header count, so it also stays -1.
            touched = position < getHeaderViewsCount() ? -1 : position - getHeaderViewsCount();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        pull.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public XListHelper pull() {
        return pull;
    }

    @Override
    public JSONObject getCurrentPointPosition() {
        return new JSONObject(Collections.singletonMap("group", touched));
    }
}
