/*
 * Declares the operations a game calls on the SDK, including init with an optional callback,
 * login, logout, payment, role data submission and exit. It also declares Activity lifecycle,
 * result, intent, configuration and permission callbacks for the game to pass on.
 */
package com.mg.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.mg.gamesdk.bean.PayParams;
import com.mg.gamesdk.bean.UserExtraData;

/**
 * The calls that the SDK facade and the SDK plugin entry both answer.
 */
public interface IUnionSdk {
    void init(Activity activity);

    void init(Activity activity, ApiCallback apiCallback);

    /**
     * Registers a callback for logouts; logout takes its own callback as well.
     */
    void setOnLogoutCallback(LogoutCallback callback);

    void login(Activity activity, ApiCallback callback);

    void logout(LogoutCallback logoutCallback);

    void pay(Activity activity, PayParams params);

    void submitExtraData(UserExtraData data);

    void sdkExit(Activity activity, SdkExitCallBack exitCallBack);

    void onStart();

    void onResume();

    void onPause();

    void onRestart();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
