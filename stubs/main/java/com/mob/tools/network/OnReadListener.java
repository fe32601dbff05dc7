// Stands in for MobTools' read listener: onRead(n) gets the bytes read so far.
package com.mob.tools.network;

public interface OnReadListener {
	void onRead(long readBytes);
}
