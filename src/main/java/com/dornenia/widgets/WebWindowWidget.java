/*
 * Hosts one H5Core window inside a ScrollView, sized 150 by 100 dp by default. The src attribute
 * and the openURL action both feed loadUrl, which destroys any earlier window and clears the
 * scroll view before creating the new one. onReset closes the current window.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ScrollView;

import jni.libh5core.H5Core;

import com.dornenia.support.DeviceUtils;
import com.dornenia.support.Params;

public class WebWindowWidget extends ViewComponent {

	private String url = null;

	public WebWindowWidget(Context context) {
		super(new ScrollView(context));

		setWidth(DeviceUtils.dpToPx(150.0F));
		setHeight(DeviceUtils.dpToPx(100.0F));

		setBlock(false);
	}

	@Override
	public String invokeAction(String actionName, Params params) {

		if (actionName.equalsIgnoreCase("openURL")) {

			// A missing src is ignored by loadUrl; openURL still falls through to the base action
			// handler.
			String url = params.getAttribute("src", null);

			loadUrl(url);

		}

		return super.invokeAction(actionName, params);
	}

	@Override
	public void onReset() {

		if (url != null) {
			H5Core.getInstance().WindowClose(url);
		}

		super.onReset();
	}

	public void loadUrl(String url) {
		if (url == null) {
			return;
		}

		// The old window is destroyed and its views removed before the url changes, so the scroll
		// view holds only one window at a time.
		if (this.url != null) {
			H5Core.getInstance().JNI_WindowDestroy(this.url);
			((ViewGroup) getView()).removeAllViews();
		}

		this.url = url;

		H5Core.getInstance().WindowCreateEx(this.url, getView());
	}

	@Override
	protected void applyMargin(Params params, String varName) {
		super.applyMargin(params, varName);
		// 设置资源地址
		String url = params.getAttribute("src", null);
		if (url != null) {
			loadUrl(url);
		}
	}
}
