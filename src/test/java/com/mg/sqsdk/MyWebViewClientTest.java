package com.mg.sqsdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mg.gamesdk.bean.PayParams;
import com.mg.gamesdk.bean.UserExtraData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewClientTest {
    private WebView webView;
    private WebViewClient client;
    private final com.mg.sdkplugin.MGGameSDK plugin = com.mg.sdkplugin.MGGameSDK.getInstance();

    @Before
    public void startGame() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = game.findViewById(R.id.webview);
        client = shadowOf(webView).getWebViewClient();
    }

    @Test
    public void loginAnswersThePageWithTheSessionCode() throws Exception {
        // Returning true means the client handled the link itself instead of letting the WebView
        // load it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mjsdkapi://login"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("mj_h5");
        String answer = logs.get(logs.size() - 1).msg.substring("game_login_success=".length());
        String code = new JSONObject(answer).getJSONObject("data").getString("code");
        // For a code of abc, the page is sent javascript:loginRespond('1','','abc').
        assertEquals("javascript:loginRespond('1','','" + code + "')", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void logoutReloadsThePage() {
        client.shouldOverrideUrlLoading(webView, "mjsdkapi://logout");
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void roleLinkSubmitsDecodedRoleAndMissingValuesAreEmpty() {
        // The server and role names are percent-encoded in the link, and the assertions below
        // check that they arrive decoded.
        client.shouldOverrideUrlLoading(webView, "mjsdkapi://role?server_id=3&server_name=%E4%B8%80%E5%8C%BA"
                + "&role_id=77&role_name=%E5%BC%A0%E4%B8%89&role_level=12");
        UserExtraData data = plugin.extraData;
        assertEquals("3", data.serverId);
        assertEquals("一区", data.serverName);
        assertEquals("77", data.roleId);
        assertEquals("张三", data.roleName);
        assertEquals("12", data.roleLevel);
        // The link has no update_time, so updateTime is an empty string, not null.
        assertEquals("", data.updateTime);
    }

    @Test
    public void payLinkHandsEveryFieldToThePlugin() {
        client.shouldOverrideUrlLoading(webView, "mjsdkapi://pay?server_id=3&role_id=77&role_name=%E5%BC%A0%E4%B8%89"
                + "&role_level=12&cp_order_num=CP100&total_fee=6&ext=gem&appstore_id=p6");
        // Orders are kept under their cp_order_num. appstore_id is in the link but is not checked
        // here.
        PayParams params = plugin.orders.get("CP100");
        assertEquals("3", params.serverId);
        assertEquals("77", params.roleId);
        assertEquals("张三", params.roleName);
        assertEquals("12", params.roleLevel);
        assertEquals("CP100", params.cpOrderNum);
        assertEquals("6", params.totalFee);
        assertEquals("gem", params.ext);
    }

    @Test
    public void httpsLinkLoadsInTheSameView() {
        // Any other https link is loaded in this same web view, and the call returns true.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://h5.example/game/next.html"));
        assertEquals("https://h5.example/game/next.html", shadowOf(webView).getLastLoadedUrl());
    }
}
