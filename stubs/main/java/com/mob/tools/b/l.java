// Stands in for MobTools' read listener (ProGuard name com.mob.tools.b.l): a(n) gets the bytes read so far.
package com.mob.tools.b;

public interface l {
	void a(long readBytes);
}
