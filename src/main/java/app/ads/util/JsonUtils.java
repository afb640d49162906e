/*
 * Compares JSON objects by structure rather than identity. isEqual settles nulls and key counts,
 * then walks one object's keys and passes each pair of values to valueEqual. valueEqual recurses
 * into nested objects, walks arrays element by element in order, and compares anything else with
 * equals.
 */
package app.ads.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

public class JsonUtils {

    /**
     * Deep equality: the same keys with equal values, whatever their order. Two nulls are equal.
     */
    public static boolean isEqual(JSONObject a, JSONObject b) {
        if (a == null || b == null) {
            return a == b;
        }
        // Equal key counts plus every key of a being found in b means the two key sets match, so b
        // never has to be walked on its own.
        if (a.length() != b.length()) {
            return false;
        }
        Iterator<String> keys = a.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!b.has(key) || !valueEqual(a.opt(key), b.opt(key))) {
                return false;
            }
        }
        return true;
    }

    private static boolean valueEqual(Object a, Object b) {
        if (a instanceof JSONObject && b instanceof JSONObject) {
            return isEqual((JSONObject) a, (JSONObject) b);
        }
        if (a instanceof JSONArray && b instanceof JSONArray) {
            JSONArray x = (JSONArray) a, y = (JSONArray) b;
            if (x.length() != y.length()) {
                return false;
            }
            for (int i = 0; i < x.length(); i++) {
                if (!valueEqual(x.opt(i), y.opt(i))) {
                    return false;
                }
            }
            return true;
        }
        // Scalars and mixed kinds, such as an object against an array, end here; a null on either
        // side equals only another null.
        return a == null ? b == null : a.equals(b);
    }
}
