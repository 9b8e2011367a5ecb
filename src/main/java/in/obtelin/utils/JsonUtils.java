/*
 * Wraps one shared Gson instance for turning objects into JSON and back.
 */
package in.obtelin.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonUtils {

    private static Gson gson = new GsonBuilder()
            .disableHtmlEscaping()
            .create();

    /**
     * Malformed JSON or a type mismatch is printed and returned as null, whereas fromJsonType lets
     * the same RuntimeException reach the caller.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T fromJsonType(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return object == null ? null : gson.toJson(object);
    }
}
