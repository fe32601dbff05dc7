/*
 * Builds a JSON description of the device and app, and sends it with the server URL by starting a
 * RequestThread on each sendRequest. sendRequest stores the URL and body in package-visible fields
 * and passes this object to the thread. The callback is set separately, which is why UpdateChecker
 * calls setCallback before sendRequest.
 */
package com.dornenia.widgets;

import android.content.Context;

import com.dornenia.app.H5Application;
import com.dornenia.support.DeviceInfo;
import com.dornenia.support.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateRequester {

	UpdateCallback callback = null;
	String serverUrl = null;
	String requestBody = null;

	public UpdateRequester() {
	}

	private String buildRequestJson(Context context) {
		// Returns the JSON text, or null if any put throws.
		String ret = "";

		JSONObject jsonClient = null;
		try {
			jsonClient = new JSONObject();
			// Constant value sent unchanged with every request.
			jsonClient.put("inter_num", "0020");
			jsonClient.put("channelid", H5Application.getInstance()
					.getChannelId());
			jsonClient.put("os", "android");
			jsonClient.put("osver", DeviceInfo.osVersion());
			jsonClient.put("model", DeviceInfo.model());
			jsonClient.put("screen", DeviceUtils.screenSize());
			jsonClient.put("network", DeviceInfo.networkType());
			jsonClient.put("token", H5Application.getInstance().getToken());
			jsonClient.put("mac", DeviceInfo.macAddress());
			jsonClient.put("ip", DeviceInfo.ipAddress());
			jsonClient.put("area", DeviceInfo.area());

			jsonClient.put("appid", H5Application.getInstance().getAppId());
			jsonClient.put("uuid", DeviceInfo.uuid());
			jsonClient.put("ver", H5Application.getInstance().getVersionName());
			jsonClient.put("installtime", H5Application.getInstance().getInstallTime());
			jsonClient.put("firstruntime", H5Application.getInstance().getFirstRunTime());

			ret = jsonClient.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			ret = null;
		}

		return ret;
	}

	/**
	 * Each call starts a new thread; the body is built on the calling thread before the thread
	 * starts.
	 */
	public void sendRequest(Context context, String serverUrl) {
		this.serverUrl = serverUrl;
		this.requestBody = buildRequestJson(context);
		new RequestThread(this).start();
	}

	public void setCallback(UpdateCallback callback) {
		this.callback = callback;
	}
}
