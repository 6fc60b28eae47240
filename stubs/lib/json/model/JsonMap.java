// Stand-in for the social library's JSON map: string pairs written as a JSON object, over json-simple.
package lib.json.model;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.simple.JSONObject;

public final class JsonMap {
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		values.put(key, value);
	}

	public String toJsonString() {
		return JSONObject.toJSONString(values);
	}
}
