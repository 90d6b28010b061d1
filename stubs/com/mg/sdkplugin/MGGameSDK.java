/*
 * Imitates the plugin SDK in memory. init creates the statistics partner. login keeps one account
 * id per install in shared preferences and answers with a fresh token as the session code. pay
 * stores the order and logs it as unpaid, and markPaid removes the order and reports it to the
 * partner. Most lifecycle callbacks have empty bodies; only resume and pause reach the partner.
 */
package com.mg.sdkplugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import com.calsario.toutiao.TouTiaoStatisticsImpl;
import com.mg.gamesdk.ApiCallback;
import com.mg.gamesdk.IUnionApplication;
import com.mg.gamesdk.IUnionSdk;
import com.mg.gamesdk.LogoutCallback;
import com.mg.gamesdk.SdkExitCallBack;
import com.mg.gamesdk.bean.PayParams;
import com.mg.gamesdk.bean.UserExtraData;
import com.mg.sdkplugin.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the SDK plugin entry, a sign-in and billing SDK that is not available here. It
 * signs in without a server (one local account per install, a fresh session code per login),
 * keeps orders unpaid unless a test's own call marks them paid, and hosts the statistics partner.
 */
public class MGGameSDK implements IUnionApplication, IUnionSdk {
    private static final String TAG = "sdkplugin";
    private static final MGGameSDK INSTANCE = new MGGameSDK();

    private Activity mActivity;
    public TouTiaoStatisticsImpl partner;
    public final Map<String, PayParams> orders = new HashMap<>();
    public LogoutCallback logoutCallback;
    public UserExtraData extraData;

    public static MGGameSDK getInstance() {
        return INSTANCE;
    }

    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void applicationOnCreate(Application application) {
    }

    @Override
    public void init(Activity activity) {
        init(activity, null);
    }

    @Override
    public void init(Activity activity, ApiCallback apiCallback) {
        mActivity = activity;
        partner = new TouTiaoStatisticsImpl();
        partner.onCreate(activity);
        if (apiCallback != null) {
            apiCallback.onSuccess("init");
        }
    }

    @Override
    public void setOnLogoutCallback(LogoutCallback callback) {
        logoutCallback = callback;
    }

    @Override
    public void login(Activity activity, ApiCallback callback) {
        SharedPreferences preferences = activity.getSharedPreferences("mg_sdk_plugin", Context.MODE_PRIVATE);
        UserInfo user = new UserInfo();
        user.userId = preferences.getString("account", null);
        boolean isNewRole = user.userId == null;
        if (isNewRole) {
            user.userId = UUID.randomUUID().toString();
            preferences.edit().putString("account", user.userId).apply();
        }
        user.token = UUID.randomUUID().toString();
        partner.login(user, isNewRole);
        try {
            callback.onSuccess(new JSONObject().put("state", 1)
                    .put("data", new JSONObject().put("code", user.token)).toString());
        } catch (JSONException e) {
            callback.onFailure(0, e.getMessage());
        }
    }

    @Override
    public void logout(LogoutCallback logoutCallback) {
        logoutCallback.onLogout();
    }

    @Override
    public void pay(Activity activity, PayParams params) {
        orders.put(params.cpOrderNum, params);
        Log.d(TAG, "order " + params.cpOrderNum + " unpaid");
    }

    /**
     * A test's own call: marks a kept order paid, which completes it.
     */
    public void markPaid(String cpOrderNum) {
        PayParams params = orders.remove(cpOrderNum);
        partner.payComplete(params, (int) Double.parseDouble(params.totalFee));
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        extraData = data;
    }

    @Override
    public void sdkExit(Activity activity, SdkExitCallBack exitCallBack) {
        exitCallBack.onSdkExit(1, "exit");
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        partner.onResume(mActivity);
    }

    @Override
    public void onPause() {
        partner.onPause(mActivity);
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
