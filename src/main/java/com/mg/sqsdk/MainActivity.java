package com.mg.sqsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mg.gamesdk.ApiCallback;
import com.mg.gamesdk.LogoutCallback;
import com.mg.gamesdk.MGGameSDK;
import com.mg.gamesdk.SdkExitCallBack;
import com.mg.gamesdk.util.XmlUtil;

public class MainActivity extends Activity {
    private static final String TAG = "mgH5";
    private WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag shows that the launch brought an existing task forward, so this extra instance
        // finishes before any setup is done.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        mWebView = (WebView) findViewById(R.id.webview);

        // Settings and the client are set before the first loadUrl so that they apply to the
        // launch page.
        initWebView();

        MGGameSDK.getInstance().init(this, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                LogHelper.logD("初始化成功");
            }

            @Override
            public void onFailure(int state, String msg) {
                LogHelper.logE("初始化失败="+msg);
            }
        });

        MGGameSDK.getInstance().setOnLogoutCallback(new LogoutCallback() {
            @Override
            public void onLogout() {
                // Reloading lets the page start again after the SDK session ends.
                mWebView.reload();
            }
        });

        // The game id is read with XmlUtil under the key MG_GAME_ID.
        String url = "https://api.gamehost.example/jump/?gid="+XmlUtil.getStringValue(this,"MG_GAME_ID")+"&package=android";
        mWebView.loadUrl(url);
    }

    private void initWebView() {
        // Remote debugging of web contents is turned on only in debuggable builds.
        if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        /**
         * 增加缓存相关代码配置
         */
        // 设置支持缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // 设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // MyWebViewClient handles both the bridge URLs and the cached asset loading.
        mWebView.setWebViewClient(new MyWebViewClient(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity closes only through this callback.
        MGGameSDK.getInstance().sdkExit(this, new SdkExitCallBack() {
            @Override
            public void onSdkExit(int status, String msg) {
                // Status 1 finishes the activity and ends the process; any other status leaves the
                // app running.
                if (status == 1) {
                    MainActivity.this.finish();
                    System.exit(0);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
        // The SDK sees the permission result before the framework does.
        MGGameSDK.getInstance().onRequestPermissionResult(requestCode,permissions,grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void log(String msg) {
        Log.d("TAG", msg);
    }
}
