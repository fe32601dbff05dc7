/*
 * Feeds a list view from a JSONArray in which each object names an HTML template under "item", or
 * falls back to defaultItem. Each new row is created as an H5Core window whose content view
 * becomes the row. Every tagged view in the row is then filled from the JSON field whose key
 * equals its tag. The templates built in the constructor set the view type count and map each item
 * name to a view type index, so rows are recycled only within the same template. windowIds records
 * the window id created for each position.
 */
package com.dornenia.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.dornenia.activity.H5Activity;
import com.dornenia.app.H5Application;
import com.dornenia.html.HtmlView;
import com.dornenia.support.Logger;
import com.dornenia.support.Params;
import com.dornenia.support.ValiCheck;
import com.dornenia.support.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import jni.libh5core.H5Core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonListAdapter extends BaseAdapter {

	private H5Activity activity;
	private JSONArray data;
	private JSONArray templates;
	private String defaultItem;
	private final String itemKey = "item";
	@SuppressLint("UseSparseArrays")
	private Map windowIds = new HashMap();

	public JsonListAdapter(String itemTemplate, H5Activity activity, JSONArray data, String defaultItem) {
		this.activity = activity;
		this.data = data;
		this.defaultItem = defaultItem;
		String s = itemTemplate;
		try {
			// A string containing single quotes is read as a whole array once they become double
			// quotes, e.g. "[{'item':'a.html'}]". Any other string is wrapped as the one
			// template's item value.
			if (s != null && s.contains("'")) {
				s = s.replace("'", "\"");
			} else if (s != null && !s.contains("'")) {
				s = "[{\"item\":" + s + "}]";
			} 
			templates = new JSONArray(s);
		} catch (JSONException e) {
			e.printStackTrace();
			// On a parse failure there is one empty template, so getViewTypeCount is 1. The
			// getString lookup in getItemViewType then throws, is caught and leaves type 0.
			templates = new JSONArray().put(new JSONObject());
		}
	}// JsonListAdapter(..)

	private void bindViewTree(View v, JSONObject data, int position) {
		if (v == null || data == null) {
			return;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0, size = ((ViewGroup) v).getChildCount(); i < size; i++) {
				// Children are bound before the view itself. The index passed down is the child
				// index, which bindField does not use.
				bindViewTree(((ViewGroup) v).getChildAt(i), data, i);
			}
		}
		if (v.getTag() == null) {
			return;
		}
		// A non-null tag is assumed to be a String key into the row's JSON.
		String tag = (String) v.getTag();
		try {
			bindField(v, data, tag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}// bindViewTree(.)

	public Map getWindowIds() {
		return windowIds;
	}

	protected void bindField(View v, JSONObject data, String key) throws JSONException {
		String value = null;
		if (data instanceof JSONObject && data.has(key)) {
			value = data.getString(key);
		}
		// A key that is missing from the row leaves the view unchanged.
		if (value == null) {
			return;
		}
		// Views are matched by class-name suffix: GifImageView loads the resolved path through
		// ImageLoader, while ExtButton and TextView get the value as text. All other classes are
		// left alone.
		String className = ViewUtils.getViewClassName(v);
		if (className.endsWith("GifImageView")) {
			if (ValiCheck.isNotEmpty(value)) {
				value = Params.resolvePath(value);
				ImageLoader loader = new ImageLoader(v.getContext(), H5Application.getInstance().getCachePath());
				loader.load(v, value);
			}
		} else if (className.endsWith("ExtButton")) {
			((TextView) v).setText(value);
		}else if(className.endsWith("TextView")){
			((TextView) v).setText(value);
		}
	}// bindField(.)

	public void setData(JSONArray data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// Null data gives zero rows.
		return this.data instanceof JSONArray ? this.data.length() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (this.data instanceof JSONArray) {
			try {
				return this.data.get(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int itemViewType = 0;
		if (this.data instanceof JSONArray) {
			try {
				JSONObject obj = this.data.getJSONObject(position);
				if (obj != null && obj != JSONObject.NULL) {
					if (obj.has(itemKey)) {
						String filename = obj.getString(itemKey);
						// Linear, case-insensitive search. An unknown name, or a row without
						// "item", keeps type 0 and shares the first template's type, even though
						// getView uses defaultItem for such rows.
						for (int i = 0, len = this.templates.length(); i < len; i++) {
							if (templates.getJSONObject(i).getString(itemKey).equalsIgnoreCase(filename)) {
								itemViewType = i;
								break;
							}
						}// for
					}// if.. has "item"
				}// if.. true data
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			itemViewType = super.getItemViewType(position);
		}
		return itemViewType;
	}// getItemViewType(.)

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A window is created only for a new row. A recycled view keeps its existing window and is
		// only rebound, so windowIds holds entries only for positions that created a window.
		if (convertView == null) {
			String filename = null;
			JSONObject json = null;
			if (this.data instanceof JSONArray) {
				try {
					json = this.data.getJSONObject(position);
					if (json.has(itemKey)) {
						filename = json.getString(itemKey);
					} else {
						filename = this.defaultItem;
					}
					if (filename == null) {
						// A row without "item" and no defaultItem becomes a blank View.
						return new View(activity);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return new View(activity);
				}
			}
			
			// [0] is the created view, [1] its window id
			Object[] ret = H5Core.getInstance().WindowCreateEx(filename, null);
			if (ret == null) {
				// A null result from WindowCreateEx also yields a blank View.
				return new View(activity);
			}
			HtmlView html = (HtmlView) ret[0];

			windowIds.put(position, (String) ret[1]);
			view = html.getContentView();
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 
					AbsListView.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);
			windowIds.put(position, (String) ret[1]);
		} else {
			Logger.debug(getClass().getSimpleName(), "此处的item是复用而来的");
			view = convertView;
		}

		// New and recycled views are both bound, so a recycled row shows this position's values. A
		// tag whose key this row lacks keeps the text it showed before.
		if (this.data instanceof JSONArray) {
			try {
				JSONObject json = (JSONObject) this.data.get(position);
				bindViewTree(view, json, 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return view;
	}// getView(.)

	@Override
	public int getViewTypeCount() {
		// At least one entry exists after a parse failure, so the count handed to the list view is
		// at least 1 in that case.
		return templates.length();
	}

}
