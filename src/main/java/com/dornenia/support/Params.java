/*
 * Holds a tag's attributes and style as one flat JSONObject parsed from the engine's text, and
 * every typed getter reads that same map, so attribute, style and text keys share one namespace.
 * Subclasses override parseDownState to pull out extra state after calling the super version, as
 * StyleParser does. The static helpers strip a px suffix, unwrap url(...) values and map page
 * paths to either URLs or local file paths, with relative paths anchored in the application's res
 * directory.
 */
package com.dornenia.support;

import com.dornenia.app.H5Application;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签的属性和样式: 引擎交来的扁平 JSON 文本, 每个属性和 style 中的每条声明各为一个键
 */
public class Params {

	protected JSONObject json = new JSONObject();
	private String source = null;

	public Params() {
	}

	public Params(String source) {
		// The constructor calls the overridable parseDownState, so a subclass override runs before
		// the subclass's own field initializers.
		parseDownState(source);
	}

	/**
	 * 解析属性文本, 子类在此读取各自的状态(如按下状态)
	 */
	public void parseDownState(String source) {
		this.source = source;
		try {
			// Empty or unparsable text leaves an empty object, so every getter falls back to its
			// default; the raw text is still kept for getSource.
			json = StringUtils.isEmpty(source) ? new JSONObject() : new JSONObject(source);
		} catch (JSONException e) {
			Logger.warn(Params.class, "the current params is not json: " + source);
			json = new JSONObject();
		}
	}

	public String getSource() {
		return source;
	}

	public String getString(String key, String defaultValue) {
		// A missing key or a JSON null returns the default. Any other value, including a number or
		// boolean, comes back in its string form.
		return json.has(key) && !json.isNull(key) ? json.optString(key) : defaultValue;
	}

	public String get(String key, String defaultValue) {
		return getString(key, defaultValue);
	}

	public String getAttribute(String key, String defaultValue) {
		return getString(key, defaultValue);
	}

	public String getStyle(String key, String defaultValue) {
		return getString(key, defaultValue);
	}

	public String getText(String key, String defaultValue) {
		return getString(key, defaultValue);
	}

	public String getValue(String key, String defaultValue) {
		return getString(key, defaultValue);
	}

	/**
	 * JSON 数组, 可以是数组本身或者数组的文本
	 */
	public JSONArray getArray(String key, JSONArray defaultValue) {
		Object value = json.opt(key);
		if (value instanceof JSONArray) {
			return (JSONArray) value;
		}
		try {
			// A string value is parsed as array text, for example "[1,2]". A missing key, or text
			// that is not an array, returns the default.
			return value == null ? defaultValue : new JSONArray(value.toString());
		} catch (JSONException e) {
			return defaultValue;
		}
	}

	public Dimension getDimension(String key, Dimension defaultValue) {
		String value = getString(key, null);
		// An empty string is treated like a missing key.
		return StringUtils.isEmpty(value) ? defaultValue : new Dimension(value);
	}

	/** "12px" -> "12" */
	public static String parseDimension(String value) {
		// The match is case-insensitive and only at the end: " 12PX " gives "12", while "px12" is
		// unchanged.
		return value == null ? null : value.trim().replaceFirst("(?i)px$", "").trim();
	}

	public String toJson() {
		return json.toString();
	}

	/** "url(a.png)" -> "a.png" */
	public static String extractUrl(String value) {
		if (value == null) {
			return null;
		}
		String s = value.trim();
		if (s.startsWith("url(") && s.endsWith(")")) {
			s = s.substring(4, s.length() - 1).trim();
		}
		// Drops the first character and the last one, which is taken to be the closing quote. For
		// example, url('a.png') becomes 'a.png' and then a.png.
		if (s.length() > 1 && (s.startsWith("'") || s.startsWith("\""))) {
			s = s.substring(1, s.length() - 1);
		}
		return s;
	}

	/**
	 * 页面中的路径: http(s) 网址原样返回, file:// 和绝对路径为本地文件, 其他为资源目录下的文件
	 */
	public static String resolvePath(String path) {
		if (StringUtils.isEmpty(path)) {
			return null;
		}
		if (path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		if (path.startsWith("file://")) {
			return path.substring("file://".length());
		}
		if (path.startsWith(File.separator)) {
			return path;
		}
		// For example, "img/a.png" becomes the files directory plus /res/img/a.png; calling
		// getResDir also creates the res directory if it is missing.
		return H5Application.getInstance().getResDir() + File.separator + path;
	}
}
