package com.dornenia.widgets;

import com.dornenia.widgets.sub.H5JsInterface;

import org.json.JSONException;
import org.json.JSONObject;

class H5WebView$3 implements H5JsInterface {
	final H5WebView outer;
	private final H5CookieInterface cookieInterface;

	H5WebView$3(H5WebView h5webview, H5CookieInterface cookieInterface) {
		outer = h5webview;
		this.cookieInterface = cookieInterface;
	}

	public void canAppGoBack(boolean flag) {
		outer.canGoBack = flag;
	}

	public String cookieOption(JSONObject jsonobject) {
		if (jsonobject.has("optionType")) {
			String s = "";
			String s1 = "";
			String s2 = "";
			try {
				s = jsonobject.getString("optionType");
				if (jsonobject.has("cookieName"))
					s1 = jsonobject.getString("cookieName");
				if (jsonobject.has("cookieValue"))
					s2 = jsonobject.getString("cookieValue");
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
				return "JSONException";
			}
			if (com.dornenia.support.StringUtils.isNotEmpty(s)) {
				if ("0".equalsIgnoreCase(s)) {
					cookieInterface.setCookie(s1, s2);
					return "success";
				} else if ("1".equalsIgnoreCase(s))
					return cookieInterface.getCookie(s1);
				else if ("2".equalsIgnoreCase(s)) {
					cookieInterface.removeCookie(s1);
					return "success";
				} else {
					return "the current cookie operation type exception, maybe is fatal.";
				}
			}
		}
		return "the is empty";
	}

	public void nativeDo(JSONObject jsonobject) {
		if (com.dornenia.support.StringUtils.isNotEmpty(outer.jsMethodName))
			outer.invokeCallback(outer.jsMethodName,
					new String[] { String.valueOf(jsonobject) });
	}
}
