/*
 * Builds image file URIs under the application's data path and launches the system camera and crop
 * activities for a caller activity. Its request codes, 2 for capture and 1 for crop, are the ones
 * CameraActivity.onActivityResult switches on. One lazily created instance is shared by all
 * callers.
 */
package com.dornenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dornenia.app.H5Application;
import com.dornenia.support.Logger;

import java.io.File;

import org.apache.tools.ant.util.DateUtils;

class ImageFileHelper {
	private static ImageFileHelper instance = null;
	/**
	 * Computed once, when the class is initialised, so every call with an empty name in the same
	 * process maps to the same file.
	 */
	public static String defaultFileName = DateUtils.format(System.currentTimeMillis(), "yyyy_MMdd_hhmm_ss"); 
	private String fileSuffix = ".png";
	
	/**
	 * 用于获取ImageFileHelper的单例实例
	 */
	public static ImageFileHelper getInstance() {
		// The lock ensures only one instance is created when several threads call this at once.
		synchronized (ImageFileHelper.class) {
			if (instance == null) {
				instance = new ImageFileHelper();
			}
		}
		return instance;
	}
	
	public Uri getImageUri(String fileName, boolean isFile) {
		if (TextUtils.isEmpty(fileName)) {
			fileName = defaultFileName;
		}
		String path = H5Application.getInstance().getDataPath() + File.separator;
		return isFile ? Uri.fromFile(new File(path + fileName + getFileSuffix())) 
				: Uri.parse("file://" + path + fileName + getFileSuffix());
	}// getImageUri(.)
	
	public void takePhoto(Activity activity, Uri uri) {
		Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// A null uri falls back to the default file name, built through Uri.fromFile.
		if (uri == null) {
			uri = getImageUri("", true);
		}
		takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		Logger.info(activity.getClass().getSimpleName(), uri.getPath());
		activity.startActivityForResult(takePhotoIntent, 2);
	}// takePhoto(.)
	
	public void cropImage(Activity activity, Uri uri, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The aspect extras come from a Fraction built from outputX/outputY as a double, e.g. 90
		// and 90 give 1.0. The pixel size is passed separately below.
		Fraction fract = new Fraction(this, (double) outputX / outputY);
		intent.putExtra("aspectX", fract.getNumerator());
		intent.putExtra("aspectY", fract.getDenominator());
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		// The cropped image is written to the given uri; CameraActivity passes the same URI the
		// photo was taken into.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);
		activity.startActivityForResult(intent, 1);
	}// cropImage(.)
	
	public String getFileSuffix() {
		return this.fileSuffix;
	}
	
}
