/*
 * On a move, onInterceptTouchEvent asks isRefreshViewScroll whether the list sits at an end, and
 * that call also sets pullState. onTouchEvent then moves the header margin, updates the header or
 * footer hint, and on release either starts a refresh through a listener or springs back. While
 * refreshing is set no new pull is taken, and the caller ends the refresh with
 * onHeaderRefreshComplete or onFooterRefreshComplete. setUpAndinit must run after the AdapterView
 * is added as the second child, because it reads child 1 and appends the footer after it.
 */
package com.dornenia.widgets.sub;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dornenia.R;

/**
 * 包住一个 AdapterView 的纵向布局: 顶部下拉刷新, 底部上拉加载更多.
 * 刷新头以负的 topMargin 藏在上方, 拖动时改变它的 topMargin 带动整个内容上下移动.
 */
public class PullToRefreshView extends LinearLayout {

    private static final int PULL_UP_STATE = 0;
    private static final int PULL_DOWN_STATE = 1;
    private static final int[] HEADER_HINTS = {R.string.pull_to_refresh, R.string.release_to_refresh, R.string.refreshing};

    private final View header;
    private final int headerHeight;
    private View footer;
    private int footerHeight;
    private AdapterView<?> adapterView;
    /**
     * Raw screen Y of the last ACTION_DOWN. Raw coordinates stay steady while the content moves
     * under the finger.
     */
    private int downY;
    /**
     * Direction chosen by the last isRefreshViewScroll call with a non-zero delta; it is read on
     * both move and release.
     */
    private int pullState;
    /**
     * Set when a refresh or load starts and cleared only by the two Complete methods; while it is
     * true, no pull is intercepted.
     */
    private boolean refreshing;
    private boolean enablePullTorefresh = true;
    private boolean enablePullLoadMoreDataStatus = true;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public PullToRefreshView(Context context) {
        super(context);
        header = inflate(context, R.layout.xlistview_header, null);
        XListHelper.headerState(header, XListHelper.NORMAL, HEADER_HINTS);
        // measure(0, 0) is an UNSPECIFIED measure, which gives the header's natural height before
        // it is attached.
        header.measure(0, 0);
        headerHeight = header.getMeasuredHeight();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        lp.topMargin = -headerHeight;
        addView(header, lp);
    }

    /** 在加入列表之后调用: 加上加载尾, 记下列表 */
    public void setUpAndinit() {
        // Child 0 is the header, so child 1 has to be the AdapterView; any other view there throws
        // ClassCastException.
        adapterView = (AdapterView<?>) getChildAt(1);
        footer = inflate(getContext(), R.layout.xlistview_footer, null);
        footer.measure(0, 0);
        footerHeight = footer.getMeasuredHeight();
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
    }

    public void setEnablePullTorefresh(boolean enable) {
        enablePullTorefresh = enable;
    }

    public void setEnablePullLoadMoreDataStatus(boolean enable) {
        enablePullLoadMoreDataStatus = enable;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        onHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        onFooterRefreshListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = y;
        }
        // ACTION_DOWN is never intercepted, so the list still gets it; only a move that
        // isRefreshViewScroll accepts is taken over.
        return e.getAction() == MotionEvent.ACTION_MOVE && isRefreshViewScroll(y - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getAction()) {
        case MotionEvent.ACTION_MOVE:
            // 刷新头按拖动距离的一半移动, 下拉不越过收起位置往上, 上拉不越过它往下
            int topMargin = -headerHeight + (y - downY) / 2;
            // For example, with headerHeight 100 a 150 px drag down gives -100 + 75 = -25, and a
            // 150 px drag up gives -175.
            topMargin = pullState == PULL_DOWN_STATE ? Math.max(topMargin, -headerHeight) : Math.min(topMargin, -headerHeight);
            setHeaderTopMargin(topMargin);
            if (pullState == PULL_DOWN_STATE) {
                // Ready once the whole header is visible, which takes a drag of twice the header
                // height.
                XListHelper.headerState(header, topMargin >= 0 ? XListHelper.READY : XListHelper.NORMAL, HEADER_HINTS);
            } else {
                // With header 100 and footer 60, the footer is ready at topMargin -160, which is a
                // 120 px drag up.
                XListHelper.footerState(footer, -topMargin >= headerHeight + footerHeight ? XListHelper.READY : XListHelper.NORMAL);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            topMargin = getHeaderTopMargin();
            // The check uses the margin actually set, so a release with no accepted move only
            // resets.
            if (pullState == PULL_DOWN_STATE && topMargin >= 0) {
                refreshing = true;
                setHeaderTopMargin(0);
                XListHelper.headerState(header, XListHelper.LOADING, HEADER_HINTS);
                // A header listener has to be set before a pull-down can complete here.
                onHeaderRefreshListener.onHeaderRefresh(this);
            } else if (pullState == PULL_UP_STATE && -topMargin >= headerHeight + footerHeight) {
                refreshing = true;
                // Keeps the content lifted by the footer height, so the loading footer stays in
                // view.
                setHeaderTopMargin(-(headerHeight + footerHeight));
                XListHelper.footerState(footer, XListHelper.LOADING);
                onFooterRefreshListener.onFooterRefresh(this);
            } else {
                // Any release short of the threshold returns to the collapsed position.
                setHeaderTopMargin(-headerHeight);
            }
            break;
        }
        return super.onTouchEvent(e);
    }

    /** 列表在顶端且向下拉, 或在底端且向上拉时, 由本视图接管拖动 */
    private boolean isRefreshViewScroll(int deltaY) {
        if (refreshing) {
            return false;
        }
        if (deltaY > 0 && enablePullTorefresh) {
            View child = adapterView.getChildAt(0);
            // pullState is set before the check, so it changes even when the pull is refused.
            pullState = PULL_DOWN_STATE;
            // The first visible row must be the first item, and its top must be within 8 px of the
            // list's top padding.
            return child != null && adapterView.getFirstVisiblePosition() == 0
                    && Math.abs(child.getTop() - adapterView.getPaddingTop()) <= 8;
        }
        if (deltaY < 0 && enablePullLoadMoreDataStatus) {
            View child = adapterView.getChildAt(adapterView.getChildCount() - 1);
            pullState = PULL_UP_STATE;
            // The last child must end within this view's height and must be the adapter's last
            // item.
            return child != null && child.getBottom() <= getHeight()
                    && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1;
        }
        return false;
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) header.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        lp.topMargin = topMargin;
        header.setLayoutParams(lp);
    }

    public void onHeaderRefreshComplete() {
        refreshing = false;
        setHeaderTopMargin(-headerHeight);
        XListHelper.headerState(header, XListHelper.NORMAL, HEADER_HINTS);
    }

    public void onFooterRefreshComplete() {
        refreshing = false;
        // Resetting to -headerHeight also drops the lift added for the footer.
        setHeaderTopMargin(-headerHeight);
        XListHelper.footerState(footer, XListHelper.NORMAL);
    }
}
