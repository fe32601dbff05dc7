/*
 * Joins parts in the order they were appended: its stream reads each part's stream in turn, and
 * its length is the sum of the parts' lengths, so the entity size matches the joined bytes.
 */
package com.mob.tools.network;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class MultiPart extends HttpPart {
	private ArrayList parts;

	public MultiPart() {
		parts = new ArrayList();
	}

	public MultiPart append(HttpPart source) {
		parts.add(source);
		return this;
	}

	@Override
	protected InputStream getInputStream() {
		MultiPartInputStream cis = new MultiPartInputStream();
		for (Iterator iter = parts.iterator(); iter.hasNext();) {
			HttpPart source = (HttpPart) iter.next();
			// Every child stream is opened here, up front, so a part that fails to open (such as a
			// missing file) fails the whole call.
			cis.addStream(source.getInputStream());
		}
		return cis;
	}

	@Override
	protected long length() {
		long total = 0;
		for (Iterator iter = parts.iterator(); iter.hasNext();) {
			HttpPart source = (HttpPart) iter.next();
			total += source.length();
		}
		return total;
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		for (Iterator iter = parts.iterator(); iter.hasNext();) {
			HttpPart source = (HttpPart) iter.next();
			s.append(source.toString());
		}
		return s.toString();
	}
}
