package com.dornenia.widgets;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class H5WebView$6 extends WebViewClient {
	final H5WebView outer;
	H5WebView$6(H5WebView h5webview) {
		super();
		outer = h5webview;
	}

	public void onPageFinished(WebView webview, String s) {
		super.onPageFinished(webview, s);
		outer.webView.loadUrl("javascript:loadFinished()");
		if (!webview.getSettings().getLoadsImagesAutomatically())
			webview.getSettings().setLoadsImagesAutomatically(true);
	}

	public void onReceivedError(WebView webview, int i, String s, String s1) {
		Toast.makeText(outer.context, (new StringBuilder(
				"\u670D\u52A1\u5668\u5411\u4F60\u63D0\u51FA\u4E86\u4E00\u4E2A\u95EE\u9898!\r\n"))
				.append(s).toString(), 0).show();
	}
}
