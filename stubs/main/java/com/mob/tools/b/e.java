// Stands in for MobTools' HttpResponseCallback (ProGuard name com.mob.tools.b.e): a(response) handles a response.
package com.mob.tools.b;

import org.apache.http.HttpResponse;

public interface e {
	void a(HttpResponse response);
}
