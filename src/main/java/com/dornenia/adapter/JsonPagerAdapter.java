/*
 * Supplies ViewPager pages from a JSONArray. Each page is a FrameLayout sized to the pager's
 * measured size. It holds either an ImageView loaded from the "item" path when "type" is "image",
 * or an H5Core window created from the "item" template and filled from the page's JSON by view
 * tags. windowIds maps each position to its window id, or to the value "image". destroyItem passes
 * any non-empty stored value to JNI_WindowDestroy before removing the page. getItemPosition always
 * returns POSITION_NONE, so every data change rebuilds all pages.
 */
package com.dornenia.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.dornenia.activity.H5Activity;
import com.dornenia.app.H5Application;
import com.dornenia.html.HtmlView;
import com.dornenia.support.Params;
import com.dornenia.support.ValiCheck;
import com.dornenia.support.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import jni.libh5core.H5Core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPagerAdapter extends PagerAdapter {

	private H5Activity activity;
	/**
	 * Starts as an empty array, so the no-argument constructor reports zero pages until setData is
	 * called.
	 */
	private JSONArray data = new JSONArray();
	private Map windowIds = new HashMap();
	private String currentItem;

	public JsonPagerAdapter() {
	}

	public JsonPagerAdapter(H5Activity activity, JSONArray data) {
		this.data = data;
		this.activity = activity;
	}

	private void bindViewTree(View v, JSONObject data, int position) {
		if (v == null || data == null) {
			return;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0, size = ((ViewGroup) v).getChildCount(); i < size; i++) {
				bindViewTree(((ViewGroup) v).getChildAt(i), data, i);
			}
		}
		if (v.getTag() == null) {
			return;
		}
		String tag = (String) v.getTag();
		try {
			bindField(v, data, tag);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}// bindViewTree(.)

	public void setData(JSONArray data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return this.data == null ? 1 : this.data.length();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key object, so identity comparison
		// is enough.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and re-instantiate every page on each
		// notifyDataSetChanged.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup pager, int position) {
		FrameLayout v = null;
		if (this.data == null) {
			return null;
		}
		v = new FrameLayout(this.activity);
		// Uses the pager's measured size at the moment the page is created; before the first
		// measure pass both are 0.
		v.setLayoutParams(new FrameLayout.LayoutParams(pager.getMeasuredWidth(), pager.getMeasuredHeight()));
		JSONObject json = null;
		try {
			json = this.data.getJSONObject(position);
			if (json != null && json != JSONObject.NULL) {
				String type = null;
				if (json.has("type")) {
					type = json.getString("type");
				}

				// "image" is matched ignoring case. A missing or different "type" takes the
				// template branch.
				if (type != null && type.equalsIgnoreCase("image")) {
					ImageView img = new ImageView(this.activity);
					img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					v.addView(img);
					// A missing "item" throws JSONException, which is caught below. The frame is
					// still added, left empty.
					String value = Params.resolvePath(json.getString("item"));
					if (ValiCheck.isNotEmpty(value)) {
						loadImage(img, value);
						windowIds.put(position, "image");
					}

				} else {
					// currentItem is shared across pages and holds the template of the page
					// instantiated most recently.
					currentItem = json.getString("item");

					if (ValiCheck.isNotEmpty(currentItem)) {
						// 此处每个window是拥有windowId的
						Object[] ret = H5Core.getInstance().WindowCreateEx(currentItem, v);
						// A null result leaves lastView null, and bindViewTree then returns
						// without binding.
						HtmlView html = ret == null ? null : (HtmlView) ret[0];
						View lastView = html == null ? null : html.getContentView();
						bindViewTree(lastView, json, position);
						// An id is recorded only when the result has a second element; otherwise
						// getWindowId returns "" for this position.
						if (ret != null && ret.length > 1) {
							windowIds.put(position, (String) ret[1]);
						}

					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The frame is added on every path after the data check, including after a JSON error, so
		// the pager always gets a view for the position.
		pager.addView(v);
		return v;
	}// instantiateItem(..)

	protected void bindField(View v, JSONObject data, String key) throws JSONException {
		String value = null;
		if (data instanceof JSONObject && data.has(key)) {
			value = data.getString(key);
		}
		if (value == null) {
			return;
		}
		String className = ViewUtils.getViewClassName(v);
		// The suffix test also matches GifImageView. Images are scaled with FIT_XY, while
		// ExtButton and TextView get the value as text.
		if (className.endsWith("ImageView")) {
			if (ValiCheck.isNotEmpty(value)) {
				value = Params.resolvePath(value);
				loadImage((ImageView) v, value);
			}
		} else if (className.endsWith("ExtButton")) {
			((TextView) v).setText(value);
		}else if(className.endsWith("TextView")){
			((TextView) v).setText(value);
		}
	}// bindField(.)

	private void loadImage(ImageView v, String value) {
		v.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader loader = new ImageLoader(v.getContext(), H5Application.getInstance().getCachePath());
		loader.load(v, value);
	}// loadImage(.)

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Entries stay in windowIds after a page is destroyed; a page created again at the same
		// position overwrites its entry.
		if (ValiCheck.isNotEmpty(getWindowId(position))) {
			H5Core.getInstance().JNI_WindowDestroy(getWindowId(position));
		}
		container.removeView((View) object);
	}// destroyItem(.)

	public String getWindowId(int key) {
		// An unknown position gives "", which destroyItem treats as nothing to destroy.
		return windowIds.containsKey(key) ? (String) windowIds.get(key) : "";
	}

}
