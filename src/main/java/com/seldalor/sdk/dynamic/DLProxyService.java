/*
 * The plugin is created from the first intent that reaches onStartCommand, onBind or onUnbind;
 * later intents' extra.class is ignored, so one proxy instance hosts one plugin.
 */
package com.seldalor.sdk.dynamic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts the plugin service named by the extra.class extra: creates and attaches it on the first
 * start or bind, then forwards the service calls.
 */
public class DLProxyService extends Service {
    private DLBasePluginService mPlugin;

    private DLBasePluginService getPlugin(Intent intent) {
        if (mPlugin == null) {
            try {
                mPlugin = (DLBasePluginService) Class.forName(intent.getStringExtra("extra.class")).newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            mPlugin.attach(this);
            // The system does not create the plugin, so its onCreate is run by hand, after attach.
            mPlugin.onCreate();
        }
        return mPlugin;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return getPlugin(intent).onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return getPlugin(intent).onBind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return getPlugin(intent).onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // A proxy destroyed before any start or bind has no plugin to destroy.
        if (mPlugin != null) {
            mPlugin.onDestroy();
        }
        super.onDestroy();
    }
}
