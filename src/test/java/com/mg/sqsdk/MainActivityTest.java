package com.mg.sqsdk;

import android.content.res.Resources;
import android.webkit.WebView;

import com.mg.gamesdk.MGGameSDK;
import com.seldalor.sdk.dynamic.internal.DLPluginManager;
import com.seldalor.sdk.dynamic.internal.DLPluginResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void gameScreenInitsSdkThroughPluginAndLoadsGame() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("com.mg.sdkplugin", DLPluginManager.getInstance().getDlPluginPackage().packageName);
        assertTrue(game.getResources() instanceof DLPluginResources);
        assertTrue(ShadowLog.getLogsForTag("mj_h5").stream().anyMatch(log -> log.msg.equals("初始化成功")));
        WebView webView = game.findViewById(R.id.webview);
        // The game URL carries gid 1001 and package=android in its query.
        assertEquals("https://api.gamehost.example/jump/?gid=1001&package=android", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getWebViewClient() instanceof MyWebViewClient);

        // Fires the logout callback that the activity registered with the plugin; the activity
        // responds with one reload.
        com.mg.sdkplugin.MGGameSDK.getInstance().logoutCallback.onLogout();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void facadeCallReachesPluginAndComesBack() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        final int[] status = {0};
        MGGameSDK.getInstance().sdkExit(game, (code, msg) -> status[0] = code);
        assertEquals(1, status[0]);
    }

    @Test
    public void pluginResourcesFallBackToThePluginPackage() {
        Resources host = RuntimeEnvironment.getApplication().getResources();
        // The resources are built for the host package name given here, not for the plugin
        // package.
        Resources resources = new DLPluginResources(host.getAssets(), host.getDisplayMetrics(), host.getConfiguration(),
                "com.allavan.jlxls.jrtt");
        // A name looked up in the plugin package resolves to the app's own R id. An unknown name
        // gives 0, as getIdentifier does.
        assertEquals(R.string.app_name, resources.getIdentifier("app_name", "string", "com.mg.sdkplugin"));
        assertEquals(0, resources.getIdentifier("no_such_name", "string", "com.mg.sdkplugin"));
    }
}
