/*
 * A swipeable page container. applyMargin builds a ViewPager fed by a JsonPagerAdapter and wraps
 * it in a PagerIndicatorView styled from the indicator styles, which becomes the component's view.
 * Script actions add pages, jump to a page and read the current page's html id. The page and
 * hierarchy listeners keep that id in currentHtml. applyMargin must run before invokeAction,
 * because the actions use the adapter, pager and indicator it creates.
 */
package com.dornenia.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.pager.indicator.IndicatorOptions;
import com.pager.indicator.PagerIndicatorView;
import com.dornenia.activity.H5Activity;
import com.dornenia.adapter.JsonPagerAdapter;
import com.dornenia.support.Params;
import com.dornenia.support.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagerWidget extends ViewComponent {
	private Context context;
	ViewPager viewPager;
	JsonPagerAdapter adapter = null;
	private PagerIndicatorView indicator;
	private H5Activity activity;
	/**
	 * currentHtml starts empty and is updated by the listeners. onPageChange names the script
	 * callback and is null when absent.
	 */
	String onPageChange, currentHtml = "";

	public PagerWidget(Context context) {
		super(null);
		this.context = context;
		// The context must be an H5Activity, or this cast throws ClassCastException.
		activity = (H5Activity) context;
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setBlock(true);
	}

	@Override
	public String invokeAction(String name, Params params) {
		// The superclass also handles the action, but only this method's own result is returned.
		// Unknown names give an empty string.
		super.invokeAction(name, params);
		String result = "";
		if (name.equalsIgnoreCase("addPages")) {
			JSONArray pages = params.getArray("pages", (JSONArray) null);
			if (pages != null) {
				// Hands the array to the adapter, then notifies both the pager and the indicator
				// so the dots follow the new page count.
				adapter.setData(pages);
				adapter.notifyDataSetChanged();
				indicator.notifyDataSetChanged();
				result = "true";
			} else
				result = "false";
		} else if (name.equalsIgnoreCase("setCurPageNum")) {
			String page = params.getAttribute("page", "-1");
			boolean success = false;
			if (StringUtils.isNumeric(page)) {
				int i = Integer.parseInt(page);
				// Accepts only 0 to count-1. With 3 pages, "2" succeeds, while "3" or the default
				// "-1" returns "false".
				if (i > -1 && i < adapter.getCount()) {
					viewPager.setCurrentItem(i);
					success = true;
				}
			}
			result = success ? "true" : "false";
		} else if (name.equalsIgnoreCase("getItemHtml")) {
			JSONObject json = new JSONObject();
			try {
				// Gives, for example, {"html":"..."} holding the id last recorded by a listener.
				json.put("html", currentHtml);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = json.toString();
		}
		return result;
	}

	@Override
	protected void applyBackground(Params params) {
		super.applyBackground(params);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void applyMargin(Params params, String onLoad) {
		super.applyMargin(params, onLoad);
		
		String indicatorColor = params.getStyle("indicator-color", null);
		String indicatorCommonColor = params.getStyle("indicator-commonColor", null);
		String indicatorSize = params.getStyle("indicator-size", null);
		String indicatorType = params.getStyle("indicator-type", null);
		String indicatorPos = params.getStyle("indicator-pos", "bottom");
		String indicatorOffset = params.getStyle("indicator-off", null);
		onPageChange = params.getAttribute("onpagechange", null);

		IndicatorOptions option = new IndicatorOptions();
		// Colors go through Color.parseColor, for example "#ff0000".
		if (indicatorColor != null)
			option.setSelectedColor(Color.parseColor(indicatorColor));
		if (indicatorType != null && indicatorType.equalsIgnoreCase("none")) {
			option.setHidden(true);
		}
		try {
			if (indicatorSize != null) {
				// Sizes pass through parseDimension and are used only when the result is numeric.
				// Any exception in this block is printed and leaves the defaults in place.
				String s = params.parseDimension(indicatorSize);
				if (StringUtils.isNumeric(s))
					option.setIndicatorSize(Integer.parseInt(s));
			}
			if (indicatorOffset != null) {
				String s = params.parseDimension(indicatorOffset);
				if (StringUtils.isNumeric(s))
					option.setOffset(Integer.parseInt(s));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Position defaults to bottom.
		if (StringUtils.isNotEmpty(indicatorPos)) {
			option.setPosition(indicatorPos);
		}
		if (StringUtils.isNotEmpty(indicatorCommonColor)) {
			option.setNormalColor(Color.parseColor(indicatorCommonColor));
		}
		indicator = new PagerIndicatorView(context, option);
		indicator.setOnPageChangeListener(new PagerPageListener(this));
		
		viewPager = new ViewPager(context);
		ViewGroup.LayoutParams pagerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		viewPager.setLayoutParams(pagerParams);
		viewPager.setId(898);
		// The adapter starts with no data until addPages supplies pages.
		adapter = new JsonPagerAdapter(activity, null);
		
		viewPager.setAdapter(adapter);
		// The pager is placed inside the indicator, and the indicator is what this component
		// shows.
		indicator.setViewPager(viewPager);
		setView(indicator);
		
		// Keeps currentHtml in step as the pager adds page views.
		viewPager.setOnHierarchyChangeListener(new PagerHierarchyListener(this));
	}
	
	@Override
	protected void applyContent(Params params, String text) {
		super.applyContent(params, text);
		// Forces a measure of the root once content is applied.
		ensureRootMeasured();
	}
	
}
