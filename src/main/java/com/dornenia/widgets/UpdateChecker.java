/*
 * Checks a server for app or resource updates and drives the download and install, as a
 * process-wide singleton. The check action sends a request through UpdateRequester, whose callback
 * onUpdateInfo parses the reply into download URL, version, hint, priority and update type. Every
 * callback posts a Message to an UpdateHandler instead of touching the UI; the handler shows
 * dialogs, runs scripts, or starts download and install from the package-visible fields set here.
 * startDownload needs version and downloadUrl, and installDownload needs updateType and
 * downloadPath, all set by an earlier successful check and download.
 */
package com.dornenia.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dornenia.app.H5Application;
import com.dornenia.support.Logger;
import com.dornenia.support.Params;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class UpdateChecker extends BaseWidget implements
		UpdateCallback {

	/**
	 * Shared by all callers of getInstance; the latest caller's context replaces the earlier one.
	 */
	private static UpdateChecker instance = null;
	private String serverUrl;
	private String version;
	String downloadUrl;
	private String downloadPath;
	String hint;
	private String state;
	/**
	 * Last status code from the server, carried in the failure message's arg2.
	 */
	private int status;
	String onShowScript;
	String onProgressScript;
	String onDoneScript;
	String onErrorScript;
	Context context;
	Boolean useDialog = true;
	private DownloadTask downloadTask;
	UpdateType updateType;
	UpdatePriority priority;
	Boolean showUpdate = true;
	UpgradeDialog progressDialog;
	boolean manualCheck = false;

	private UpdateChecker(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Creation and context replacement happen under the class lock, so concurrent first calls
	 * create only one instance.
	 */
	public static UpdateChecker getInstance(Context ctx) {
		synchronized (UpdateChecker.class) {
			if (instance == null) {
				instance = new UpdateChecker(ctx);
			} else {
				instance.setContext(ctx);
			}
		}

		return instance;
	}

	/**
	 * Created with Handler's no-argument constructor, so messages are handled on the looper of the
	 * thread that built the singleton.
	 */
	private Handler messageHandler = new UpdateHandler(this);

	/**
	 * For example, "a/b/app.apk" gives "app.apk"; with no slash, lastIndexOf returns -1 and the
	 * whole string is returned.
	 */
	private String fileNameOf(String urlPath) {
		return urlPath.substring(urlPath.lastIndexOf("/") + 1);
	}

	private void requestUpdateInfo() {
		UpdateRequester requester = new UpdateRequester();
		requester.setCallback(this);
		requester.sendRequest(context, serverUrl);
	}

	final void startDownload() {
		final String rootDir = H5Application.getInstance().getRootDir()
				+ File.separator;
		// For example, version 2.1 and a URL ending in app.apk give rootDir/2.1_app.apk, so files
		// for different versions get different names.
		downloadPath = rootDir + version + "_" + fileNameOf(downloadUrl);

		downloadTask = new DownloadTask(this);
		downloadTask.start(downloadUrl, downloadPath);
	}

	final void cancelDownload() {
		if (downloadTask != null) {
			downloadTask.cancel();
		}
	}

	/**
	 * updateType must be set by a successful check first; switching on null throws
	 * NullPointerException.
	 */
	final void installDownload() {
		final ApkInstaller apkInstaller = new ApkInstaller(this);
		switch (updateType) {
		case APK:
			apkInstaller.installApk(context, downloadPath);
			break;

		case RES_ALL:
		case RES_INC:
			final String apkDir = H5Application.getInstance().getApkDir()
					+ File.separator;
			final String resDir = H5Application.getInstance().getResDir()
					+ File.separator;
			apkInstaller.unzipAsync(downloadPath, apkDir, resDir);
			break;

		default:
			break;
		}
	}

	@Override
	public Boolean onUpdateInfo(String info) {
		boolean error = false;

		JSONObject updateInfo;
		try {
			updateInfo = new JSONObject(info);
			status = updateInfo.getInt("status");

			// Only status 0 counts as success; any other status reports a failure carrying that
			// status.
			if (status == 0) {
				final JSONArray data = updateInfo.getJSONArray("data");

				// Only the first entry of data is used; an empty array makes get throw
				// JSONException, which is reported as a failure.
				final JSONObject first = (JSONObject) data.get(0);
				downloadUrl = first.getString("url");
				state = first.getString("state");
				showUpdate = true;
				// state maps to priority and type: 1 normal APK, 2 forced APK, 3 to 5 normal,
				// forced or quiet full resources, 6 to 8 the same for incremental; 0 means no
				// update. Other numbers reset state to "0" without changing priority or type.
				switch (Integer.parseInt(state)) {
				case 0:
					showUpdate = false;
					break;

				case 1: {
					priority = UpdatePriority.NORMAL;
					updateType = UpdateType.APK;
				}
					break;

				case 2:
					priority = UpdatePriority.FORCE;
					updateType = UpdateType.APK;
					break;

				case 3:
					priority = UpdatePriority.NORMAL;
					updateType = UpdateType.RES_ALL;
					break;

				case 4:
					priority = UpdatePriority.FORCE;
					updateType = UpdateType.RES_ALL;
					break;

				case 5:
					priority = UpdatePriority.QUIETLY;
					updateType = UpdateType.RES_ALL;
					break;

				case 6:
					priority = UpdatePriority.NORMAL;
					updateType = UpdateType.RES_INC;
					break;

				case 7:
					priority = UpdatePriority.FORCE;
					updateType = UpdateType.RES_INC;
					break;

				case 8:
					priority = UpdatePriority.QUIETLY;
					updateType = UpdateType.RES_INC;
					break;

				default:
					state = "0";
					break;
				}

				// Read after the switch, so a missing hint or ver fails the whole check even when
				// state is 0.
				hint = first.getString("hint");
				version = first.getString("ver");
			} else {
				error = true;
			}

		} catch (JSONException e) {
			error = true;
			e.printStackTrace();
		}

		// 4101 signals failure, with the server status in arg2, and 4097 signals success;
		// UpdateHandler switches on these codes.
		Message msg = new Message();
		if (error) {
			// update check failed
			msg.what = 4101;
			msg.arg1 = 0;
			msg.arg2 = status;
		} else {
			// update check succeeded
			msg.what = 4097;
		}

		messageHandler.sendMessage(msg);
		return true;
	}

	@Override
	public String invokeAction(String strActionName, Params parameter) {
		Logger.debug(logTag, "onControlOperation strActionName:" + strActionName);
		// Only check does anything; any other action name still returns success.
		if (strActionName.equals("check")) {
			// Reset so a failure report can't carry the status from an earlier check.
			status = 0;
			// A server param overrides the one from applyAttributes; with neither, the check
			// returns error and sends nothing.
			serverUrl = parameter.get("server", serverUrl);
			if (serverUrl == null) {
				return "error";
			}

			// parseBoolean ignores case, and anything other than "true" gives false; only manual
			// checks show the no-update toast.
			manualCheck = Boolean.parseBoolean(parameter.get("lastip", "false"));
			requestUpdateInfo();
		}

		return "success";
	}

	public void setContext(Context ctx) {
		this.context = ctx;
	}

	@Override
	public void applyAttributes(Params params, String value) {
		// Replaces serverUrl, setting it to null when the attribute is absent.
		serverUrl = params.get("server", null);
	}

	@Override
	public Boolean onDownloadState(String progress) {
		Message msg = new Message();
		// download progress
		msg.what = 4098;
		// UpdateHandler parses this string as JSON with integer download and progress fields.
		msg.obj = progress;
		messageHandler.sendMessage(msg);
		return true;
	}

	@Override
	public Boolean onInstallResult(String result) {
		Message msg = new Message();
		// download finished
		msg.what = 4099;
		msg.obj = result;
		messageHandler.sendMessage(msg);
		return true;
	}

	/**
	 * Messages go to messageHandler, not here; this override does nothing.
	 */
	@Override
	public void handleMessage(Message msg) {
	}
}
