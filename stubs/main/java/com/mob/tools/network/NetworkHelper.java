// Stands in for MobTools' com.mob.tools.network.NetworkHelper: rawGet, an HTTP GET whose body goes to the callback.
// The response handlers TextResponseCallback and StatusResponseCallback belong to it; nothing in the tree calls them.
package com.mob.tools.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkHelper {
	public void rawGet(String url, RawNetworkCallback callback) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			int status = conn.getResponseCode();
			if (status != 200) {
				throw new IOException("HTTP " + status + " " + url);
			}
			InputStream is = conn.getInputStream();
			callback.onResponse(is);
			is.close();
		} finally {
			conn.disconnect();
		}
	}
}
