package com.seldalor.sdk.dynamic.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.webkit.WebView;

/**
 * Adds the current WebView provider's APK to an AssetManager, so a WebView built on it finds its
 * own resources.
 */
public class WebViewResourceHelper {

    public static void addChromeResourceIfNeeded(Context context, AssetManager assetManager) {
        // WebView.getCurrentWebViewPackage exists only from API 26.
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        PackageInfo webViewPackage = WebView.getCurrentWebViewPackage();
        // Null when no WebView provider is available.
        if (webViewPackage == null) {
            return;
        }
        // addAssetPath is hidden, hence the call through reflection.
        Reflection.with(assetManager).method("addAssetPath", String.class)
                .call(webViewPackage.applicationInfo.sourceDir);
    }
}
