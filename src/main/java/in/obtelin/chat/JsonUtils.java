/*
 * Gson JsonObject field readers that treat a missing key and an explicit JSON null alike. Both
 * return a default instead of throwing.
 */
package in.obtelin.chat;

import android.util.Pair;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JsonUtils {

    /**
     * The flag separates an absent value from a present one; when the flag is false, the element
     * is null.
     */
    public static Pair<Boolean, JsonElement> getElementPair(JsonObject obj, String key) {
        JsonElement element = obj.get(key);
        if(element != null && !element.isJsonNull()) {
            return Pair.create(true, element);
        }
        return Pair.create(false, null);
    }

    public static boolean getBoolean(JsonObject obj, String key) {
        JsonElement element = obj.get(key);
        if(element != null && !element.isJsonNull()) {
            // Only absence and null are defaulted. Any other JSON value is handed to Gson's
            // conversion unchanged.
            return element.getAsBoolean();
        }
        return false;
    }

    public static long getLong(JsonObject obj, String key) {
        JsonElement element = obj.get(key);
        if(element != null && !element.isJsonNull()) {
            return element.getAsLong();
        }
        // An absent field and a stored 0 both give 0; getElementPair tells them apart.
        return 0;
    }

    public static String getString(JsonObject obj, String key) {
        JsonElement element = obj.get(key);
        if(element != null && !element.isJsonNull()) {
            return element.getAsString();
        }
        // Absent or null gives an empty string rather than null.
        return "";
    }
}
