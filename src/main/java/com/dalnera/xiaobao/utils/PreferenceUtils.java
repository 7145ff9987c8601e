package com.dalnera.xiaobao.utils;

import android.content.Context;

/**
 * Boolean flags of the app (guides shown, hints seen...), false until put.
 */
public class PreferenceUtils {

    private static final String PREFS = "app_prefs";

    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
