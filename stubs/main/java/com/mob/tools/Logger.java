// Stands in for MobTools' com.mob.tools.Logger: the calls the tree makes, written to android.util.Log.
package com.mob.tools;

import android.util.Log;

public class Logger {
	private static final Logger instance = new Logger();

	public static Logger getInstance() {
		return instance;
	}

	public void d(String msg) {
		Log.d("MobTools", msg);
	}

	public void w(Throwable t) {
		Log.w("MobTools", t);
	}
}
