// Stands in for ShareSDK for JavaScript's cn.sharesdk.js.ShareSDKUtils. prepare(webView, client) hooks ShareSDK's
// page bridge to its sharing platforms; there is no sharing service here, so nothing is hooked and the page keeps
// its own WebViewClient.
package cn.sharesdk.js;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ShareSDKUtils {
	public static void prepare(WebView webView, WebViewClient client) {
	}
}
