package com.mg.sdkplugin.statistics;

import android.app.Activity;
import android.util.Log;

import com.mg.gamesdk.bean.PayParams;
import com.mg.sdkplugin.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the SDK plugin's statistics partner base. upload stands in for the report to the
 * SDK server: it keeps and logs the partner's channel id with the two values.
 */
public abstract class BasePartners {
    public final List<String> uploads = new ArrayList<>();

    public void onCreate(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void login(UserInfo info, boolean isNewRole) {
    }

    public void payComplete(PayParams params, int pid) {
    }

    protected void upload(int type, int value) {
        String upload = getChannelId() + "," + type + "," + value;
        uploads.add(upload);
        Log.d("partners", "upload " + upload);
    }

    protected abstract int getChannelId();
}
