/*
 * Wraps the default SharedPreferences behind static calls; init must run before any read or write.
 */
package com.draviza.mediation.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's SharedPreferences. DraviZa.initialize gives it the context.
 */
public class PrefsHelper {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    /**
     * The prefs are looked up again on each call rather than cached.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void putString(String key, String value) {
        // apply makes the value readable at once and writes it to disk in the background.
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }
}
