/*
 * Shows an XGridView inside a PullToRefreshView and fills it from JSON arrays that scripts push
 * through actions. Pulling the header or footer records refreshMode and posts a runnable that
 * calls the refresh or loadmore script with a start index and the page size. The loadData action
 * then uses refreshMode to decide whether the pushed array ends a header or a footer refresh,
 * while refreshView always ends a header refresh. The JsonListAdapter's window ids map item
 * positions to HTML window ids, which getItemHtml reports and onReset destroys.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.dornenia.widgets.sub.PullToRefreshView;
import com.dornenia.widgets.sub.PullToRefreshView.OnFooterRefreshListener;
import com.dornenia.widgets.sub.PullToRefreshView.OnHeaderRefreshListener;
import com.dornenia.widgets.sub.XGridView;

import java.util.Map.Entry;
import java.util.Set;

import jni.libh5core.H5Core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dornenia.activity.H5Activity;
import com.dornenia.adapter.JsonListAdapter;
import com.dornenia.support.Params;
import com.dornenia.support.StringUtils;

/**
 * 支持PullToRefresh的网格视图
 * 
 * 
 */
public class PullRefreshListWidget extends ViewComponent implements
		OnFooterRefreshListener, OnHeaderRefreshListener {
	
	private JsonListAdapter adapter = null;
	private XGridView gridView;
	private int columns = 1;
	/**
	 * Page size passed to both scripts; it is set from pagenum (default "8") only when that text
	 * is numeric, otherwise it stays 0.
	 */
	private int pageNum;
	private String itemName;
	/**
	 * Set by the last pull gesture and read by the loadData action.
	 */
	private String refreshMode = "refresh";
	private String refreshCallback;
	private String loadMoreCallback;
	private PullToRefreshView refreshView;
	private Context context;
	private String item;
	private String itemProp;
	/**
	 * Current item array, package-visible because LoadMoreRunnable uses its length as the next
	 * start index.
	 */
	JSONArray datas;

	private H5Activity activity;

	public PullRefreshListWidget(Context context) {
		super(null);
		this.context = context;
		activity = ((H5Activity) this.context);
	}

	void callLoadMore(int index) {

		String perform = null;
		// With no loadmore script, the footer refresh is ended at once.
		if (!StringUtils.isNotEmpty(loadMoreCallback)) {
			refreshView.onFooterRefreshComplete();
			return;
		}

		// A trailing () is stripped, and the field keeps the stripped name, so later calls skip
		// this step.
		if (loadMoreCallback.endsWith("()")) {
			loadMoreCallback = loadMoreCallback.substring(0,
					loadMoreCallback.length() - 2);
		}

		// Arguments go as two parenthesised groups: index 16 with pageNum 8 gives "(16)(8)".
		perform = "(" + index + ")" + "(" + pageNum + ")";

		H5Core.getInstance().JNI_CallScriptMethod(loadMoreCallback, perform);
	}

	final void callRefresh() {
		String perform = null;

		if (!StringUtils.isNotEmpty(refreshCallback)) {
			refreshView.onHeaderRefreshComplete();
			return;
		}

		if (refreshCallback.endsWith("()")) {
			refreshCallback = refreshCallback.substring(0,
					refreshCallback.length() - 2);
		}
		// Refresh always starts from index 0, e.g. "(0)(8)".
		perform = "(0)" + "(" + pageNum + ")";

		H5Core.getInstance().JNI_CallScriptMethod(refreshCallback, perform);
	}

	@Override
	public String invokeAction(String actionName, Params params) {

		// The base class handles every action first, but its return value is discarded and this
		// method returns its own.
		super.invokeAction(actionName, params);

		if (actionName.equalsIgnoreCase("loadData")) {

			if (refreshMode != null && refreshMode.equalsIgnoreCase("refresh")) {

				// In refresh mode the pushed array replaces the data; the adapter and its link to
				// the grid are created on the first push.
				datas = params.getArray("datas", (JSONArray) null);

				if (adapter == null) {
					adapter = new JsonListAdapter(itemName, activity, datas,
							item);
					gridView.setAdapter(adapter);
				}

				adapter.setData(datas);

				refreshView.onHeaderRefreshComplete();

				// has_more only matters when a loadmore script exists; if absent it counts as
				// true, and Boolean.parseBoolean treats any text other than true (in any case) as
				// false.
				if (loadMoreCallback != null) {

					String mark = params.getAttribute("has_more", "true");

					refreshView.setEnablePullLoadMoreDataStatus(Boolean
							.parseBoolean(mark));

				}
				// 刷新ListView
				adapter.notifyDataSetChanged();
			}

			if (refreshMode != null
					&& refreshMode.equalsIgnoreCase("loadmore")) {
				// datas is replaced by the pushed array, and its length becomes the start index of
				// the next load-more call.
				datas = params.getArray("datas", (JSONArray) null);

				adapter.setData(datas);
				adapter.notifyDataSetChanged();
				refreshView.onFooterRefreshComplete();

				if (loadMoreCallback != null) {

					String mark = params.getAttribute("has_more", "true");

					refreshView.setEnablePullLoadMoreDataStatus(Boolean
							.parseBoolean(mark));
				}

				// 刷新ListView
				adapter.notifyDataSetChanged();
			}

		} else if (actionName.equalsIgnoreCase("getCurItemposition")) {

			// Writes the position into the item at the grid's current position before answering;
			// the position is returned as a quoted string.
			int position = gridView.currentPosition;
			try {
				datas.getJSONObject(position).put("position", position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "{\"position\":\"" + gridView.currentPosition + "\"}";

		} else if (actionName.equals("updateItemData")) {

			// position must be numeric; when data is given it replaces the item at that index, and
			// org.json pads with nulls if the index is past the end.
			String dataPosition = params.getAttribute("position", "");

			if (StringUtils.isNotEmpty(dataPosition)
					&& StringUtils.isNumeric(dataPosition)) {
				int position = Integer.parseInt(params
						.getAttribute("position", ""));
				String data  = params.getAttribute("data", null);
				try {
					
					if(data!=null){
						JSONObject itemData = new JSONObject(data);
						datas.put(position, itemData);
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} else if (actionName.equals("refreshView")) {

			// Does the same as a refresh-mode loadData, but whatever refreshMode currently is.
			datas = params.getArray("datas", (JSONArray) null);

			if (adapter == null) {
				adapter = new JsonListAdapter(itemName, activity, datas, item);
				gridView.setAdapter(adapter);
			}

			adapter.setData(datas);

			refreshView.onHeaderRefreshComplete();

			if (loadMoreCallback != null) {

				String mark = params
						.getAttribute("has_more", "true");

				refreshView.setEnablePullLoadMoreDataStatus(Boolean
						.parseBoolean(mark));

			}
			// 刷新ListView
			adapter.notifyDataSetChanged();

		} else if (actionName.equalsIgnoreCase("getItemHtml")) {

			int position = gridView.currentPosition;

			// -1 means there is no current item, so the answer is empty.
			if (-1 == position) {
				return "";
			}

			if (adapter == null || adapter.getWindowIds() == null) {
				return "";
			}

			Set<Entry<Integer, String>> ids = adapter.getWindowIds().entrySet();

			for (Entry<Integer, String> entry : ids) {
				String html = entry.getValue();
				// Both html and htmlid carry the same window id string from the adapter's map.
				if (entry.getKey() == position) {
					JSONObject obj = new JSONObject();
					try {
						obj.put("html", html);
						obj.put("htmlid", html);
						return obj.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Every path that does not return above answers with an empty string.
		return "";
	}

	@Override
	public void onReset() {

		// Before any data arrives there is no adapter and so no windows to destroy.
		if (adapter == null) {
			super.onReset();
			return;
		}
		Set<Entry<Integer, String>> ids = adapter.getWindowIds().entrySet();

		for (Entry<Integer, String> entry : ids) {
			String html = entry.getValue();
			if (StringUtils.isNotEmpty(html)) {
				H5Core.getInstance().JNI_WindowDestroy(html);
			}
		}

		super.onReset();
	}

	@Override
	protected void applyMargin(Params params, String varName) {
		super.applyMargin(params, varName);

		String pageNumStr = params.getAttribute("pagenum", "8");

		String columnStr = params.getAttribute("cols", "");

		item = params.getAttribute("item", null);
		itemProp = params.getAttribute("itemprop", null);

		// When both are given, itemprop wins for itemName, while item is still passed separately
		// to the adapter.
		if (item != null) {
			itemName = item;
		}
		if (itemProp != null) {
			itemName = itemProp;
		}

		if (StringUtils.isNumeric(pageNumStr)) {
			pageNum = Integer.parseInt(pageNumStr);
		}

		if (StringUtils.isNumeric(columnStr)) {
			columns = Integer.parseInt(columnStr);
		}

		refreshView = new PullToRefreshView(context);

		refreshCallback = params.getAttribute("refresh", null);

		loadMoreCallback = params.getAttribute("loadmore", null);

		// Each pull direction is enabled only when a script for it exists.
		if (refreshCallback == null) {
			refreshView.setEnablePullTorefresh(false);
		} else {
			refreshView.setEnablePullTorefresh(true);
		}
		if (loadMoreCallback == null) {

			refreshView.setEnablePullLoadMoreDataStatus(false);
		} else {
			refreshView.setEnablePullLoadMoreDataStatus(true);
		}

		refreshView.setOrientation(LinearLayout.VERTICAL);
		refreshView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		gridView = new XGridView(context);

		// Calls the refresh script during setup, before the grid has an adapter or listeners;
		// without a refresh script this only ends the header refresh.
		callRefresh();

		// The adapter is built here only if data arrived before this point; otherwise the grid
		// stays empty until loadData or refreshView creates one.
		if (datas != null) {
			adapter = new JsonListAdapter(itemName, (H5Activity) context, datas,
					item);
		}

		gridView.setAdapter(adapter);
		gridView.setNumColumns(columns);
		gridView.setVerticalSpacing(0);
		gridView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT));

		refreshView.addView(gridView);

		refreshView.setOnHeaderRefreshListener(this);

		refreshView.setOnFooterRefreshListener(this);

		// Runs after the grid child and both listeners are attached.
		refreshView.setUpAndinit();

		setView(refreshView);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshMode = "loadmore";
		// Posting with a 1 ms delay moves the script call out of the current gesture callback.
		refreshView.postDelayed(new LoadMoreRunnable(this), 1);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshMode = "refresh";
		refreshView.postDelayed(new HeaderRefreshRunnable(this), 1);
	}

}
