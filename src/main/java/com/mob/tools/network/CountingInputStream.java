/*
 * Wraps another stream and forwards each call to it, keeping a running total of the bytes returned
 * by the two read methods. After each read that yields data, it passes that total to an optional
 * listener. HttpPart wraps part content in it before building the HTTP entity, so the listener
 * sees progress as the entity is read.
 */
package com.mob.tools.network;

import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends InputStream {
	private InputStream source;
	private long readBytes;
	private OnReadListener listener;

	public CountingInputStream(InputStream source) {
		this.source = source;
	}

	public void setOnReadListener(OnReadListener listener) {
		this.listener = listener;
	}

	/**
	 * @see java.io.InputStream#available()
	 */
	@Override
	public int available() throws IOException {
		return this.source.available();
	}

	/**
	 * @see java.io.InputStream#close()
	 */
	@Override
	public void close() throws IOException {
		this.source.close();
	}

	/**
	 * @see java.io.InputStream#mark(int)
	 */
	@Override
	public void mark(int readlimit) {
		this.source.mark(readlimit);
	}

	/**
	 * @see java.io.InputStream#markSupported()
	 */
	@Override
	public boolean markSupported() {
		return this.source.markSupported();
	}

	/**
	 * @see java.io.InputStream#read()
	 */
	@Override
	public int read() throws IOException {
		int n = this.source.read();
		// Only a real byte counts; the -1 returned at end of stream leaves the total unchanged and
		// fires no callback.
		if (n >= 0) {
			this.readBytes++;
			if(listener != null) {
				listener.onRead(readBytes);
			}
		}
		return n;
	}

	/**
	 * @see java.io.InputStream#read(byte[], int, int)
	 */
	@Override
	public int read(byte[] buffer, int off, int len) throws IOException {
		int bytes = this.source.read(buffer, off, len);
		// A result of 0 or -1 adds nothing and fires no callback. The listener gets the cumulative
		// count, so reads of 100 and then 50 bytes report 100 and then 150.
		if (bytes > 0) {
			this.readBytes += bytes;
			if(listener != null) {
				listener.onRead(readBytes);
			}
		}
		return bytes;
	}

	/**
	 * @see java.io.InputStream#reset()
	 */
	@Override
	public synchronized void reset() throws IOException {
		this.source.reset();
		// The count starts again at zero; it is not set back to its value at mark().
		this.readBytes = 0;
	}

	/**
	 * @see java.io.InputStream#skip(long)
	 */
	@Override
	public long skip(long n) {
		try {
			// Skipped bytes are not added to readBytes, and a checked IOException from the source
			// passes through undeclared.
			return this.source.skip(n);
		} catch (Throwable t) {
			throw throwUnchecked(t);
		}
	}

	// rethrows the original exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException throwUnchecked(Throwable t) throws T {
		// At each call site T is inferred as RuntimeException, so the cast is unchecked and the
		// original checked exception escapes as is; the return type lets callers write throw.
		throw (T) t;
	}
}
