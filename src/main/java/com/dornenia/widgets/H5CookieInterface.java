package com.dornenia.widgets;

/**
 * H5cookie操作
 */
interface H5CookieInterface {
	
	/**
	 * 
	 * @Description 得到cookie的值
	 *
	 * @param key
	 */
	String getCookie(String key);
	
	
	/**
	 * 
	 * @Description 移除指定键的cookie值
	 *
	 * @param key
	 */
	boolean removeCookie(String key);
	
	/**
	 * 
	 * @Description 设置键值对Cookie
	 *
	 * @param key
	 * @param value
	 */
	void setCookie(String key, String value);
	
}
