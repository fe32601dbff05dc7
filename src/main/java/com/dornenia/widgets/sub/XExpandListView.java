/*
 * ExpandableListView that hands touch handling and its footer to an XListHelper for pull refresh
 * and load-more, and records the group under the last press. setAdapter adds the helper's footer
 * before the adapter is set, and getCurrentPointPosition reports the recorded group.
 */
package com.dornenia.widgets.sub;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.Collections;

import org.json.JSONObject;

/**
 * 可下拉刷新、上拉加载更多的 ExpandableListView (行为同 XListView)
 */
public class XExpandListView extends ExpandableListView implements PullList {

    private final XListHelper pull = new XListHelper(this);
    /** 最后按下的组位置, -1 为无 */
    private int touched = -1;

    public XExpandListView(Context context) {
        super(context);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        pull.addFooter();
        super.setAdapter(adapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A press on a child row records that child's group, so the value is a group index,
            // never a flat list position.
            touched = getPackedPositionGroup(getExpandableListPosition(pointToPosition((int) ev.getX(), (int) ev.getY())));
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The helper sees each touch first, and the list's own scrolling still runs afterwards.
        pull.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public XListHelper pull() {
        return pull;
    }

    @Override
    public JSONObject getCurrentPointPosition() {
        // Uses the same "group" key as XListView, so callers read either list the same way.
        return new JSONObject(Collections.singletonMap("group", touched));
    }
}
