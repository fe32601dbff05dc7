// Stands in for MobTools' com.mob.tools.network.RawNetworkCallback: gets the body of a response.
package com.mob.tools.network;

import java.io.InputStream;

public interface RawNetworkCallback {
	void onResponse(InputStream is);
}
