/*
 * Process-wide singleton that holds one pending UriCallback. Setting a new callback replaces the
 * previous one, and getCallback returns null until one is set.
 */
package com.dornenia.activity;

/**
 * 记录等待选择结果(图片、文件)的控件
 */
public class ComponentRegistry {

	private static final ComponentRegistry instance = new ComponentRegistry();
	private UriCallback callback = null;

	public static ComponentRegistry getInstance() {
		return instance;
	}

	public void setUriCallback(UriCallback callback) {
		this.callback = callback;
	}

	public UriCallback getCallback() {
		return callback;
	}
}
