package com.mob.tools.network;

import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends InputStream {
	private InputStream a;
	private long b;
	private OnReadListener c;

	public CountingInputStream(InputStream source) {
		this.a = source;
	}

	public void setOnReadListener(OnReadListener listener) {
		this.c = listener;
	}

	/**
	 * @see java.io.InputStream#available()
	 */
	@Override
	public int available() throws IOException {
		return this.a.available();
	}

	/**
	 * @see java.io.InputStream#close()
	 */
	@Override
	public void close() throws IOException {
		this.a.close();
	}

	/**
	 * @see java.io.InputStream#mark(int)
	 */
	@Override
	public void mark(int readlimit) {
		this.a.mark(readlimit);
	}

	/**
	 * @see java.io.InputStream#markSupported()
	 */
	@Override
	public boolean markSupported() {
		return this.a.markSupported();
	}

	/**
	 * @see java.io.InputStream#read()
	 */
	@Override
	public int read() throws IOException {
		int n = this.a.read();
		if (n >= 0) {
			this.b++;
			if(c != null) {
				c.onRead(b);
			}
		}
		return n;
	}

	/**
	 * @see java.io.InputStream#read(byte[], int, int)
	 */
	@Override
	public int read(byte[] buffer, int off, int len) throws IOException {
		int bytes = this.a.read(buffer, off, len);
		if (bytes > 0) {
			this.b += bytes;
			if(c != null) {
				c.onRead(b);
			}
		}
		return bytes;
	}

	/**
	 * @see java.io.InputStream#reset()
	 */
	@Override
	public synchronized void reset() throws IOException {
		this.a.reset();
		this.b = 0;
	}

	/**
	 * @see java.io.InputStream#skip(long)
	 */
	@Override
	public long skip(long n) {
		try {
			return this.a.skip(n);
		} catch (Throwable t) {
			throw throwUnchecked(t);
		}
	}

	// rethrows the original exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException throwUnchecked(Throwable t) throws T {
		throw (T) t;
	}
}
