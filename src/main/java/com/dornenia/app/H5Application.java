/*
 * Application subclass that publishes itself through a static instance in onCreate, so getInstance
 * returns null before that runs. It reads string meta-data from the manifest and version and
 * install time from the package manager. It also keeps a first-run timestamp, recorded once in the
 * shared preferences named by Prefs.NAME. Each directory getter creates its folder under the app's
 * private files directory on every call and returns the absolute path. installResources unpacks
 * the bundled asset zip into the res directory, which Params.resolvePath uses as the base for
 * relative page paths.
 */
package com.dornenia.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dornenia.support.Logger;
import com.dornenia.support.Prefs;
import com.dornenia.support.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 应用: 目录, 清单中的设置和页面资源的安装
 */
public class H5Application extends Application {

	/** 资源包在 assets 中的名字 */
	public static final String BUNDLE = "bundle.zip";

	private static H5Application instance = null;

	public static H5Application getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		SharedPreferences prefs = getSharedPreferences(Prefs.NAME, MODE_PRIVATE);
		// The timestamp is written only when the key is absent, so later launches keep the first
		// launch's time; commit writes it synchronously.
		if (!prefs.contains("firstRunTime")) {
			prefs.edit().putLong("firstRunTime", System.currentTimeMillis()).commit();
		}
	}

	/**
	 * Returns "" when the manifest has no meta-data bundle, when the key is missing or not stored
	 * as a string, or when the package lookup fails, so the four getters below never return null.
	 */
	private String metaData(String key) {
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = info.metaData;
			return bundle == null ? "" : bundle.getString(key, "");
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public String getAppId() {
		return metaData("APP_ID");
	}

	public String getAppSecret() {
		return metaData("APP_SECRET");
	}

	public String getChannelId() {
		return metaData("CHANNEL_ID");
	}

	public String getToken() {
		return metaData("TOKEN");
	}

	private PackageInfo packageInfo() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// A blank PackageInfo keeps callers clear of a NullPointerException; versionName is
			// then null and firstInstallTime is 0.
			return new PackageInfo();
		}
	}

	public String getVersionName() {
		return packageInfo().versionName;
	}

	public long getInstallTime() {
		return packageInfo().firstInstallTime;
	}

	public long getFirstRunTime() {
		return getSharedPreferences(Prefs.NAME, MODE_PRIVATE).getLong("firstRunTime", 0);
	}

	private String dir(String name) {
		// A null name selects the files directory itself. The result of mkdirs is ignored, so the
		// path is returned even if creation failed.
		File dir = name == null ? getFilesDir() : new File(getFilesDir(), name);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public String getRootDir() {
		return dir(null);
	}

	public String getDataPath() {
		return dir("data");
	}

	public String getResDir() {
		return dir("res");
	}

	public String getApkDir() {
		return dir("apk");
	}

	public String getCachePath() {
		return dir("cache");
	}

	public String getStoragePath() {
		return dir("storage");
	}

	/** 图片缓存目录 */
	public String getImageCache() {
		return dir("cache" + File.separator + "images");
	}

	/**
	 * 把 assets 中的页面资源包解压到资源目录
	 */
	public void installResources() {
		try {
			InputStream in = getAssets().open(BUNDLE);
			// An IOException, including one for a missing bundle.zip asset, is only logged and not
			// rethrown.
			ZipUtils.extract(in, getResDir() + File.separator);
		} catch (IOException e) {
			Logger.error(H5Application.class, "install resources failed: " + e);
		}
	}
}
