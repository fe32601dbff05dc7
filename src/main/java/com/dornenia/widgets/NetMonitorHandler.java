/*
 * Turns connectivity messages into a NetStateInfo for the monitor: it reads the net code from the
 * message bundle, keeps 0, 1 and 3, and maps anything else to 2.
 */
package com.dornenia.widgets;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class NetMonitorHandler extends Handler {
		
	final NetMonitor monitor;

	NetMonitorHandler(NetMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle bd = msg.getData();
		if (bd != null) {
			// getInt returns 0 when the key is absent, so a bundle without a net entry reports 0.
			int state = bd.getInt("net");
			NetStateInfo info = new NetStateInfo();			
			if (state == 1)
				info.state = 1;
			else if (state == 0)
				info.state = 0;
			else if (state == 3)
				info.state = 3;
			else
				info.state = 2;
			monitor.notifyNetworkState(info);
		}
	}
}
