// Stands in for MobTools' HTTP response callback: a(response) handles a response.
package com.mob.tools.network;

import org.apache.http.HttpResponse;

public interface HttpResponseCallback {
	void a(HttpResponse response);
}
