/*
 * Static readers of device and network facts, taken from android.os.Build, the system connectivity
 * and Wi-Fi services, the network interfaces, the default locale and the secure Android ID. The
 * service lookups go through H5Application.getInstance(), so they need the application to have
 * been created first.
 */
package com.dornenia.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.dornenia.app.H5Application;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * 设备信息, 升级请求和手机信息使用
 */
public class DeviceInfo {

	public static String osVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String model() {
		return Build.MODEL;
	}

	/** 当前网络类型: wifi, mobile 或 none */
	public static String networkType() {
		ConnectivityManager cm = (ConnectivityManager) H5Application.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Any connected network that is not Wi-Fi, for example Ethernet, is reported as mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	public static String macAddress() {
		WifiManager wm = (WifiManager) H5Application.getInstance().getSystemService(Context.WIFI_SERVICE);
		// A missing Wi-Fi service or a null connection info gives "".
		return wm == null || wm.getConnectionInfo() == null ? "" : wm.getConnectionInfo().getMacAddress();
	}

	public static String ipAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// Takes the first non-loopback address whose raw form is 4 bytes, which is
					// IPv4, in enumeration order. IPv6 addresses (16 bytes) are skipped, and "" is
					// returned when nothing matches or enumeration throws.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String area() {
		return Locale.getDefault().getCountry();
	}

	public static String uuid() {
		return Settings.Secure.getString(H5Application.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
