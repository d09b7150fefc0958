package jsonutils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Checks of stored JSON lists.
 */
public final class JsonArrayUtils {

    private JsonArrayUtils() {
    }

    /** Throws when an entry of the array is not a string. */
    public static void validate(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (!(array.get(i) instanceof String)) {
                throw new JSONException("Entry " + i + " is not a text");
            }
        }
    }
}
