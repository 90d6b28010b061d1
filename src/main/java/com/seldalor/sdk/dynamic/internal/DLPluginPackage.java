/*
 * Holds what the loader derives from a parsed plugin APK.
 */
package com.seldalor.sdk.dynamic.internal;

import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * A loaded plugin APK: its package name, resources and first declared activity.
 */
public class DLPluginPackage {
    public String packageName;
    public String defaultActivity;
    public AssetManager assetManager;
    public Resources resources;

    public DLPluginPackage(Resources resources, PackageInfo packageInfo, AssetManager assetManager) {
        this.resources = resources;
        this.assetManager = assetManager;
        this.packageName = packageInfo.packageName;
        // When activities is null or empty, defaultActivity stays null; otherwise it is the first
        // declared activity's class name.
        if (packageInfo.activities != null && packageInfo.activities.length > 0) {
            defaultActivity = packageInfo.activities[0].name;
        }
    }
}
