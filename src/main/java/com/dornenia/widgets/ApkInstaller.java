/*
 * Launches installation of an APK file through the system viewer intent, and extracts a zip
 * archive on a background thread whose outcome comes back as a JSON result code. unzipAsync hands
 * this instance to an ApkUnzipThread, which calls reportInstallResult when it finishes. That
 * result reaches the callback, which only the one-argument constructor sets.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dornenia.support.Prefs;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class ApkInstaller {

	private UpdateCallback callback;

	public ApkInstaller() {
	}

	public ApkInstaller(UpdateCallback callback) {
		this.callback = callback;
	}

	/**
	 * Builds {"install": code} and passes it to the callback. If put fails, json stays null and
	 * the callback receives null. This runs on the unzip worker thread, not on the thread that
	 * called unzipAsync.
	 */
	final void reportInstallResult(int code) {
		JSONObject jsonObject = new JSONObject();
		String json = null;
		try {
			jsonObject.put("install", code);
			json = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback.onInstallResult(json);
	}

	public void installApk(Context context, String path) {

		Prefs.putBoolean(context, "isFirst", true);

		File file = new File(path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The APK MIME type lets the system route the view intent to the package installer.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public void unzipAsync(String fileName, String destPath, String resDir) {

		new ApkUnzipThread(this, fileName, destPath).start();

	}

}
