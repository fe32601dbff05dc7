// Stands in for MobTools' read listener: a(n) gets the bytes read so far.
package com.mob.tools.network;

public interface OnReadListener {
	void a(long readBytes);
}
