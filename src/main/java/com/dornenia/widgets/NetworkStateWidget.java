/*
 * Process-wide singleton that relays network changes to script. applyAttributes reads the
 * onnetchange callback and an optional checkingouternet setting, then subscribes to a NetMonitor.
 * Each NetStateInfo the monitor publishes updates netState and is passed to the callback as JSON
 * such as {"netstate":1}. Script can read the last state with getNetState or start a check with
 * checknet, which runs NetworkCheckTask with the monitor's handler.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.dornenia.support.Logger;
import com.dornenia.support.Params;
import com.dornenia.support.StringUtils;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkStateWidget extends BaseWidget implements Observer {

	/**
	 * Created once by getInstance; later calls ignore their context argument and return the first
	 * instance.
	 */
	private static NetworkStateWidget instance = null;

	public static ConnectivityManager connectivityManager = null;

	private Context context;

	private String netChangeCallback = null;
	private NetMonitor netStateMonitor = null;
	/**
	 * Stays -1 until the first update, so getNetState returns {"netstate":"-1"} before any change
	 * arrives.
	 */
	private int netState = -1;

	private static String checkingOuterNet = null;

	private NetworkStateWidget(Context context) {
		this.context = context;
	}

	public static NetworkStateWidget getInstance(Context context) {
		synchronized (NetworkStateWidget.class) {
			if (instance == null) {
				instance = new NetworkStateWidget(context);
				// The ConnectivityManager is fetched only alongside the first instance and exposed
				// statically.
				connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
			}
		}
		return instance;
	}

	public static final void checkNetwork(Handler handler) {
		new NetworkCheckTask().execute(handler);
	}

	public static String getCheckingOuterNet() {
		return checkingOuterNet;
	}

	@Override
	public String invokeAction(String action, Params params) {
		String back = "";

		if (action.equals("getNetState")) {
			back = "{\"netstate\":\"" + netState + "\"}";
		} else if (action.equals("checknet"))
			NetworkStateWidget.checkNetwork(netStateMonitor.getHandler());

		return back;
	}

	@Override
	public void applyAttributes(Params params, String value) {
		netChangeCallback = params.getString("onnetchange", null);
		checkingOuterNet = params.getString("checkingouternet", null);
		netStateMonitor = new NetMonitor(context);
		netStateMonitor.addObserver(this);

	}

	/**
	 * Detaches from the monitor and unregisters it; does nothing if applyAttributes never ran.
	 */
	public void stopMonitoring() {
		if (netStateMonitor != null) {
			netStateMonitor.deleteObserver(this);
			netStateMonitor.unregister();
		}
	}

	@Override
	public void handleMessage(Message m) {
		Logger.info(logTag, m.toString());
	}

	@Override
	public void update(Observable observable, Object data) {
		// Updates that are not NetStateInfo are ignored.
		if (data instanceof NetStateInfo) {
			NetStateInfo nsi = (NetStateInfo) data;
			if (nsi != null) {

				JSONObject json = new JSONObject();
				try {
					json.put("netstate", nsi.state);
					netState = nsi.state;
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				if (StringUtils.isNotEmpty(checkingOuterNet)) {

					invokeCallback(netChangeCallback, new String[] { json.toString() });

				} else {
					invokeCallback(netChangeCallback, new String[] { json.toString() });

				}

			}
		}

	}

}
