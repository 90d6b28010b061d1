package com.seldalor.sdk.dynamic.internal;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Resources whose name lookups fall back to the plugin's package, so plugin code that names the
 * host package still finds the plugin's resources.
 */
public class DLPluginResources extends Resources {
    private final String mPackageName;

    public DLPluginResources(AssetManager assets, DisplayMetrics metrics, Configuration config, String packageName) {
        super(assets, metrics, config);
        mPackageName = packageName;
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        // A hit in defPackage wins, and only a 0 result is retried in the plugin's package:
        // getIdentifier("logo", "drawable", hostPackage) gives the plugin's id when the host has
        // none.
        int id = super.getIdentifier(name, defType, defPackage);
        return id != 0 ? id : super.getIdentifier(name, defType, mPackageName);
    }
}
