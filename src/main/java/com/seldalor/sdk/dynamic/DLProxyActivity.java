/*
 * The proxy runs its own super call first on the way up (create, start, resume) and last on the
 * way down (pause, stop, destroy), so the plugin is handled inside a live activity.
 */
package com.seldalor.sdk.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hosts the plugin screen named by the extra.class extra: creates it, attaches itself and drives
 * its lifecycle.
 */
public class DLProxyActivity extends Activity {
    private DLPluginActivityBase mPlugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // extra.class must name a DLPluginActivityBase subclass with a public no-argument
            // constructor; any failure, a missing extra included, is rethrown unchecked and ends
            // creation.
            mPlugin = (DLPluginActivityBase) Class.forName(getIntent().getStringExtra("extra.class")).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // attach must come before onCreate so the plugin's setContentView and findViewById already
        // go to this activity's window and not its own, which the system never set up.
        mPlugin.attach(this);
        mPlugin.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPlugin.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlugin.onResume();
    }

    @Override
    protected void onPause() {
        mPlugin.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mPlugin.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mPlugin.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPlugin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mPlugin.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // The hosted plugin finishes this proxy; super.onBackPressed is not called here.
        mPlugin.onBackPressed();
    }
}
