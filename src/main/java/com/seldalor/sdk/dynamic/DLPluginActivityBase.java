package com.seldalor.sdk.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * What the two plugin screen bases share. Started directly, as in plugin-only mode, a plugin
 * screen is an ordinary activity. Hosted, its proxy attaches itself and drives the lifecycle: the
 * real Activity lifecycle does not run, and the window calls go to the proxy.
 */
abstract class DLPluginActivityBase extends Activity {
    /**
     * The activity that shows this screen: the proxy when hosted, else this.
     */
    protected Activity that = this;

    void attach(Activity proxyActivity) {
        that = proxyActivity;
    }

    private boolean isHosted() {
        // Hosted means attach was given an activity other than this one.
        return that != this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hosted, the system never set up this object as an activity, so Activity's own lifecycle
        // code is skipped; the same gate is used in each lifecycle method below.
        if (!isHosted()) {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        if (!isHosted()) {
            super.onStart();
        }
    }

    @Override
    protected void onResume() {
        if (!isHosted()) {
            super.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (!isHosted()) {
            super.onPause();
        }
    }

    @Override
    protected void onStop() {
        if (!isHosted()) {
            super.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        if (!isHosted()) {
            super.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Hosted, back finishes the proxy, and this screen ends along with it.
        if (isHosted()) {
            that.finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Hosted, this object has no window of its own, so the layout goes into the proxy's
        // window.
        if (isHosted()) {
            that.setContentView(layoutResID);
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        if (isHosted()) {
            that.setContentView(view);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // Hosted, views live in the proxy's window, so they are looked up there.
        return isHosted() ? that.<T>findViewById(id) : super.<T>findViewById(id);
    }

    @Override
    public Intent getIntent() {
        // Hosted, the intent with the launch extras is the one the proxy received.
        return isHosted() ? that.getIntent() : super.getIntent();
    }

    @Override
    public void finish() {
        // Finishing only the plugin object would leave the proxy on screen.
        if (isHosted()) {
            that.finish();
        } else {
            super.finish();
        }
    }
}
