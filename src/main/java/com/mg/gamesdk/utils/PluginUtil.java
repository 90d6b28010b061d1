package com.mg.gamesdk.utils;

import android.app.Activity;
import android.content.Context;

import com.seldalor.sdk.dynamic.internal.DLPluginManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the SDK plugin APK shipped in the app's assets to a private folder and loads it.
 */
public class PluginUtil {
    private static final String PLUGIN_APK = "mg_sdk_plugin.apk";
    private String mPluginApkPath;

    public void init(Activity activity) {
        // The manager gets the activity before any APK is loaded.
        DLPluginManager.getInstance().init(activity);
        // FileOutputStream truncates the file, so every init replaces the earlier copy with the
        // asset as it is now.
        File apk = new File(activity.getDir("plugin", Context.MODE_PRIVATE), PLUGIN_APK);
        // Set before the copy, so getPluginApkPath returns the path even when copying or loading
        // fails.
        mPluginApkPath = apk.getAbsolutePath();
        try {
            InputStream in = activity.getAssets().open(PLUGIN_APK);
            OutputStream out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            DLPluginManager.getInstance().loadApk(mPluginApkPath);
        } catch (Exception e) {
            // Printed only, as in MGGameSDK.addAssets: merging the dex needs ART.
            e.printStackTrace();
        }
    }

    public String getPluginApkPath() {
        return mPluginApkPath;
    }
}
