/*
 * Reports game events to the Bytedance AppLog SDK as a BasePartners implementation. onCreate reads
 * the app id and channel through XmlUtil, builds an InitConfig and starts AppLog. onPause and
 * onResume pass activity state on to AppLog, and login and payComplete send GameReportHelper
 * events. onCreate, login and payComplete also call the inherited upload, with a first argument of
 * 0, 1 or 2 in that order.
 */
package com.calsario.toutiao;

import android.app.Activity;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.mg.gamesdk.bean.PayParams;
import com.mg.gamesdk.util.XmlUtil;
import com.mg.sdkplugin.bean.UserInfo;
import com.mg.sdkplugin.statistics.BasePartners;

public class TouTiaoStatisticsImpl extends BasePartners {
    public void onCreate(Activity activity) {
        log("头条init");
        String appId = XmlUtil.getStringValue(activity, "MG_TT_APP_ID");
        String appChannel = XmlUtil.getStringValue(activity, "MG_TT_APP_CHANNEL");
        log("appId=" + appId);
        log("appChannel=" + appChannel);
        InitConfig config = new InitConfig(appId, appChannel);
        config.setUriConfig(0);
        config.setEnablePlay(true);
        config.setAbEnable(true);
        config.setAutoStart(true);
        config.setImeiEnable(true);
        config.setAutoTrackEnabled(true);
        config.setLogEnable(true);
        // Sends SDK log output to Logcat under the toutiao tag, printing any attached throwable
        // first.
        config.setLogger(new ILogger() {
            @Override
            public void log(String msg, Throwable e) {
                if (e != null) {
                    e.printStackTrace();
                }
                Log.d("toutiao", msg);
            }
        });
        AppLog.setEncryptAndCompress(true);
        AppLog.init(activity, config, activity);
        upload(0, 0);
    }

    public void onPause(Activity activity) {
        AppLog.onPause(activity);
    }

    public void onResume(Activity activity) {
        AppLog.onResume(activity);
    }

    public void login(UserInfo info, boolean isNewRole) {
        // Only new roles are reported; logins with an existing role send nothing.
        if (isNewRole) {
            GameReportHelper.onEventRegister("register", true);
            upload(1, 0);
        }
    }

    public void payComplete(PayParams params, int pid) {
        // params is not read, so every purchase is reported with the same fixed fields and only
        // pid varies.
        GameReportHelper.onEventPurchase("default", "default", "default", 1, "default", "¥", true, pid);
        upload(2, pid);
    }

    private void log(String msg) {
        Log.d("toutiao", msg);
    }

    protected int getChannelId() {
        return 0;
    }
}
