package com.dornenia.widgets;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;

class H5WebView$4 extends WebView {
	final H5WebView outer;
	H5WebView$4(H5WebView h5webview, Context context) {
		super(context);
		outer = h5webview;
	}

	public boolean onKeyUp(int i, KeyEvent keyevent) {
		boolean flag;
		if (i == 4 && outer.canGoBack) {
			outer.webView.loadUrl("javascript:appGoBack()");
			flag = true;
		} else {
			flag = super.onKeyUp(i, keyevent);
		}
		return flag;
	}
}
