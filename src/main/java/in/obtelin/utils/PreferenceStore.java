/*
 * Wraps Android SharedPreferences in static helpers. getValue and putValue pick the typed getter
 * or putter from the runtime type of the value, and work on any named store. The other helpers use
 * fixed keys in the "mypref" and "mobile_number" stores. Every helper goes through
 * AppController.appContext, so that context must be set before any call. Most writers commit
 * synchronously; putValue and setSkillTagNoticed go through SharedPreferencesApplier instead.
 */
package in.obtelin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import in.obtelin.app.AppController;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PreferenceStore {

    /**
     * The type of defaultValue picks the getter: a default of 0 reads an int and 0L reads a long.
     * If the stored value has another type, SharedPreferences throws ClassCastException.
     */
    public static Object getValue(String storeName, final String key, final Object defaultValue) {
        final SharedPreferences pref = AppController.appContext.getSharedPreferences(storeName, Context.MODE_PRIVATE);
        if (defaultValue instanceof String) {
            return pref.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return pref.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return pref.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return pref.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return pref.getLong(key, (Long) defaultValue);
        }
        // A null default, or a default of an unlisted type, returns null without reading the
        // store.
        return null;
    }

    public static void putValue(String storeName, final String key, final Object value) {
        final SharedPreferences.Editor editor = AppController.appContext.getSharedPreferences(storeName, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any value outside the five typed branches is stored as its toString() text. A null
            // value also reaches this call.
            editor.putString(key, value.toString());
        }
        // Writes with apply when that method is found, otherwise commits synchronously.
        SharedPreferencesApplier.applyOrCommit(editor);
    }

    /**
     * The number lives in its own "mobile_number" store, so clearAll, which only empties "mypref",
     * keeps it. logout depends on this to prefill the login screen. Returns null if no number was
     * ever saved.
     */
    public static String getMobileNumber() {
        SharedPreferences preferences = AppController.appContext.getSharedPreferences("mobile_number", Context.MODE_PRIVATE);
        return preferences.getString("mobile", null);
    }

    public static void setMobileNumber(String mobile) {
        AppController.appContext.getSharedPreferences("mobile_number", Context.MODE_PRIVATE).edit().putString("mobile",
                mobile).commit();
    }

    public static String getUserTypeKey() {
        return AppController.appContext.getSharedPreferences("mypref", Context.MODE_PRIVATE)
                .getString("userTypeKey", null);
    }

    public static void setUserTypeKey(String userType) {
        AppController.appContext.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putString("userTypeKey", userType).commit();
    }

    public static String getExperienceType() {
        return AppController.appContext.getSharedPreferences("mypref", Context.MODE_PRIVATE)
                .getString("my_experience_type", null);
    }

    public static void setExperienceType(String experience) {
        AppController.appContext.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putString("my_experience_type", experience).commit();
    }

    /**
     * Defaults to false until setSkillTagNoticed has stored a value.
     */
    public static boolean isSkillTagNoticed() {
        return AppController.appContext.getSharedPreferences("mypref", Context.MODE_PRIVATE)
                .getBoolean("SKILL_TAG_NOTICED", false);
    }

    public static void setSkillTagNoticed(boolean noticed) {
        final SharedPreferences.Editor editor = AppController.appContext.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();
        editor.putBoolean("SKILL_TAG_NOTICED", noticed);
        SharedPreferencesApplier.applyOrCommit(editor);
    }

    public static String getStringPref(final String key, final String defaultVal) {
        final SharedPreferences preferences = AppController.appContext.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        return preferences.getString(key, defaultVal);
    }

    public static void putString2(final String key, final String value) {
        AppController.appContext.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putString(key,
                value).commit();
    }

    public static Boolean getBooleanPref(final String key, final boolean defaultValue) {
        final boolean val = AppController.appContext.getSharedPreferences("mypref", Context.MODE_PRIVATE).getBoolean(key,
                defaultValue);
        return val;
    }

    public static void putBoolean2(final String key, final boolean value) {
        AppController.appContext.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static int getIntPref(final String key, final int defaultValue) {
        return AppController.appContext.getSharedPreferences("mypref", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void putInt2(final String key, final int value) {
        AppController.appContext.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /**
     * A missing key reads as 0.
     */
    public static long getLongPref(final String key) {
        return AppController.appContext.getSharedPreferences("mypref", Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static void putLong2(final String key, final long value) {
        AppController.appContext.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    /**
     * Empties only "mypref"; the "mobile_number" and "sendbird" stores are not touched here.
     */
    public static void clearAll() {
        AppController.appContext.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Calls Editor.apply through reflection. The method is looked up once, when the class loads,
     * and commit is used when it is absent or the call fails.
     */
    private static class SharedPreferencesApplier {
        private static final Method applyMethod = findApplyMethod();

        /**
         * Returns null when Editor has no public apply method, which makes applyOrCommit use
         * commit.
         */
        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> clazz = SharedPreferences.Editor.class;
                return clazz.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // fall through
            }
            return null;
        }

        /**
         * Any reflection failure drops through to commit, so the pending edits are still written.
         */
        public static void applyOrCommit(final SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {
                // fall through
            }
            editor.commit();
        }
    }
}
