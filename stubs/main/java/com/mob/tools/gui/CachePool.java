// Stands in for MobTools' com.mob.tools.gui.CachePool: BitmapProcessor's memory cache, least recently used out first.
package com.mob.tools.gui;

import java.util.LinkedHashMap;
import java.util.Map;

class CachePool extends LinkedHashMap {
	private final int capacity;

	CachePool(int capacity) {
		super(16, 0.75f, true);
		this.capacity = capacity;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		return size() > capacity;
	}

	@Override
	public synchronized Object get(Object key) {
		return super.get(key);
	}

	@Override
	public synchronized Object put(Object key, Object value) {
		return super.put(key, value);
	}
}
