// JSON array of the tree's JSON package, a thin class over json-simple's JSONArray.
package a.a.a;

import org.json.simple.JSONArray;

public class a_2 extends JSONArray {
}
