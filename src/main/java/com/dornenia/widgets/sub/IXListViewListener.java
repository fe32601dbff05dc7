/*
 * Receiver registered through IRefresh.setXListViewListener for refresh and load-more events.
 */
package com.dornenia.widgets.sub;

public interface IXListViewListener {

    public void onRefresh();

    public void onLoadMore();
}
