/*
 * Singleton that lets a host activity use the code and resources of a separately loaded plugin
 * package, then hands all SDK work to an entry object inside that plugin. init must run first. It
 * sets up PluginUtil, makes the activity's resources see the plugin's assets, and looks up the
 * entry class by name. It then runs the entry's application hooks and initialises it as the SDK.
 * Every other method only forwards to mSdkEnter, which stays null until init succeeds, so calling
 * any of them earlier throws NullPointerException.
 */
package com.mg.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.webkit.WebView;

import com.seldalor.sdk.dynamic.internal.DLPluginManager;
import com.seldalor.sdk.dynamic.internal.DLPluginPackage;
import com.seldalor.sdk.dynamic.internal.DLPluginResources;
import com.seldalor.sdk.dynamic.utils.Reflection;
import com.seldalor.sdk.dynamic.utils.WebViewResourceHelper;
import com.mg.gamesdk.bean.PayParams;
import com.mg.gamesdk.bean.UserExtraData;
import com.mg.gamesdk.utils.PluginUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MGGameSDK implements IUnionSdk {

    private static final MGGameSDK INSTANCE = new MGGameSDK();

    public static MGGameSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Loaded reflectively. The class must expose a static getInstance whose result implements both
     * IUnionApplication and IUnionSdk, or the casts in init fail.
     */
    private static final String SDK_ENTER_CLASS = "com.mg.sdkplugin.MGGameSDK";
    private IUnionApplication mUnionApplication;
    private IUnionSdk mSdkEnter;
    private PluginUtil mPluginUtil;

    @Override
    public void init(Activity activity) {
        init(activity, null);
    }

    @Override
    public void init(Activity activity, ApiCallback apiCallback) {
        mPluginUtil = new PluginUtil();
        mPluginUtil.init(activity);
        DLPluginPackage dlPluginPackage = DLPluginManager.getInstance().getDlPluginPackage();
        /* 处理图片Resources */

        if (Build.VERSION.SDK_INT <= 19) {
            // On API 19 and lower, resources and the theme are rebuilt on the plugin package's own
            // AssetManager rather than the activity's.
            replaceResources(dlPluginPackage.assetManager, activity.getResources(),activity,dlPluginPackage.packageName);
            // A failed theme swap is only logged, so init still goes on to load the entry class.
            try {
                replaceTheme(activity,dlPluginPackage.assetManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            new WebView(activity);
            // On newer versions the activity's own AssetManager is kept, and the plugin APK path
            // is appended to it and to the application's by addAssets.
            replaceResources(activity.getAssets(), activity.getResources(),activity,dlPluginPackage.packageName);
            addAssets(activity);
            addAssets(activity.getApplication());
            WebViewResourceHelper.addChromeResourceIfNeeded(activity,dlPluginPackage.assetManager);
        }
        try {
            // Both fields come from the same getInstance call. Any reflection or cast failure is
            // rethrown unchecked, so init stops before the hooks run.
            mUnionApplication = (IUnionApplication) Class.forName(SDK_ENTER_CLASS).getDeclaredMethod("getInstance").invoke(null);
            mSdkEnter = (IUnionSdk) Class.forName(SDK_ENTER_CLASS).getDeclaredMethod("getInstance").invoke(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The application hooks run with the host Application before the SDK's init, following
        // normal app startup order.
        mUnionApplication.attachBaseContext(activity.getApplication());
        mUnionApplication.applicationOnCreate(activity.getApplication());
        mSdkEnter.init(activity, apiCallback);
    }

    /**
     * Appends the plugin APK path through the hidden addAssetPath method. Errors are only printed,
     * so a failure shows up later as missing resources rather than here.
     */
    private void addAssets(Context context) {
        try {
            new WebView(context);
            AssetManager am = context.getAssets();
            Method addAssetPathMethod = am.getClass().getMethod("addAssetPath", String.class);
            addAssetPathMethod.invoke(am, mPluginUtil.getPluginApkPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Wraps the given AssetManager with the host's display metrics and configuration. The result
     * is written into both the activity's mResources and its base context's mResources, so lookups
     * through either one see the plugin.
     */
    private void replaceResources(AssetManager assetManager, Resources r, Activity activity, String packageName) {
        DLPluginResources pluginResources = new DLPluginResources(assetManager, r.getDisplayMetrics(), r.getConfiguration(),packageName);
        Reflection.with(activity).field( "mResources").set(pluginResources);
        Object base = Reflection.with(activity).field("mBase").get();
        Reflection.with(base).field("mResources").set(pluginResources);
    }

    /**
     * Points the existing Theme's mAssets at the plugin AssetManager, then clears the cached
     * mTheme so the next getTheme builds a fresh theme. It throws if either private field is
     * absent.
     */
    private void replaceTheme(Activity c, AssetManager assetManager) throws Exception {
        Resources.Theme oldTh = c.getTheme();
        Field assetFd = Resources.Theme.class.getDeclaredField("mAssets");
        assetFd.setAccessible(true);
        assetFd.set(oldTh, assetManager);

        Field themeFd = ContextThemeWrapper.class.getDeclaredField("mTheme");
        themeFd.setAccessible(true);
        themeFd.set(c, null);
    }

    @Override
    public void setOnLogoutCallback(LogoutCallback callback) {
        mSdkEnter.setOnLogoutCallback(callback);
    }

    @Override
    public void login(Activity activity, ApiCallback callback) {
        mSdkEnter.login(activity, callback);
    }


    @Override
    public void logout(LogoutCallback logoutCallback) {
        mSdkEnter.logout(logoutCallback);
    }

    @Override
    public void pay(Activity activity, PayParams params) {
        mSdkEnter.pay(activity, params);
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        mSdkEnter.submitExtraData(data);
    }

    @Override
    public void sdkExit(Activity activity, SdkExitCallBack exitCallBack) {
        mSdkEnter.sdkExit(activity, exitCallBack);
    }

    @Override
    public void onStart() {
        mSdkEnter.onStart();
    }

    @Override
    public void onResume() {
        mSdkEnter.onResume();
    }

    @Override
    public void onPause() {
        mSdkEnter.onPause();
    }

    @Override
    public void onRestart() {
        mSdkEnter.onRestart();
    }

    @Override
    public void onStop() {
        mSdkEnter.onStop();
    }

    @Override
    public void onDestroy() {
        mSdkEnter.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        mSdkEnter.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mSdkEnter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mSdkEnter.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        mSdkEnter.onRequestPermissionResult(requestCode,permissions,grantResults);
    }
}
