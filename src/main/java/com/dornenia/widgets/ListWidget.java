/*
 * Builds a pull-to-refresh list (XListView) or an expandable variant (XExpandListView) from markup
 * attributes and fills it with JSON rows pushed in from script. applyMargin picks the variant and
 * reads callback names, page size, item template and header and footer windows. Pull gestures
 * arrive through onRefresh and onLoadMore, which record refreshMode and post RefreshTask or
 * LoadMoreTask; those call script functions with an offset and pageSize. Script answers through
 * invokeAction actions such as loadData, which replace dataArray, rebind the JsonListAdapter and
 * stop the pull indicators. onReset destroys the header, footer and per-item windows.
 */
package com.dornenia.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dornenia.activity.H5Activity;
import com.dornenia.adapter.JsonListAdapter;
import com.dornenia.html.HtmlView;
import com.dornenia.support.Params;
import com.dornenia.support.StringUtils;
import com.dornenia.widgets.sub.IRefresh;
import com.dornenia.widgets.sub.IXListViewListener;
import com.dornenia.widgets.sub.XExpandListView;
import com.dornenia.widgets.sub.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import jni.libh5core.H5Core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListWidget extends ViewComponent implements IXListViewListener {

    private Context context = null;
    private H5Activity host = null;
    /**
     * Rows currently given to the adapter; null until data arrives. Package-visible because
     * LoadMoreTask uses its length as the next offset.
     */
    JSONArray dataArray;
    /**
     * Rows requested per script call; replaced by a numeric pagenum attribute.
     */
    private int pageSize = 8;
    private String refreshCallback;
    private String loadMoreCallback;
    private String itemTemplate;
    private String itemName;
    private String itemPropName;
    private String headerWindow;
    private String footerWindow;

    /**
     * Which pull gesture is in progress, set by onRefresh and onLoadMore; loadData uses it to
     * decide which indicator to stop. It starts as refresh, so the first loadData goes through the
     * branch that creates the adapter.
     */
    private String refreshMode = "refresh";
    private ListView listView;
    private JsonListAdapter adapter;

    private boolean expandable;

    public ListWidget(Context context) {
        super(null);
        this.context = context;
        this.host = (H5Activity) context;
    }

    /**
     * Asks script for the next page: with loadMoreCallback "more()", end 16 and pageSize 8, it
     * calls more with "(16)(8)". Without a callback the footer indicator is stopped at once.
     */
    void loadMore(int end) {
        if (StringUtils.isNotEmpty(loadMoreCallback)) {
            // The trailing "()" is stripped and stored back, so later calls use the bare name
            // directly.
            if (loadMoreCallback.endsWith("()")) {
                loadMoreCallback = loadMoreCallback.substring(0, loadMoreCallback.length() - 2);
            }
            H5Core.getInstance().JNI_CallScriptMethod(loadMoreCallback, "(" + end + ")(" + pageSize + ")");
        } else {
            ((IRefresh) listView).stopLoadMore();
            ((IRefresh) listView).setLoadMoreTime(getCurrentTime());
        }
    }

    private void addFooterWindow(String footerWindow, ListView lv) {
        if (StringUtils.isNotEmpty(footerWindow)) {
            // The footer window is created into a wrap-content container, which then becomes the
            // list footer; nothing is added for an empty name.
            FrameLayout container = new FrameLayout(host);
            container.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.WRAP_CONTENT, ListView.LayoutParams.WRAP_CONTENT));
            H5Core.getInstance().WindowCreateEx(footerWindow, container);
            lv.addFooterView(container);
        }
    }

    /**
     * Dispatches data actions from script and returns a result string, empty for actions that only
     * change the list.
     */
    private String handleDataCall(String action, Params vs) {
        String back = "";
        if (action.equalsIgnoreCase("loadData")) {
            // Refresh mode replaces the rows, resets both pull timestamps and stops the refresh
            // indicator.
            if (refreshMode != null && refreshMode.equalsIgnoreCase("refresh")) {
                dataArray = vs.getArray("datas", (JSONArray) null);
                if (adapter == null) {
                    // The adapter is created here when initListView found no data; later loads
                    // reuse it.
                    adapter = new JsonListAdapter(itemTemplate, host, dataArray, itemName);
                    listView.setAdapter(adapter);
                }
                adapter.setData(dataArray);

                ((IRefresh) listView).stopRefresh();
                ((IRefresh) listView).setRefreshTime(getCurrentTime());
                ((IRefresh) listView).setLoadMoreTime(getCurrentTime());
                // 重新设置hasmore状态
                if (loadMoreCallback != null) {
                    // has_more, default "true", toggles loading more, but only when a loadmore
                    // callback was configured.
                    String has_more = vs.getString("has_more", "true");
                    ((IRefresh) listView).setPullLoadEnable(Boolean.parseBoolean(has_more));
                }
                adapter.notifyDataSetChanged();
            }
            // This branch uses the adapter without a null check, so it expects one built by an
            // earlier refresh-mode load; it stops the load-more indicator instead of the refresh
            // one.
            if (refreshMode != null && refreshMode.equalsIgnoreCase("loadmore")) {
                dataArray = vs.getArray("datas", (JSONArray) null);
                adapter.setData(dataArray);
                adapter.notifyDataSetChanged();

                ((IRefresh) listView).stopLoadMore();
                ((IRefresh) listView).setRefreshTime(getCurrentTime());
                ((IRefresh) listView).setLoadMoreTime(getCurrentTime());
                // 重新设置hasmore状态
                if (loadMoreCallback != null) {
                    String has_more = vs.getString("has_more", "true");
                    ((IRefresh) listView).setPullLoadEnable(Boolean.parseBoolean(has_more));
                }
                adapter.notifyDataSetChanged();
            }
            // 点击获取当前位置
        } else if (action.equalsIgnoreCase("getCurItemPosition")) {
            // Reads the group index of the last touched item; if the position JSON has no readable
            // group, 0 is used.
            JSONObject position = ((IRefresh) listView).getCurrentPointPosition();
            int groupPosition = 0;
            try {
                groupPosition = position.getInt("group");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // 无论点击哪个都更改构想 确保位置准确
                dataArray.getJSONObject(groupPosition).put("position", groupPosition);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The number is returned quoted, e.g. group 3 gives {"position":"3"}.
            return "{\"position\":\"" + groupPosition + "\"}";
            // 替换当前点击的item
        } else if (action.equals("updateItemData")) {

            // Only a numeric position is accepted; data must be a JSON object string that replaces
            // the row at that index. With no data the adapter is still notified; invalid JSON is
            // logged and skips the notify.
            String update = vs.getString("position", "");
            if (StringUtils.isNotEmpty(update) && StringUtils.isNumeric(update)) {
                int position = Integer.parseInt(vs.getString("position", ""));
                String data = vs.getString("data", null);
                try {
                    if (data != null) {
                        JSONObject json = new JSONObject(data);
                        dataArray.put(position, json);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 刷新list
        } else if (action.equals("refreshView")) {
            // Unlike loadData this ignores refreshMode: it always replaces the rows, stops the
            // refresh indicator and applies has_more even without a loadmore callback.
            dataArray = vs.getArray("datas", (JSONArray) null);
            if (adapter == null) {
                adapter = new JsonListAdapter(itemTemplate, host, dataArray, itemName);
                listView.setAdapter(adapter);
            }
            adapter.setData(dataArray);

            ((IRefresh) listView).stopRefresh();
            ((IRefresh) listView).setRefreshTime(getCurrentTime());
            ((IRefresh) listView).setLoadMoreTime(getCurrentTime());

            String has_more = vs.getString("has_more", "true");
            ((IRefresh) listView).setPullLoadEnable(Boolean.parseBoolean(has_more));

            adapter.notifyDataSetChanged();

        }

        // 获取当前item的html-id
        else if (action.equalsIgnoreCase("getItemHtml")) {

            JSONObject position = ((IRefresh) listView).getCurrentPointPosition();
            // Here -1 marks an unknown position, so an unreadable group returns the empty result.
            int groupPosition = -1;
            try {
                groupPosition = position.getInt("group");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (-1 != groupPosition) {
                if (null != adapter && null != adapter.getWindowIds()) {
                    // Window ids are keyed by item position; the entry matching the touched group
                    // is returned with its id under both html and htmlid.
                    for (Map.Entry entry : (Set<Map.Entry>) adapter.getWindowIds().entrySet()) {
                        String html = (String) entry.getValue();
                        int itemPosition = (Integer) entry.getKey();
                        if (itemPosition == groupPosition) {
                            JSONObject json = new JSONObject();
                            try {
                                json.put("html", html);
                                json.put("htmlid", html);

                                return json.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return back;
    }

    private void addHeaderWindow(String headerWindow, ListView lv) {
        if (StringUtils.isNotEmpty(headerWindow)) {
            // Unlike the footer, the header window is created on its own and its view is added
            // directly; a null window or view adds nothing.
            HtmlView wv = H5Core.getInstance().WindowCreate(headerWindow);
            if (wv != null) {
                View view = wv.getView();
                if (view != null) {
                    view.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.WRAP_CONTENT,
                            AbsListView.LayoutParams.WRAP_CONTENT));
                    lv.addHeaderView(view);
                }
            }

        }
    }

    /**
     * Plain-list setup. Callbacks, template and page size are read before callRefresh runs, and
     * the adapter is built here only if dataArray already holds rows; otherwise loadData or
     * refreshView creates it.
     */
    private void initListView(Params vs, String attrs) {
        listView = new XListView(context);
        refreshCallback = vs.getString("refresh", null);
        loadMoreCallback = vs.getString("loadmore", null);
        itemName = vs.getString("item", null);
        itemPropName = vs.getString("itemprop", null);
        // itemprop wins over item; e.g. item "a.html" and itemprop "b.html" gives "b.html". With
        // neither set, itemTemplate keeps its previous value.
        itemTemplate = itemName == null ? itemTemplate : itemName;
        itemTemplate = itemPropName == null ? itemTemplate : itemPropName;

        // Each pull direction is enabled only when its script callback attribute is present.
        if (refreshCallback == null)
            ((IRefresh) listView).setPullRefreshEnable(false);
        else
            ((IRefresh) listView).setPullRefreshEnable(true);

        if (loadMoreCallback == null)
            ((IRefresh) listView).setPullLoadEnable(false);
        else
            ((IRefresh) listView).setPullLoadEnable(true);
        String pagenum = vs.getString("pagenum", "8");
        // A non-numeric pagenum leaves the previous pageSize, 8 by default.
        if (StringUtils.isNumeric(pagenum)) {
            pageSize = Integer.parseInt(pagenum);
        }

        headerWindow = vs.getString("header", null);
        footerWindow = vs.getString("footer", null);
        // Item contents are kept from taking focus.
        listView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
        listView.setItemsCanFocus(false);

        // 没有数据的情况下，适配器将为空
        callRefresh();
        if (dataArray != null) {
            adapter = new JsonListAdapter(itemTemplate, host, dataArray,
                    itemName);
            listView.setAdapter(adapter);
        }

        addHeaderWindow(headerWindow, listView);
        addFooterWindow(footerWindow, listView);

        ((IRefresh) listView).setXListViewListener(this);

        // 事件源组件,组件事件监听
        listView.setOnItemClickListener(new ListWidgetItemClickListener(this));

        setView(listView);
    }

    /**
     * Expandable setup reads the template from items, default "_item.html", and neither requests
     * data nor builds an adapter here.
     */
    private void initExpandView(Params vs, String attrs) {
        listView = new XExpandListView(context);
        refreshCallback = vs.getString("refresh", null);
        loadMoreCallback = vs.getString("loadmore", null);

        if (refreshCallback == null)
            ((IRefresh) listView).setPullRefreshEnable(false);
        else
            ((IRefresh) listView).setPullRefreshEnable(true);
        if (loadMoreCallback == null)
            ((IRefresh) listView).setPullLoadEnable(false);
        else
            ((IRefresh) listView).setPullLoadEnable(true);

        itemTemplate = vs.getString("items", "_item.html");
        String pagenum = vs.getString("pagenum", "8");
        if (StringUtils.isNumeric(pagenum)) {
            pageSize = Integer.parseInt(pagenum);
        }

        headerWindow = vs.getString("header", null);
        footerWindow = vs.getString("footer", null);
        listView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
        listView.setItemsCanFocus(false);

        addHeaderWindow(headerWindow, listView);
        addFooterWindow(footerWindow, listView);

        ((IRefresh) listView).setXListViewListener(this);

        setView(listView);
    }

    /**
     * Requests the first page with offset 0, e.g. callback "load()" with pageSize 8 calls load
     * with "(0)(8)". Package-visible for RefreshTask.
     */
    final void callRefresh() {
        if (StringUtils.isNotEmpty(refreshCallback)) {
            if (refreshCallback.endsWith("()")) {
                refreshCallback = refreshCallback.substring(0, refreshCallback
                        .length() - 2);
            }
            H5Core.getInstance().JNI_CallScriptMethod(refreshCallback, "(0)"
                    + "(" + pageSize + ")");
        } else {
            ((IRefresh) listView).stopRefresh();
            ((IRefresh) listView).setLoadMoreTime(getCurrentTime());
            ((IRefresh) listView).setRefreshTime(getCurrentTime());
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getCurrentTime() {
        // Timestamp text for the pull indicators, as year-month-day hour:minute:second in local
        // time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return format.format(date);
    }

    @Override
    public String invokeAction(String action, Params vs) {
        super.invokeAction(action, vs);
        // Data actions are handled only when listView is an XListView; otherwise the result is an
        // empty string.
        if (listView instanceof XListView) {
            return handleDataCall(action, vs);
        }
        return "";
    }

    @Override
    public void onReset() {
        // Destroys every window this list created (header, footer and the per-item windows the
        // adapter tracks) before the base reset.
        if (StringUtils.isNotEmpty(headerWindow))
            H5Core.getInstance().JNI_WindowDestroy(headerWindow);
        if (StringUtils.isNotEmpty(footerWindow))
            H5Core.getInstance().JNI_WindowDestroy(footerWindow);
        if (adapter != null) {
            for (Map.Entry entry : (Set<Map.Entry>) adapter.getWindowIds()
                    .entrySet()) {
                String html = (String) entry.getValue();

                if (StringUtils.isNotEmpty(html))
                    H5Core.getInstance().JNI_WindowDestroy(html);
            }
        }
        super.onReset();
    }

    @Override
    protected void applyMargin(Params vs, String attrs) {
        super.applyMargin(vs, attrs);
        // isExpand picks the view type; anything other than "true", in any letter case, gives the
        // plain list.
        expandable = Boolean.parseBoolean(vs.getString("isExpand", "false"));
        if (expandable) {
            initExpandView(vs, attrs);
        } else {
            initListView(vs, attrs);
        }
    }

    @Override
    public void onLoadMore() {

        // The mode is set before posting so the script's loadData reply is handled as load more;
        // the task runs on the host's handler after a 1 ms delay.
        refreshMode = "loadmore";
        // 延时加载
        host.getHandler().postDelayed(new LoadMoreTask(this), 1);
    }

    @Override
    public void onRefresh() {
        refreshMode = "refresh";
        // Refresh is posted the same way; RefreshTask then calls callRefresh.
        host.getHandler().postDelayed(new RefreshTask(this), 1);
    }

}
