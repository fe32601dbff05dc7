// Stands in for xUtils 2's HttpUtils (ProGuard name com.b.a.c, which javac can't tell from the package com.b.a.c,
// hence c_2): a(url, target, autoResume, autoRename, callback) is download(...), which starts the download.
package com.b.a;

public class c_2 {
	public com.b.a.d.c a(String url, String target, boolean autoResume, boolean autoRename,
			com.b.a.d.a.d callback) {
		com.b.a.d.c handler = new com.b.a.d.c(url, target, autoResume, autoRename, callback);
		handler.start();
		return handler;
	}
}
