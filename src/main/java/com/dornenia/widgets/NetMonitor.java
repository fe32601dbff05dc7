/*
 * Observable that reports connectivity changes. The constructor registers a receiver for
 * connectivity broadcasts, which posts state codes to a handler. That handler calls
 * notifyNetworkState here to push a NetStateInfo to the observers. unregister detaches the
 * receiver and is a no-op on any later call.
 */
package com.dornenia.widgets;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.dornenia.support.Logger;

import java.util.Observable;

class NetMonitor extends Observable {
	
	String tag = "NetMonitorControl";
	private Context context;
	private Handler handler;
	private NetMonitorReceiver receiver;
	
	public NetMonitor(Context context) {
		
		// A Handler built with no arguments binds to the current thread's Looper, so the
		// constructor must run on a thread that has one.
		this.handler = new NetMonitorHandler(this);
		
		this.context = context;
		
		Logger.debug(tag, "NetMonitorControl  registerReceiver");
		
		receiver = new NetMonitorReceiver(handler);
		
		IntentFilter filter = new IntentFilter();
		
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		context.registerReceiver(receiver, filter);
	}

	public void unregister(){
		if(receiver != null){
			context.unregisterReceiver(receiver);
			// Clearing the field makes a second unregister skip the call, which would otherwise
			// throw for an unregistered receiver.
			receiver = null;
		}
	}
	
	void notifyNetworkState(NetStateInfo info) {
		// With no observers the change flag is not set and nothing is sent.
		if (countObservers() > 0) {
			setChanged();
			notifyObservers(info);
		}
	}
	
	public Handler getHandler(){ 
		return handler;
	}
	
}
