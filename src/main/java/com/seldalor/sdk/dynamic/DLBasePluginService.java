package com.seldalor.sdk.dynamic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base class of a plugin's services. Hosted, the proxy service attaches itself and forwards the
 * service calls.
 */
public class DLBasePluginService extends Service {
    /**
     * The service that runs this one: the proxy when hosted, else this.
     */
    protected Service that = this;

    void attach(Service proxyService) {
        // From here on, that is the proxy, and service calls made through that reach the running
        // service.
        that = proxyService;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder unless a subclass overrides this; the proxy passes this value on from
        // its own onBind.
        return null;
    }
}
