// Stands in for MobTools' JSON helper (ProGuard name com.mob.tools.utils.g): a(map) is the map as JSON text.
package com.mob.tools.utils;

import java.util.HashMap;

import org.json.JSONObject;

public class g {
	public String a(HashMap map) {
		return new JSONObject(map).toString();
	}
}
