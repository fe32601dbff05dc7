// Stands in for MobTools' HTTP response callback: onResponse(response) handles a response.
package com.mob.tools.network;

import org.apache.http.HttpResponse;

public interface HttpResponseCallback {
	void onResponse(HttpResponse response);
}
