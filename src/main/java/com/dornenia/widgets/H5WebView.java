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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.js.ShareSDKUtils;

import com.dornenia.R;
import com.dornenia.activity.MainActivity;
import com.dornenia.activity.SelectImgActivity;
import com.dornenia.support.Params;
import com.dornenia.widgets.sub.H5JsBridge;
import com.dornenia.widgets.sub.H5JsInterface;

public class H5WebView extends ViewComponent implements com.dornenia.activity.UriCallback{
	Context context;
	WebView webView;
	ProgressBar progressBar;
	protected static String currentUrl = "";
	protected static String cookieStoreName = "shareprefs_cookie";
	SharedPreferences cookiePrefs;
	
	String jsMethodName = null;
	protected ValueCallback fileChooserCallback = null;
	protected PopupWindow popupWindow;
	
	boolean canGoBack;

	public H5WebView(Context context) {
		super(null);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(com.dornenia.support.DeviceUtils.dpToPx(100));
		this.context = context;
		if(popupWindow == null && this.context instanceof MainActivity) {
			popupWindow = ((MainActivity)this.context).getPopupWindow();
		}
	}
	
	void openImageSelector(int type) {
		com.dornenia.activity.ComponentRegistry.getInstance().setUriCallback(this);
		Intent intent = new Intent(context, SelectImgActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public String invokeAction(String action, Params params) {
		
		if (action.equalsIgnoreCase("methodResult")) {
			// 方法回传消息
			String result = params.toJson();
			((WebView)getContentView()).loadUrl("javascript:nativeCallBack(" + result + ")");
			return "";
		// 修改url并加载
		} else if(action.equalsIgnoreCase("setSrc")) {
			String unParseUrl = params.getString("src", (String)null);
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
		return super.invokeAction(action, params);
	}

	@Override
	public void onUriResult(String key, Uri uri) {
		fileChooserCallback.onReceiveValue(uri);
		fileChooserCallback = null;
	}

	@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
	@Override
	protected void applyMargin(Params p, String v) {
		cookiePrefs = context.getSharedPreferences(cookieStoreName, 0);
		H5CookieInterface h5CookieInterface = new H5WebView$2(this);

		final H5JsInterface h5JsInterface = new H5WebView$3(this, h5CookieInterface);

		jsMethodName = p.getString("onmethod", (String) null); // 获取设置的方法名称

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		// 添加进度条
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, com.dornenia.support.DeviceUtils.dpToPx(3)));
		Drawable drawable = context.getResources().getDrawable(R.drawable.myprogressbar);
		progressBar.setProgressDrawable(drawable);
		linearLayout.addView(progressBar);

		webView = new H5WebView$4(this, context);
		webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// 硬件加速
		progressBar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		linearLayout.addView(webView);


		setView(linearLayout);

		webView.setWebChromeClient(new H5WebView$5(this));

		WebSettings webSettings = webView.getSettings();
		if (Build.VERSION.SDK_INT >= 19) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}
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

		final String dbPath = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setGeolocationDatabasePath(dbPath);

		webView.addJavascriptInterface(new H5JsBridge(webView, h5JsInterface), "H5JsBridge");
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		final WebViewClient webViewClient = new H5WebView$6(this);
		webView.setWebViewClient(webViewClient);
		// 初始化分享
		ShareSDKUtils.prepare(webView, webViewClient);
		CookieManager.getInstance().setAcceptCookie(true);
	}
	
	@Override
	protected void applyContent(Params p, String v) {
		super.applyContent(p, v);
		WebView	webView = (WebView) getContentView();
		
		currentUrl = p.getString("src", (String) null);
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
		return this.webView;
	}

	protected void showFilePopup() {
		
		LayoutInflater layoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mView = layoutInflater.inflate(R.layout.activity_file_popup,
				null);

		TextView textView1 = (TextView) mView.findViewById(R.id.popTextView1);
		TextView textView2 = (TextView) mView.findViewById(R.id.popTextView2);
		TextView textView3 = (TextView) mView.findViewById(R.id.popTextView3);
		
		textView1.setOnClickListener(this.popupClickListener);
		textView2.setOnClickListener(this.popupClickListener);
		textView3.setOnClickListener(this.popupClickListener);
		
		if(this.popupWindow == null) {
			this.popupWindow = new PopupWindow(LayoutParams.MATCH_PARENT, 250);
		}
		this.popupWindow.setContentView(mView);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
	
	}
	
	final View.OnClickListener popupClickListener = new H5WebView$1(this);
	
	protected final void hideFilePopup() {
		if(popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
