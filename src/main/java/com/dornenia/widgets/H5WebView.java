/*
 * Hosts a WebView under a thin progress bar. The view is built when margins are applied and
 * pointed at its src when content is applied, so getContentView stays null until applyMargin has
 * run. Pages call back through the H5JsBridge object to keep cookies in SharedPreferences, pass
 * data to the function named by "onmethod", and report whether the back key should go to them. A
 * file input opens a three-choice popup, and the chosen entry launches SelectImgActivity, whose
 * result returns through onUriResult to the stored chooser callback. The nested classes keep no
 * state of their own and read and write this component's fields.
 */
package com.dornenia.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.js.ShareSDKUtils;

import com.dornenia.R;
import com.dornenia.activity.MainActivity;
import com.dornenia.activity.SelectImgActivity;
import com.dornenia.support.Params;
import com.dornenia.widgets.sub.H5JsBridge;
import com.dornenia.widgets.sub.H5JsInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class H5WebView extends ViewComponent implements com.dornenia.activity.UriCallback{
	Context context;
	WebView webView;
	ProgressBar progressBar;
	/**
	 * Static, so the last src loaded by any instance is shared by all of them.
	 */
	protected static String currentUrl = "";
	protected static String cookieStoreName = "shareprefs_cookie";
	SharedPreferences cookiePrefs;
	
	String jsMethodName = null;
	/**
	 * Holds the pending chooser callback from the moment the page asks for a file until
	 * onUriResult answers it.
	 */
	protected ValueCallback fileChooserCallback = null;
	protected PopupWindow popupWindow;
	
	/**
	 * Set by the page through canAppGoBack and read by the back key handler.
	 */
	boolean canGoBack;

	public H5WebView(Context context) {
		super(null);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(com.dornenia.support.DeviceUtils.dpToPx(100));
		this.context = context;
		// Reuses the activity's popup when hosted by MainActivity; otherwise showFilePopup creates
		// one on first use.
		if(popupWindow == null && this.context instanceof MainActivity) {
			popupWindow = ((MainActivity)this.context).getPopupWindow();
		}
	}
	
	void openImageSelector(int type) {
		// Registering this component first lets the selector's result reach onUriResult; type is
		// 100, 200 or 300 depending on the popup entry tapped.
		com.dornenia.activity.ComponentRegistry.getInstance().setUriCallback(this);
		Intent intent = new Intent(context, SelectImgActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public String invokeAction(String action, Params params) {
		
		// Serializes params to JSON and passes it as an object literal to the page's
		// nativeCallBack function.
		if (action.equalsIgnoreCase("methodResult")) {
			// 方法回传消息
			String result = params.toJson();
			((WebView)getContentView()).loadUrl("javascript:nativeCallBack(" + result + ")");
			return "";
		// 修改url并加载
		} else if(action.equalsIgnoreCase("setSrc")) {
			String unParseUrl = params.getString("src", null);
			if(com.dornenia.support.StringUtils.isNotEmpty(unParseUrl)) {
				unParseUrl = Params.resolvePath(unParseUrl);
				if(unParseUrl.startsWith("/")){
					unParseUrl = "file://" + unParseUrl;
				}
				((WebView)getContentView()).loadUrl(unParseUrl);
				return "true";
			}else {
				return "false";
			}
		}
		// Any other action is handled by ViewComponent.
		return super.invokeAction(action, params);
	}

	@Override
	public void onUriResult(String key, Uri uri) {
		// Clearing the callback afterwards means each chooser request is answered once.
		fileChooserCallback.onReceiveValue(uri);
		fileChooserCallback = null;
	}

	@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
	@Override
	protected void applyMargin(Params p, String v) {
		// Builds the whole view here. cookiePrefs is set first because the cookie interface reads
		// it on every call; mode 0 is Context.MODE_PRIVATE.
		cookiePrefs = context.getSharedPreferences(cookieStoreName, 0);
		H5CookieInterface h5CookieInterface = new PrefsCookieInterface(this);

		final H5JsInterface h5JsInterface = new PageJsInterface(this, h5CookieInterface);

		// Name of the page function that nativeDo calls; when it is absent, nativeDo does nothing.
		jsMethodName = p.getString("onmethod", null); // 获取设置的方法名称

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		// 添加进度条
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Full width and 3 dp tall, sitting above the WebView in the vertical layout.
		progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, com.dornenia.support.DeviceUtils.dpToPx(3)));
		Drawable drawable = context.getResources().getDrawable(R.drawable.myprogressbar);
		progressBar.setProgressDrawable(drawable);
		linearLayout.addView(progressBar);

		webView = new BackKeyWebView(this, context);
		webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// 硬件加速
		progressBar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		linearLayout.addView(webView);


		setView(linearLayout);

		webView.setWebChromeClient(new H5ChromeClient(this));

		WebSettings webSettings = webView.getSettings();
		// Below API 19, images wait until onPageFinished turns loading on, so text appears first.
		if (Build.VERSION.SDK_INT >= 19) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}
		// Uses a cached copy whenever one exists, even an expired one, and goes to the network
		// only otherwise.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);

		webSettings.setDomStorageEnabled(true);
		// 允许加入插件
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDatabaseEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAppCacheEnabled(true);
		// 使用 js
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDatabaseEnabled(true);

		// Geolocation permissions are stored under the app's private "database" directory.
		final String dbPath = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setGeolocationDatabasePath(dbPath);

		// PageJsInterface is reached through the H5JsBridge wrapper, which scripts see under that
		// same name.
		webView.addJavascriptInterface(new H5JsBridge(webView, h5JsInterface), "H5JsBridge");
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		final WebViewClient webViewClient = new H5WebViewClient(this);
		webView.setWebViewClient(webViewClient);
		// 初始化分享
		ShareSDKUtils.prepare(webView, webViewClient);
		CookieManager.getInstance().setAcceptCookie(true);
	}
	
	@Override
	protected void applyContent(Params p, String v) {
		super.applyContent(p, v);
		WebView	webView = (WebView) getContentView();
		
		currentUrl = p.getString("src", null);
		currentUrl = Params.resolvePath(currentUrl);
		if (com.dornenia.support.StringUtils.isNotEmpty(currentUrl)) {
			if(currentUrl.startsWith("/")){
				currentUrl = "file://" + currentUrl;
			}
			webView.loadUrl(currentUrl);
		}
	}

	@Override
	protected View getContentView() {
		// Null until applyMargin has built the view.
		return this.webView;
	}

	protected void showFilePopup() {
		
		LayoutInflater layoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = layoutInflater.inflate(R.layout.activity_file_popup,
				null);

		// All three entries share popupClickListener, which tells them apart by id.
		TextView textView1 = (TextView) mView.findViewById(R.id.popTextView1);
		TextView textView2 = (TextView) mView.findViewById(R.id.popTextView2);
		TextView textView3 = (TextView) mView.findViewById(R.id.popTextView3);
		
		textView1.setOnClickListener(this.popupClickListener);
		textView2.setOnClickListener(this.popupClickListener);
		textView3.setOnClickListener(this.popupClickListener);
		
		if(this.popupWindow == null) {
			// Used only when no popup came from MainActivity: full width and 250 px tall.
			this.popupWindow = new PopupWindow(LayoutParams.MATCH_PARENT, 250);
		}
		this.popupWindow.setContentView(mView);
		// Being both focusable and outside-touchable lets a tap outside the popup dismiss it.
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		// Anchored to the bottom of the window that holds this component's view.
		this.popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
	
	}
	
	final View.OnClickListener popupClickListener = new FilePopupClickListener(this);
	
	protected final void hideFilePopup() {
		// Does nothing when the popup is absent or already hidden.
		if(popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	static class FilePopupClickListener implements View.OnClickListener {

		FilePopupClickListener(H5WebView outer) {
			this.outer = outer;
		} 

		public void onClick(View view) {
			switch (view.getId()) {
			// Each entry passes its own type code to SelectImgActivity and then closes the popup;
			// other ids are ignored.
			case R.id.popTextView1:
				outer.openImageSelector(100);
				outer.hideFilePopup();
				break;
			case R.id.popTextView2:
				outer.openImageSelector(200);
				outer.hideFilePopup();
				break;
			case R.id.popTextView3:
				outer.openImageSelector(300);
				outer.hideFilePopup();
				break;
			}

		}

		final H5WebView outer;
	}

	static class PrefsCookieInterface implements H5CookieInterface {
		final H5WebView outer;
		PrefsCookieInterface(H5WebView outer) {
			this.outer = outer;
		}

		public String getCookie(String key) {
			// A missing key reads as an empty string, not null.
			return outer.cookiePrefs.getString(key, "");
		}

		public boolean removeCookie(String key) {
			android.content.SharedPreferences.Editor editor = outer.cookiePrefs
					.edit();
			editor.remove(key);
			// commit writes synchronously, and removeCookie reports true whether or not the key
			// existed.
			editor.commit();
			return true;
		}

		public void setCookie(String key, String value) {
			android.content.SharedPreferences.Editor editor = outer.cookiePrefs
					.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	static class PageJsInterface implements H5JsInterface {
		final H5WebView outer;
		private final H5CookieInterface cookieInterface;

		PageJsInterface(H5WebView outer, H5CookieInterface cookieInterface) {
			this.outer = outer;
			this.cookieInterface = cookieInterface;
		}

		public void canAppGoBack(boolean canGoBack) {
			outer.canGoBack = canGoBack;
		}

		/**
		 * optionType "0" stores, "1" reads and "2" removes cookieName; a missing cookieName or
		 * cookieValue defaults to "". For example, {"optionType":"1","cookieName":"sid"} returns
		 * the stored sid or "". Without a non-empty optionType the fixed "the is empty" string is
		 * returned, and a JSON error returns "JSONException".
		 */
		public String cookieOption(JSONObject data) {
			if (data.has("optionType")) {
				String optionType = "";
				String cookieName = "";
				String cookieValue = "";
				try {
					optionType = data.getString("optionType");
					if (data.has("cookieName"))
						cookieName = data.getString("cookieName");
					if (data.has("cookieValue"))
						cookieValue = data.getString("cookieValue");
				} catch (JSONException jsonexception) {
					jsonexception.printStackTrace();
					return "JSONException";
				}
				if (com.dornenia.support.StringUtils.isNotEmpty(optionType)) {
					if ("0".equalsIgnoreCase(optionType)) {
						cookieInterface.setCookie(cookieName, cookieValue);
						return "success";
					} else if ("1".equalsIgnoreCase(optionType))
						return cookieInterface.getCookie(cookieName);
					else if ("2".equalsIgnoreCase(optionType)) {
						cookieInterface.removeCookie(cookieName);
						return "success";
					} else {
						return "the current cookie operation type exception, maybe is fatal.";
					}
				}
			}
			return "the is empty";
		}

		/**
		 * Passes the data as a single JSON string argument to the page function named by onmethod.
		 */
		public void nativeDo(JSONObject data) {
			if (com.dornenia.support.StringUtils.isNotEmpty(outer.jsMethodName))
				outer.invokeCallback(outer.jsMethodName,
						new String[] { String.valueOf(data) });
		}
	}

	static class BackKeyWebView extends WebView {
		final H5WebView outer;
		BackKeyWebView(H5WebView outer, Context context) {
			super(context);
			this.outer = outer;
		}

		public boolean onKeyUp(int keyCode, KeyEvent event) {
			// While the page says it can go back, the back key runs the page's appGoBack() and is
			// consumed; otherwise WebView handles it.
			if (keyCode == KeyEvent.KEYCODE_BACK && outer.canGoBack) {
				outer.webView.loadUrl("javascript:appGoBack()");
				return true;
			} else {
				return super.onKeyUp(keyCode, event);
			}
		}
	}

	static class H5ChromeClient extends WebChromeClient {
		final H5WebView outer;
		H5ChromeClient(H5WebView outer) {
			super();
			this.outer = outer;
		}

		public void onGeolocationPermissionsShowPrompt(String origin,
				android.webkit.GeolocationPermissions.Callback callback) {
			// Grants geolocation to every origin for this request only, without retaining the
			// choice.
			callback.invoke(origin, true, false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		public boolean onJsAlert(WebView webview, String url, String message,
				JsResult result) {
			return super.onJsAlert(webview, url, message, result);
		}

		public void onProgressChanged(WebView webview, int newProgress) {
			// At 100 the bar is hidden; any lower value shows it again, so the next page load
			// brings it back.
			if (newProgress == 100)
				outer.progressBar.setVisibility(View.GONE);
			else {
				if (outer.progressBar.getVisibility() == View.GONE)
					outer.progressBar.setVisibility(View.VISIBLE);
				outer.progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(webview, newProgress);
		}

		public boolean onShowFileChooser(WebView webview, final ValueCallback<Uri[]> callback, FileChooserParams params) {
			// Adapts the Uri[] callback to the single-Uri path used by the other overloads: null
			// stays null, and a Uri becomes a one-element array.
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

		public void openFileChooser(ValueCallback valuecallback, String acceptType) {
			// Every overload ends here. acceptType and capture are ignored, and the callback waits
			// in fileChooserCallback until onUriResult.
			outer.fileChooserCallback = valuecallback;
			outer.showFilePopup();
		}

		public void openFileChooser(ValueCallback valuecallback, String acceptType,
				String capture) {
			openFileChooser(valuecallback, acceptType);
		}
	}

	static class H5WebViewClient extends WebViewClient {
		final H5WebView outer;
		H5WebViewClient(H5WebView outer) {
			super();
			this.outer = outer;
		}

		public void onPageFinished(WebView webview, String url) {
			super.onPageFinished(webview, url);
			// Calls the page's loadFinished() after each load, then turns image loading on if it
			// was deferred.
			outer.webView.loadUrl("javascript:loadFinished()");
			if (!webview.getSettings().getLoadsImagesAutomatically())
				webview.getSettings().setLoadsImagesAutomatically(true);
		}

		public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
			// Shows a short toast of a fixed message followed by the WebView's error description.
			Toast.makeText(outer.context, (new StringBuilder(
					"\u670D\u52A1\u5668\u5411\u4F60\u63D0\u51FA\u4E86\u4E00\u4E2A\u95EE\u9898!\r\n"))
					.append(description).toString(), Toast.LENGTH_SHORT).show();
		}
	}
}
