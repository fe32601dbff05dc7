package com.dornenia.widgets;

class H5WebView$2 implements H5CookieInterface {
	final H5WebView outer;
	H5WebView$2(H5WebView h5webview) {
		outer = h5webview;
	}

	public String getCookie(String s) {
		return outer.cookiePrefs.getString(s, "");
	}

	public boolean removeCookie(String s) {
		android.content.SharedPreferences.Editor editor = outer.cookiePrefs
				.edit();
		editor.remove(s);
		editor.commit();
		return true;
	}

	public void setCookie(String s, String s1) {
		android.content.SharedPreferences.Editor editor = outer.cookiePrefs
				.edit();
		editor.putString(s, s1);
		editor.commit();
	}
}
