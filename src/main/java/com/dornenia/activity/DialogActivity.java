/*
 * Hosts an H5Core window, named by the "html" extra, inside a FrameLayout that becomes this
 * activity's content. A static reference to the latest instance lets other code reach it through
 * getInstance() and call closeDialog(). closeDialog destroys the window through JNI_WindowDestroy
 * before finishing; onDestroy only clears the static reference.
 */
package com.dornenia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.dornenia.support.Logger;
import com.dornenia.support.ValiCheck;

import jni.libh5core.H5Core;

public class DialogActivity extends android.support.v4.app.FragmentActivity {
	
	/**
	 * Holds only the most recently created dialog; an older dialog still open is not reachable
	 * through getInstance().
	 */
	private static DialogActivity instance;
	private int autoRelease = 0;
	private int width =0;
	private int height= 0;
	private String html = "";
	
	/**
	 * 返回最近创建的对话框实例
	 */
	public static DialogActivity getInstance() {
		return instance;
	}

	/**
	 * 销毁对话框窗口并关闭当前Activity
	 */
	public void closeDialog() {
		H5Core.getInstance().JNI_WindowDestroy(html);
		finish();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		Bundle extras = getIntent().getExtras();
		if (ValiCheck.isNotNull(extras)) {
			this.html = extras.getString("html");
			this.autoRelease = extras.getInt("autorelease");
			this.width = extras.getInt("width");
			this.height = extras.getInt("height");
		} else {
			Logger.warn("DialogActivity", "the current extras bundle type object is null, maybe is fatal.");
		}

		FrameLayout container = new FrameLayout(this);
		// The fixed size applies only when both width and height are positive; otherwise the
		// container keeps default layout params.
		if (width > 0 && height > 0) {
			container.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		}

		H5Core.getInstance().WindowCreateEx(html, html, container);
		// 0 lets a touch outside the window finish the activity and 1 blocks it. Any other value
		// leaves the platform default untouched.
		if (autoRelease == 0) {
			setFinishOnTouchOutside(true);
		} else if (autoRelease == 1) {
			setFinishOnTouchOutside(false);
		}
		setContentView(container);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points here, so a newer dialog created before this one is
		// destroyed keeps its reference.
		if (instance == this) {
			instance = null;
		}
	}
}
