/*
 * Exposes three JavaScript-callable entry points to a WebView page. Each one parses its string
 * argument and forwards it to the H5JsInterface passed to the constructor.
 */
package com.dornenia.widgets.sub;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dornenia.support.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class H5JsBridge {

    H5JsInterface h5JsInterface;

    private WebView mWebview;

    public H5JsBridge() {
    }

    public H5JsBridge(WebView webview, H5JsInterface h5JsInterface) {
        this.mWebview = webview;
        this.h5JsInterface = h5JsInterface;
    }

    /**
     * WebView calls JavascriptInterface methods on a background thread, so the work is posted to
     * the WebView's UI thread. Empty or malformed JSON reaches nativeDo as null.
     */
    @JavascriptInterface
    public void callNative(final String data) {
        mWebview.post(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = null;
                if (StringUtils.isNotEmpty(data)) {
                    try {
                        jsonObject = new JSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonObject = null;
                    }
                }
                h5JsInterface.nativeDo(jsonObject);
            }
        });
    }

    /**
     * Runs synchronously on the calling thread and returns its string to the page, including the
     * fixed texts for a parse failure or empty input.
     */
    @JavascriptInterface
    public String cookieOption(String data) {
        String result;
        if (StringUtils.isNotEmpty(data)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
                return "JSONException";
            }
            result = h5JsInterface.cookieOption(jsonObject);
        } else {
            result = "the current json data is empty, maybe is fatal.";
        }
        return result;
    }

    @JavascriptInterface
    public void isAppGoBacked(String data) {
        boolean tag = false;
        if (StringUtils.isNotEmpty(data)) {
            // parseBoolean is true only for "true" in any letter case, so "1" or "yes" give false.
            tag = Boolean.parseBoolean(data);
        }
        h5JsInterface.canAppGoBack(tag);
    }
}
