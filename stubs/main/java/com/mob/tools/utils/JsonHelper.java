// Stands in for MobTools' JSON helper: fromHashMap(map) is the map as JSON text.
package com.mob.tools.utils;

import java.util.HashMap;

import org.json.JSONObject;

public class JsonHelper {
	public String fromHashMap(HashMap map) {
		return new JSONObject(map).toString();
	}
}
