/*
 * Checks what AppLog and the plugin's partner uploads record when the game activity starts, and on
 * lifecycle calls, login and pay, all made through the MGGameSDK facade. AppLog.events is cleared
 * before each test. Starting MainActivity then adds the init entry that every expected list begins
 * with.
 */
package com.calsario.toutiao;

import com.bytedance.applog.AppLog;
import com.mg.gamesdk.ApiCallback;
import com.mg.gamesdk.MGGameSDK;
import com.mg.gamesdk.bean.PayParams;
import com.mg.sqsdk.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TouTiaoStatisticsImplTest {
    private MainActivity game;
    private final com.mg.sdkplugin.MGGameSDK plugin = com.mg.sdkplugin.MGGameSDK.getInstance();

    @Before
    public void startGame() {
        AppLog.events.clear();
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Login outcomes are not checked here, only the recorded events and uploads.
     */
    private static final ApiCallback IGNORED = new ApiCallback() {
        @Override
        public void onSuccess(String data) {
        }

        @Override
        public void onFailure(int state, String msg) {
        }
    };

    /**
     * Only the order number and fee are set; the other PayParams fields stay null.
     */
    private void pay(String order, String totalFee) {
        PayParams params = new PayParams();
        params.cpOrderNum = order;
        params.totalFee = totalFee;
        MGGameSDK.getInstance().pay(game, params);
    }

    @Test
    public void gameStartInitsAppLogFromManifestAndUploadsInit() {
        assertEquals("180001", AppLog.config.appId);
        assertEquals("toutiao", AppLog.config.channel);
        // Starting the game alone has uploaded "0,0,0".
        assertEquals(Arrays.asList("0,0,0"), plugin.partner.uploads);

        MGGameSDK.getInstance().onPause();
        MGGameSDK.getInstance().onResume();
        assertEquals(Arrays.asList("init 180001 toutiao", "pause", "resume"), AppLog.events);
    }

    @Test
    public void onlyTheFirstLoginRegisters() {
        // Two logins give a single register event and one upload, "0,1,0"; the second login
        // records nothing.
        MGGameSDK.getInstance().login(game, IGNORED);
        MGGameSDK.getInstance().login(game, IGNORED);
        assertEquals(Arrays.asList("init 180001 toutiao", "register register true"), AppLog.events);
        assertEquals(Arrays.asList("0,0,0", "0,1,0"), plugin.partner.uploads);
    }

    @Test
    public void onlyAPaidOrderReportsPurchase() {
        // Neither pay call records anything by itself; only markPaid("CP2") adds the purchase with
        // fee 30 and upload "0,2,30", and the unpaid CP1 at 6 never appears.
        pay("CP1", "6");
        pay("CP2", "30");
        plugin.markPaid("CP2");
        assertEquals(Arrays.asList("init 180001 toutiao", "purchase default default default 1 default ¥ true 30"), AppLog.events);
        assertEquals(Arrays.asList("0,0,0", "0,2,30"), plugin.partner.uploads);
    }
}
