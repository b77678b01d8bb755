/*
 * Reads and writes string settings in one private preferences file named "school"; every call
 * reopens it by name.
 */
package com.talmetix.school.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences: one file of string settings.
 */
public class PreferencesUtils {
    public static final String PREFERENCE_NAME = "school";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored value, or null when the key was never put
     */
    public static String getString(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit writes before returning and reports whether the write succeeded.
        return preferences(context).edit().putString(key, value).commit();
    }
}
