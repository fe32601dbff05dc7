/*
 * Shows one H5Core window, named by the "link_url" extra, in a content frame sized to the screen.
 * The window is closed when the activity is destroyed. resetWindow swaps in a new window id,
 * creating the new window before closing the previous one.
 */
package com.dornenia.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import jni.libh5core.H5Core;

public class LinkActivity extends H5Activity {

	private String linkUrl = null;
	
	@Override
	public void resetWindow(String windId) {
		super.resetWindow(windId);
		String lastUrl = this.linkUrl;
		// linkUrl always tracks the window now shown, so onDestroy closes the latest one and not
		// the first.
		this.linkUrl = windId;
		H5Core.getInstance().WindowCreate(this.linkUrl);
		H5Core.getInstance().WindowClose(lastUrl);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			linkUrl = extras.getString("link_url");
		} else {
			Log.e("LinkActivity", "the current link url is null, maybe is fatal.");
		}
		
		FrameLayout contentFrame = getContentFrame();
		// screenWidth and screenHeight come from H5Activity.
		contentFrame.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenHeight));
	
		H5Core.getInstance().WindowCreate(linkUrl);
	}

	@Override
	protected void onDestroy() {
		H5Core.getInstance().WindowClose(linkUrl);
		super.onDestroy();
	}
	
}
