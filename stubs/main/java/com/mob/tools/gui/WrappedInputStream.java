// Stands in for MobTools' com.mob.tools.gui.WrappedInputStream: a network stream whose skip() skips all it is asked to,
// which BitmapFactory needs.
package com.mob.tools.gui;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

class WrappedInputStream extends FilterInputStream {
	WrappedInputStream(InputStream in) {
		super(in);
	}

	@Override
	public long skip(long n) throws IOException {
		long skipped = 0;
		while (skipped < n) {
			long s = in.skip(n - skipped);
			if (s == 0) {
				if (read() < 0) {
					break;
				}
				s = 1;
			}
			skipped += s;
		}
		return skipped;
	}
}
