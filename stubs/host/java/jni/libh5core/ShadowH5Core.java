// 引擎 libH5Core 的替身: jni.libh5core.H5Core 的 Robolectric shadow.
// 原生引擎无法取得, 这里只为 Java 一侧做引擎做过的事: 用 jsoup 读页面, 为每个标签回调 H5Core.
package jni.libh5core;

import android.os.Looper;

import com.dornenia.app.H5Application;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import static org.robolectric.Shadows.shadowOf;

@Implements(H5Core.class)
public class ShadowH5Core {

	/** 一个窗口: 页面的标签树和每个标签的视图 */
	static class Window {
		String name;
		final List<Element> marks = new ArrayList<>();
		final Map<Element, Long> ids = new IdentityHashMap<>();
		final Map<Long, Object> views = new HashMap<>();
		long active;

		Element element(long mark) {
			int i = (int) (mark - ids.get(marks.get(0)));
			return i >= 0 && i < marks.size() ? marks.get(i) : null;
		}

		long mark(Element e) {
			Long id = e == null ? null : ids.get(e);
			return id == null ? 0 : id;
		}
	}

	private static final Map<Long, Window> windows = new HashMap<>();
	private static final Map<String, ArrayDeque<Long>> names = new HashMap<>();
	private static final List<String> scripts = new ArrayList<>();
	private static long nextWindow = 1;
	private static long nextMark = 1;

	@Resetter
	public static synchronized void reset() {
		windows.clear();
		names.clear();
		scripts.clear();
	}

	/** 记录下的脚本调用, 每条为 "名字 参数" */
	public static synchronized List<String> scripts() {
		return new ArrayList<>(scripts);
	}

	public static synchronized long window(String name) {
		ArrayDeque<Long> handles = names.get(name);
		return handles == null || handles.isEmpty() ? 0 : handles.peekLast();
	}

	/**
	 * 页面脚本调用控件的操作: 像原生引擎一样在引擎线程上调用 OnControlOperation,
	 * 等它返回时让主线程的消息循环继续运行.
	 */
	public static String control(String windowName, String markId, String action, String params) throws InterruptedException {
		long window = window(windowName);
		String[] result = new String[1];
		Thread engine = new Thread(() -> result[0] = H5Core.getInstance().OnControlOperation(window, markId, action, params), "H5Engine");
		engine.start();
		while (engine.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			engine.join(5);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return result[0];
	}

	@Implementation
	protected int JNI_InitEngine(String dataBaseFile, String faviconDatabaseFile, String cookiesDatabaseFile, String cachePath) {
		return 0;
	}

	@Implementation
	protected int JNI_UnInitEngine() {
		return 0;
	}

	@Implementation
	protected long JNI_WindowCreate(String name) {
		return load(name, name);
	}

	@Implementation
	protected long JNI_WindowCreateEx(String name, String url) {
		return load(name, url);
	}

	private long load(String page, String name) {
		Document doc;
		try {
			File file = new File(H5Application.getInstance().getResDir(), page);
			doc = file.isFile() ? Jsoup.parse(file, "UTF-8") : Jsoup.parse("");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		Window w = new Window();
		w.name = name;
		w.marks.add(doc.child(0));
		w.marks.addAll(doc.body().getAllElements());
		long handle;
		synchronized (ShadowH5Core.class) {
			handle = nextWindow++;
			for (Element e : w.marks) {
				w.ids.put(e, nextMark++);
			}
			windows.put(handle, w);
			names.computeIfAbsent(name, k -> new ArrayDeque<>()).add(handle);
		}
		for (Element e : w.marks) {
			w.active = w.mark(e);
			w.views.put(w.active, H5Core.getInstance().OnCreateView(handle));
		}
		return handle;
	}

	@Implementation
	protected int JNI_WindowDestroy(String name) {
		Long handle;
		synchronized (ShadowH5Core.class) {
			ArrayDeque<Long> handles = names.get(name);
			handle = handles == null ? null : handles.pollFirst();
		}
		Window w = handle == null ? null : windows.get(handle);
		if (w == null) {
			return -1;
		}
		for (int i = w.marks.size() - 1; i >= 0; i--) {
			w.active = w.mark(w.marks.get(i));
			H5Core.getInstance().OnDestroyView(handle);
		}
		synchronized (ShadowH5Core.class) {
			windows.remove(handle);
		}
		return 0;
	}

	@Implementation
	protected long JNI_GetWindowByName(String name) {
		return window(name);
	}

	@Implementation
	protected String JNI_GetWindowName(long window) {
		Window w = windows.get(window);
		return w == null ? null : w.name;
	}

	@Implementation
	protected int JNI_WindowActive(String name) {
		H5Core.getInstance().OnActiveView(window(name));
		return 0;
	}

	@Implementation
	protected int JNI_WindowHide(String name) {
		H5Core.getInstance().OnHideView(window(name));
		return 0;
	}

	@Implementation
	protected String JNI_CallScriptMethod(String name, String args) {
		synchronized (ShadowH5Core.class) {
			scripts.add(name + " " + args);
		}
		System.out.println("script " + name + " " + args);
		return "";
	}

	@Implementation
	protected long JNI_GetActiveMark(long window) {
		Window w = windows.get(window);
		return w == null ? 0 : w.active;
	}

	@Implementation
	protected String JNI_GetMarkName(long window, long mark) {
		Element e = windows.get(window).element(mark);
		return e == null ? null : e.tagName();
	}

	/** 所有属性, 以及 style 中的每条声明, 放在一个扁平的 JSON 对象里 */
	@Implementation
	protected String JNI_GetMarkAttrib(long window, long mark) {
		Element e = windows.get(window).element(mark);
		JSONObject json = new JSONObject();
		try {
			for (Attribute a : e.attributes()) {
				json.put(a.getKey(), a.getValue());
			}
			for (String declaration : e.attr("style").split(";")) {
				int colon = declaration.indexOf(':');
				if (colon > 0) {
					json.put(declaration.substring(0, colon).trim(), declaration.substring(colon + 1).trim());
				}
			}
		} catch (JSONException ex) {
			throw new RuntimeException(ex);
		}
		return json.toString();
	}

	@Implementation
	protected String JNI_SearchMarkAttrib(long window, long mark, String key) {
		Element e = windows.get(window).element(mark);
		return e == null || !e.hasAttr(key) ? null : e.attr(key);
	}

	@Implementation
	protected long JNI_GetMarkPreNeighbor(long window, long mark) {
		Window w = windows.get(window);
		Element e = w.element(mark);
		return e == null ? 0 : w.mark(e.previousElementSibling());
	}

	@Implementation
	protected long JNI_GetMarkOwner(long window, long mark) {
		Window w = windows.get(window);
		Element e = w.element(mark);
		return e == null ? 0 : w.mark(e.parent());
	}

	@Implementation
	protected String JNI_GetMarkValue(long window, long mark) {
		Element e = windows.get(window).element(mark);
		return e == null ? null : e.ownText();
	}

	@Implementation
	protected Object JNI_GetMarkView(long window, long mark) {
		Window w = windows.get(window);
		return w == null ? null : w.views.get(mark);
	}

	@Implementation
	protected long JNI_GetMarkById(long window, String id) {
		Window w = windows.get(window);
		return w == null || id == null || id.isEmpty() ? 0 : w.mark(w.marks.get(0).ownerDocument().getElementById(id));
	}
}
