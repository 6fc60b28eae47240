// Stand-in for the Facebook SDK's helpers: reads a Graph answer.
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {
    /** Parses a Graph answer; an answer that carries an error is thrown as a FacebookError. */
    public static JSONObject parseJson(String response) throws JSONException, FacebookError {
        // A "true" or "false" answer fails to parse here, unlike the SDK, which turns "true" into
        // {value: true} and throws on "false".
        JSONObject json = new JSONObject(response);
        if (json.has("error")) {
            throw new FacebookError(json.getJSONObject("error").optString("message"));
        }
        return json;
    }
}
