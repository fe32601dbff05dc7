/*
 * On each connectivity broadcast, reads the active network and sends the handler a message with a
 * net code: 2 for no network, 1 for mobile and 0 for Wi-Fi. On Wi-Fi it also starts an outer
 * network check when one is configured. A missing permission is logged and the broadcast is
 * ignored.
 */
package com.dornenia.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dornenia.support.Logger;
import com.dornenia.support.StringUtils;

class NetMonitorReceiver extends BroadcastReceiver {

	private Handler handler;
	String tag = "NetMonitorReceiver";
	
	public NetMonitorReceiver(Handler handler){
		this.handler = handler;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			//without ACCESS_NETWORK_STATE permission,thrown a SecurityException
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			Message m = new Message();
			if (handler != null) {
				Bundle bd = new Bundle();
				if (info == null){
					bd.putInt("net", 2);
				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					bd.putInt("net", 1);
				} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					bd.putInt("net", 0);
					
					// The check runs only when a checking target is set, and it is given the same
					// handler.
					if(StringUtils.isNotEmpty(NetworkStateWidget.getCheckingOuterNet())){
						NetworkStateWidget.checkNetwork(handler);
					}
				}
				// Any other network type adds no key, so the handler reads the code as 0.
				m.setData(bd);
				handler.sendMessage(m);
			} else {
				// This exception is not a SecurityException, so it escapes the catch below.
				throw new NullPointerException("the current handle object is null, maybe is fatal.");
			}
		} catch(SecurityException e){			
			Logger.debug(tag, "SecurityException:" + e.getMessage());
		}

	}
}
