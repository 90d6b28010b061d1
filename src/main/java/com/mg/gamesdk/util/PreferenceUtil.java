/*
 * Reads and writes boolean flags in the app's private shared preferences file; a key that was
 * never written reads as false.
 */
package com.mg.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    private static final String SP_NAME = "mg_game_sdk";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, while the new value is visible to readers at
        // once.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
