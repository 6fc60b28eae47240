// JSON object of the tree's JSON package, a thin class over json-simple's JSONObject.
package a.a.a;

import org.json.simple.JSONObject;

public class c extends JSONObject {
    /** The object as JSON text. */
    public String c_() {
        return toJSONString();
    }
}
