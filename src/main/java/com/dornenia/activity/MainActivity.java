/*
 * Main entry screen. It shows a default drawable as background and starts ResourceInstallTask. On
 * message 999, which sendScriptMessage posts, it initialises the native H5Core engine with the
 * application's id, secret and channel, opens the main window and turns the background white. Back
 * presses go to the page script and the "exit" control action finishes the activity. onDestroy
 * closes the current main window and then uninitialises the engine.
 */
package com.dornenia.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.AndroidRuntimeException;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.dornenia.R;
import com.dornenia.app.H5Application;
import com.dornenia.support.DeviceUtils;
import com.dornenia.support.Logger;
import com.dornenia.support.ValiCheck;
import com.dornenia.widgets.NetworkStateWidget;

import jni.libh5core.H5Core;

public class MainActivity extends H5Activity {

	private String mainUrl = "main.html";
	protected PopupWindow popupWindow;
	
	protected void initEngine(Context context, String appId, String appSecret, String channelId) {
		String resValue = DeviceUtils.getResolution();
		Logger.info(logTag, "the current device resolution is " + resValue);
		// Any non-zero return is treated as failure and thrown, so the main window is only created
		// after a successful init.
		if (H5Core.getInstance().JNI_InitEngine(resValue, appId, appSecret, channelId) != 0) {
			throw new AndroidRuntimeException("the initlize engine is failure, maybe is fatal.");
		}
		H5Core.getInstance().WindowCreate(this.mainUrl);
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 999:
			// sendScriptMessage passes its script string as obj, so a null script skips
			// initialisation entirely.
			if (ValiCheck.isNotNull(msg.obj)) {
				initEngine(this, H5Application.getInstance().getAppId(), H5Application.getInstance().getAppSecret(),
						H5Application.getInstance().getChannelId());
				FrameLayout bodyView = this.getContentFrame();
				bodyView.setBackgroundColor(Color.WHITE);

			}
			break;
		default:
			super.dispatchMessage(msg);
		}
	}// dispatchMessage(.)
	
	@Override
	public void resetWindow(String windId) {
		super.resetWindow(windId);
		// mainUrl tracks the current window; the new one is created before the old is closed, and
		// onDestroy closes whatever mainUrl then holds.
		String lastUrl = this.mainUrl;
		this.mainUrl = windId;
		H5Core.getInstance().WindowCreate(this.mainUrl);
		H5Core.getInstance().WindowClose(lastUrl);
	}

	protected final void sendScriptMessage(String script) {
		// A zero delay still goes through the handler queue, so dispatchMessage runs on a later
		// turn of the handler's thread, not inside this call.
		handler.sendMessageDelayed(handler.obtainMessage(999, script), 0);
	}
	
	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key does not finish the activity; the page's
		// onBackPressed() script decides what happens.
		H5Core.getInstance().CallScriptMethod("onBackPressed()");
	}

	@Override
	public String onControlOperation(long windowPointer, String markId, String actionName, String paramList) {
		// Matched ignoring case, so "EXIT" also finishes. The operation is still passed on to
		// super afterwards.
		if (ValiCheck.isNotEmpty(actionName) && actionName.equalsIgnoreCase("exit")) {
			this.finish();
		}
		return super.onControlOperation(windowPointer, markId, actionName, paramList);
	}// onControlOperation(.)
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout bodyView = this.getContentFrame();
		// drawable resource used as the startup background
		bodyView.setBackgroundResource(R.drawable.icon_default);
		Logger.verbose(logTag, "MainActivity#onCreate()");
		new ResourceInstallTask(this).execute(this);
	}

	@Override
	protected void onDestroy() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// getInstance is called a second time to stop monitoring once the first call returned
		// non-null.
		if (NetworkStateWidget.getInstance(this) != null)
			NetworkStateWidget.getInstance(this).stopMonitoring();
		// The window is closed before the engine is uninitialised, and both happen before
		// super.onDestroy.
		H5Core.getInstance().WindowClose(mainUrl);
		H5Core.getInstance().JNI_UnInitEngine();
		super.onDestroy();
	}

}
