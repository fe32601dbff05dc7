/*
 * Gives a list view the refresh and load-more controls through default methods that each forward
 * to the helper returned by pull(), so an implementer only supplies that one helper.
 */
package com.dornenia.widgets.sub;

/**
 * XListView 和 XExpandListView 共同的下拉刷新、上拉加载, 交给它们的 XListHelper
 */
interface PullList extends IRefresh {

    XListHelper pull();

    default void setPullRefreshEnable(boolean enable) {
        pull().setPullRefreshEnable(enable);
    }

    default void setPullLoadEnable(boolean enable) {
        pull().setPullLoadEnable(enable);
    }

    default void setRefreshTime(String time) {
        pull().setRefreshTime(time);
    }

    default void stopRefresh() {
        pull().stopRefresh();
    }

    default void stopLoadMore() {
        pull().stopLoadMore();
    }

    default void setLoadMoreTime(String time) {
        pull().setLoadMoreTime(time);
    }

    /**
     * The listener is handed to the helper, not kept by the view.
     */
    default void setXListViewListener(IXListViewListener listener) {
        pull().setListener(listener);
    }
}
