/*
 * Takes a photo into a file named from the "camera_name" extra, optionally crops it, and hands the
 * file path to the callback held by H5Camera. onCreate reads the extras and starts the camera
 * through ImageFileHelper with request code 2. onActivityResult either starts a crop with request
 * code 1, which comes back here, or reports the path and calls the script named in "notify". It
 * then finishes.
 */
package com.dornenia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.dornenia.support.ValiCheck;
import com.dornenia.widgets.H5Camera;

import jni.libh5core.H5Core;

public class CameraActivity extends android.support.v4.app.FragmentActivity {
	
	private String notifyEvent = null;
	private String cameraName;
	private Uri photoUri;
	boolean cropEnabled = false;
	int cropX=0, cropY = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				Toast.makeText(this, "拍照成功 ", Toast.LENGTH_SHORT).show();
				if(cropEnabled) {
					// A zero crop width or height falls back to a 90x90 crop, e.g. crop_x 120 with
					// crop_y 0 crops to 90x90.
					if (cropX == 0 || cropY == 0) {
						ImageFileHelper.getInstance().cropImage(this, photoUri, 90, 90);
					} else {
						ImageFileHelper.getInstance().cropImage(this, photoUri, cropX, cropY);
					}
					// Returning without finish keeps this activity alive, so the crop result
					// arrives here again as request code 1.
					return;
				}
				break;
			case 1:
				Toast.makeText(this, "裁剪成功 ", Toast.LENGTH_SHORT).show();
			    break;
			}
			// 拍照(和裁剪)成功后才交出照片的路径
			H5Camera.getInstance(this).getCallback().onCaptured(photoUri.getPath());
			if (ValiCheck.isNotEmpty(notifyEvent)) {
				H5Core.getInstance().CallScriptMethod(notifyEvent);
			}
		}
		// Reached for every result, including a cancelled one, which finishes without calling the
		// callback or the notify script.
		this.finish();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = this.getIntent().getExtras();
		notifyEvent = extras.getString("notify");
		cameraName = extras.getString("camera_name");
		cropX = extras.getInt("crop_x");
		cropY = extras.getInt("crop_y");
		cropEnabled = extras.getBoolean("has_crop");
		
    	ImageFileHelper imageFileHelp = ImageFileHelper.getInstance();

    	photoUri = imageFileHelp.getImageUri(cameraName, false);
    	if (ValiCheck.isNotNull(photoUri)) {
			// The callback is checked before the camera starts, so a missing callback fails here
			// and not after the photo is taken.
			if (H5Camera.getInstance(this).getCallback() == null) {
				throw new NullPointerException("the current com.dornenia.widgets.H5Camera.Callback object is null, maybe is fatal.");
			}
        }
    	imageFileHelp.takePhoto(this, photoUri);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
