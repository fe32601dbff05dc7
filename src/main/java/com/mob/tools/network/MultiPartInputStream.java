/*
 * Reads a list of streams back to back as one stream. b indexes the stream now being read, and a
 * stream's end-of-input moves reading on to the next, until none are left.
 */
package com.mob.tools.network;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class MultiPartInputStream extends InputStream {
	private int b;// 当前的流索引
	private ArrayList a;// 流

	MultiPartInputStream() {
		a = new ArrayList();
	}

	/**
	 * This is also true once b has moved past the last stream, which is how reads and available()
	 * report the end.
	 */
	private boolean isEnd() {
		return a == null || b >= a.size();
	}

	public void addStream(InputStream s) {
		a.add(s);
	}

	/**
	 * @see java.io.InputStream#available()
	 */
	@Override
	public int available() throws IOException {
		return isEnd() ? 0 : ((InputStream) a.get(b)).available();
	}

	/**
	 * @see java.io.InputStream#close()
	 */
	@Override
	public void close() throws IOException {
		for (Iterator it = a.iterator(); it.hasNext();) {
			((InputStream) it.next()).close();
		}
	}

	/**
	 * @see java.io.InputStream#read()
	 */
	@Override
	public int read() throws IOException {
		int n = -1;
		if (!isEnd()) {
			// The loop passes over streams that are already exhausted or empty. Once b passes the
			// last stream, n stays -1 and later calls return -1 at once through isEnd.
			while ((n = ((InputStream) a.get(b)).read()) < 0) {
				b++;
				if (b >= a.size()) {
					break;
				}
			}
		}
		return n;
	}

	/**
	 * @see java.io.InputStream#read(byte[], int, int)
	 */
	@Override
	public int read(byte[] buffer, int off, int len) throws IOException {
		int n = -1;
		if (!isEnd()) {
			// One call never spans two streams, so it can return fewer than len bytes at a
			// boundary.
			while ((n = ((InputStream) a.get(b)).read(buffer, off, len)) < 0) {
				b++;
				if (b >= a.size()) {
					break;
				}
			}
		}
		return n;
	}

	/**
	 * @see java.io.InputStream#skip(long)
	 */
	@Override
	public long skip(long n) throws IOException {
		// Always throws, so this stream cannot be skipped.
		throw new IOException();
	}

}
