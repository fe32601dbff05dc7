/*
 * Pull-to-refresh and load-more controls: enabling each gesture, ending it, setting its time text
 * and registering an IXListViewListener.
 */
package com.dornenia.widgets.sub;

import org.json.JSONObject;

public interface IRefresh {

    void setPullRefreshEnable(boolean enable);

    void setPullLoadEnable(boolean enable);

    void setRefreshTime(String time);

    void stopRefresh();

    void stopLoadMore();

    void setLoadMoreTime(String time);

    void setXListViewListener(IXListViewListener ixListViewListener);

    JSONObject getCurrentPointPosition();
}
