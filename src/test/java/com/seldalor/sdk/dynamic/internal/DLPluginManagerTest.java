/*
 * Tests DLPluginManager's start paths for plugin activities and services. With no plugin loaded,
 * the plugin class itself is started as the component. Once MainActivity has loaded the plugin, an
 * activity start goes to the proxy activity that matches the DLIntent's launch mode, with the
 * plugin package in extra.package, and that proxy builds the plugin screen. A service start goes
 * to DLExtendProxyService01, which passes onStartCommand to the plugin service. A class that is
 * missing or of the wrong type is refused with a result code, and a null package throws.
 */
package com.seldalor.sdk.dynamic.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mg.sqsdk.MainActivity;
import com.seldalor.sdk.dynamic.DLBasePluginActivity;
import com.seldalor.sdk.dynamic.DLProxyActivitySingleTop;
import com.seldalor.sdk.dynamic.service.DLBaseExtendPluginService01;
import com.seldalor.sdk.dynamic.service.DLExtendProxyService01;
import com.seldalor.sdk.dynamic.utils.Reflection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DLPluginManagerTest {
    private static final String PLUGIN = "com.mg.sdkplugin";

    /** A plugin's screen, as a plugin's author would write it. */
    public static class PluginScreen extends DLBasePluginActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView title = new TextView(that);
            title.setText("plugin screen " + getIntent().getStringExtra("extra.class"));
            setContentView(title);
        }
    }

    /** A plugin's service. */
    public static class PluginService extends DLBaseExtendPluginService01 {
        /**
         * Static so the test can read it after the proxy service has run; it holds the plugin's
         * `that` at start time.
         */
        static Object startedBy;

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startedBy = that;
            return START_NOT_STICKY;
        }
    }

    @Before
    public void freshManager() {
        // One process-wide instance: each test starts from a manager that has loaded nothing.
        Reflection.on(DLPluginManager.class).field("sInstance").set(null);
    }

    /**
     * Builds a DLIntent for the fixed plugin package and the given class name.
     */
    private static DLIntent intent(String pluginClass) {
        return new DLIntent(PLUGIN, pluginClass);
    }

    @Test
    public void pluginOnlyModeStartsThePluginClassDirectly() {
        // A plain Activity is used and the manager has just been reset, so no plugin has been
        // loaded.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DLPluginManager manager = DLPluginManager.getInstance();
        assertEquals(DLPluginManager.START_RESULT_SUCCESS, manager.startPluginActivity(host, intent(PluginScreen.class.getName())));
        // The started component is PluginScreen itself; no proxy is involved.
        assertEquals(PluginScreen.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals(DLPluginManager.START_RESULT_SUCCESS, manager.startPluginService(host, intent(PluginService.class.getName())));
        assertEquals(PluginService.class.getName(), shadowOf(host).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void loadedPluginScreenRunsInsideItsLaunchModeProxy() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        DLIntent dlIntent = intent(PluginScreen.class.getName());
        // SINGLE_TOP selects DLProxyActivitySingleTop as the proxy.
        dlIntent.mLuncherMode = DLIntent.LuncherMode.SINGLE_TOP;
        assertEquals(DLPluginManager.START_RESULT_SUCCESS, DLPluginManager.getInstance().startPluginActivity(game, dlIntent));

        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(DLProxyActivitySingleTop.class.getName(), started.getComponent().getClassName());
        assertEquals(PLUGIN, started.getStringExtra("extra.package"));
        // Building the proxy with the started intent runs PluginScreen's onCreate. Its TextView
        // becomes the first child of the content root.
        Activity proxy = Robolectric.buildActivity(DLProxyActivitySingleTop.class, started).setup().get();
        TextView title = (TextView) ((ViewGroup) proxy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("plugin screen " + PluginScreen.class.getName(), title.getText().toString());
    }

    @Test
    public void badPluginComponentsAreRefused() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        DLPluginManager manager = DLPluginManager.getInstance();
        // A class that cannot be found gives NO_CLASS. String is not an activity, and PluginScreen
        // is not a service, so both give TYPE_ERROR.
        assertEquals(DLPluginManager.START_RESULT_NO_CLASS, manager.startPluginActivity(game, intent(PLUGIN + ".Missing")));
        assertEquals(DLPluginManager.START_RESULT_TYPE_ERROR, manager.startPluginActivity(game, intent(String.class.getName())));
        assertEquals(DLPluginManager.START_RESULT_TYPE_ERROR, manager.startPluginService(game, intent(PluginScreen.class.getName())));
        // A DLIntent with a null package makes the start throw NullPointerException.
        assertThrows(NullPointerException.class, () -> manager.startPluginActivity(game, new DLIntent(null, PluginScreen.class.getName())));
    }

    @Test
    public void loadedPluginServiceRunsInsideItsProxy() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(DLPluginManager.START_RESULT_SUCCESS,
                DLPluginManager.getInstance().startPluginService(game, intent(PluginService.class.getName())));
        Intent started = shadowOf(game).getNextStartedService();
        assertEquals(DLExtendProxyService01.class.getName(), started.getComponent().getClassName());

        // create followed by startCommand(flags 0, startId 1) drives the proxy, which forwards
        // onStartCommand to PluginService.
        DLExtendProxyService01 proxy = Robolectric.buildService(DLExtendProxyService01.class, started).create().startCommand(0, 1).get();
        // The same object as the proxy: for the plugin service, `that` is the running proxy
        // service.
        assertSame(proxy, PluginService.startedBy);
    }
}
