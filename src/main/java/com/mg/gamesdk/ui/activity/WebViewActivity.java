/*
 * Shows a page in a WebView with JavaScript and DOM storage turned on; the back button simply
 * finishes the activity. The URL comes from the "web_url" extra. If that extra is absent or empty,
 * the URL is Api.AGREEMENT_URL followed by the "MG_GAME_ID" value.
 */
package com.mg.gamesdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mg.gamesdk.config.Api;
import com.mg.gamesdk.util.ResourceUtil;
import com.mg.gamesdk.util.XmlUtil;

public class WebViewActivity extends Activity {
    private WebView webview;
    private String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "activity_mg_webview"));
        webview = (WebView) getView("wv_sw_webview");
        getView("iv_sw_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The bundle can be null when no extras are sent, as in both privacy dialogs. In that
            // case webUrl stays null and the fallback below applies.
            webUrl = bundle.getString("web_url");
        }
        // A plain WebViewClient keeps link navigation inside this WebView rather than passing it
        // to another app.
        webview.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // 设置使Javascript状态下的localStorage和SessionStorage有效
        webSettings.setDomStorageEnabled(true);
        if (TextUtils.isEmpty(webUrl)) {
            // Example: if MG_GAME_ID reads "123", the loaded page is Api.AGREEMENT_URL + "123".
            webUrl = Api.AGREEMENT_URL + XmlUtil.getStringValue(this, "MG_GAME_ID");
        }
        webview.loadUrl(webUrl);
    }


    public View getView(String value) {
        return super.findViewById(ResourceUtil.getId(this, value));
    }
}
