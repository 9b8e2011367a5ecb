/*
 * Reads single fields from a Gson JsonObject and treats a missing key the same as an explicit JSON
 * null. In that case each getter returns a fixed default (false, 0 or an empty string). The pair
 * variant reports presence separately, so callers can tell absence from a real value.
 */
package in.obtelin.chat;

import android.util.Pair;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JsonFieldUtils {

    /**
     * first is true only when the field exists and is not JSON null; second is then that element,
     * otherwise null.
     */
    public static Pair<Boolean, JsonElement> getJsonElementPair(JsonObject jsonObject, String jsonField) {
        JsonElement jsonElement = jsonObject.get(jsonField);

        if(jsonElement == null || jsonElement.isJsonNull()) {
            return Pair.create(false, null);
        }else {
            return Pair.create(true, jsonElement);
        }
    }

    public static boolean getJsonBoolean(JsonObject jsonObject, String jsonField) {
        JsonElement jsonElement = jsonObject.get(jsonField);

        if(jsonElement == null || jsonElement.isJsonNull()) {
            return false;
        }else {
            // A present value that Gson cannot convert makes the getter throw instead of falling
            // back to the default.
            return jsonElement.getAsBoolean();
        }
    }

    public static long getJsonLong(JsonObject jsonObject, String jsonField) {
        JsonElement jsonElement = jsonObject.get(jsonField);

        if(jsonElement == null || jsonElement.isJsonNull()) {
            return 0;
        }else {
            return jsonElement.getAsLong();
        }
    }

    public static String getJsonString(JsonObject jsonObject, String jsonField) {
        JsonElement jsonElement = jsonObject.get(jsonField);

        if(jsonElement == null || jsonElement.isJsonNull()) {
            return "";
        }else {
            return jsonElement.getAsString();
        }
    }
}
