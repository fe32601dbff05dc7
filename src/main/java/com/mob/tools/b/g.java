package com.mob.tools.b;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class g extends c {
	private ArrayList a;

	public g() {
		a = new ArrayList();
	}

	public g a(c source) {
		a.add(source);
		return this;
	}

	@Override
	protected InputStream a() {
		h cis = new h();
		for (Iterator iter = a.iterator(); iter.hasNext();) {
			c source = (c) iter.next();
			cis.a(source.a());
		}
		return cis;
	}

	@Override
	protected long b() {
		long total = 0;
		for (Iterator iter = a.iterator(); iter.hasNext();) {
			c source = (c) iter.next();
			total += source.b();
		}
		return total;
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		for (Iterator iter = a.iterator(); iter.hasNext();) {
			c source = (c) iter.next();
			s.append(source.toString());
		}
		return s.toString();
	}
}
