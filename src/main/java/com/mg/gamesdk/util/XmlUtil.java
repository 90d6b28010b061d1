package com.mg.gamesdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class XmlUtil {

    /**
     * Returns the application's manifest meta-data under key as text, or null when it is missing.
     * Numbers come back from metaData as Integer, so every value is turned into text.
     */
    public static String getStringValue(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // An app that declares no meta-data has a null bundle, which is treated as a missing
            // key.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // Only reached if the app's own package name cannot be found.
            e.printStackTrace();
            return null;
        }
    }
}
