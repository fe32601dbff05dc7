package com.dornenia.widgets;

import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class H5WebView$5 extends WebChromeClient {
	final H5WebView outer;
	H5WebView$5(H5WebView h5webview) {
		super();
		outer = h5webview;
	}

	public void onGeolocationPermissionsShowPrompt(String s,
			android.webkit.GeolocationPermissions.Callback callback) {
		callback.invoke(s, true, false);
		super.onGeolocationPermissionsShowPrompt(s, callback);
	}

	public boolean onJsAlert(WebView webview, String s, String s1,
			JsResult jsresult) {
		return super.onJsAlert(webview, s, s1, jsresult);
	}

	public void onProgressChanged(WebView webview, int i) {
		if (i == 100)
			outer.progressBar.setVisibility(8);
		else {
			if (outer.progressBar.getVisibility() == 8)
				outer.progressBar.setVisibility(0);
			outer.progressBar.setProgress(i);
		}
		super.onProgressChanged(webview, i);
	}

	public boolean onShowFileChooser(WebView webview, final ValueCallback<Uri[]> callback, FileChooserParams params) {
		openFileChooser(new ValueCallback<Uri>() {
			public void onReceiveValue(Uri uri) {
				callback.onReceiveValue(uri == null ? null : new Uri[] { uri });
			}
		});
		return true;
	}

	public void openFileChooser(ValueCallback valuecallback) {
		openFileChooser(valuecallback, "");
	}

	public void openFileChooser(ValueCallback valuecallback, String s) {
		outer.fileChooserCallback = valuecallback;
		outer.showFilePopup();
	}

	public void openFileChooser(ValueCallback valuecallback, String s,
			String s1) {
		openFileChooser(valuecallback, s);
	}
}
