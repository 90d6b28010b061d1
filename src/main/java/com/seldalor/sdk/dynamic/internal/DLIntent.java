package com.seldalor.sdk.dynamic.internal;

import android.content.Intent;

/**
 * An intent for a plugin's activity or service, named by the plugin's package and class.
 */
public class DLIntent extends Intent {

    public enum LuncherMode {
        STANDARD, SINGLE_TOP, SINGLE_TASK, SINGLE_INSTANCE
    }

    /**
     * Public and mutable; STANDARD unless a caller sets another mode.
     */
    public LuncherMode mLuncherMode = LuncherMode.STANDARD;
    private String mPluginPackage;
    private String mPluginClass;

    /**
     * Only the plugin's names are stored; the Intent itself is given no component.
     */
    public DLIntent(String pluginPackage, String pluginClass) {
        mPluginPackage = pluginPackage;
        mPluginClass = pluginClass;
    }

    public String getPluginPackage() {
        return mPluginPackage;
    }

    public String getPluginClass() {
        return mPluginClass;
    }
}
