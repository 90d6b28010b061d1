package com.mg.sqsdk;

import android.app.Activity;
import android.webkit.WebView;

import com.mg.gamesdk.ApiCallback;
import com.mg.gamesdk.LogoutCallback;
import com.mg.gamesdk.MGGameSDK;
import com.mg.gamesdk.bean.PayParams;
import com.mg.gamesdk.bean.UserExtraData;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWebViewClient extends CacheWebViewClient {
    public MyWebViewClient(Activity activity) {
        super(activity);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogHelper.logD("shouldOverrideUrlLoading==>" + url);

        // startsWith("http") already matches https.
        if (url.startsWith("http") || url.startsWith("https")) {
            return super.shouldOverrideUrlLoading(view, url);
        } else if (url.startsWith("mjsdkapi://login")) {
            login(view);
        } else if (url.startsWith("mjsdkapi://logout")) {
            logout(view);
        } else if (url.startsWith("mjsdkapi://role")) {
            submitRoleInfo(url);
        } else if (url.startsWith("mjsdkapi://pay")) {
            pay(url);
        }
        return true;
    }

    private void login(WebView webView) {
        LogHelper.logD("game_login");
        MGGameSDK.getInstance().login(mActivity, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                LogHelper.logD("game_login_success=" + data);
                try {
                    JSONObject json = new JSONObject(data);
                    int code = json.optInt("state");
                    // Only state 1 reaches the page: loginRespond gets '1', an empty string and
                    // the code field from data. On any other state the page is not told.
                    if (code == 1) {
                        JSONObject dataJson = json.optJSONObject("data");
                        String token = dataJson.optString("code");//获取session
                        webView.loadUrl("javascript:loginRespond('1','','" + token + "')");
                    }
                } catch (JSONException e) {
                    // Only malformed JSON is caught here; a failed login is just logged.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int state, String msg) {
                LogHelper.logD("game_login_fail=" + msg);
            }
        });
    }

    private void logout(WebView webView) {
        LogHelper.logD("game_logout");
        MGGameSDK.getInstance().logout(new LogoutCallback() {
            @Override
            public void onLogout() {
                // Reloading after the SDK logs out brings the page back to its logged-out start.
                webView.reload();
            }
        });
    }

    private void submitRoleInfo(String url) {
        try {
            // Only server_name and role_name are URL-decoded; the other values are passed raw. The
            // one-argument URLDecoder.decode uses the platform's default charset.
            String server_id = URLUtil.getValueByName(url, "server_id");
            String server_name = URLDecoder.decode(URLUtil.getValueByName(url, "server_name"));
            String role_id = URLUtil.getValueByName(url, "role_id");
            String role_name = URLDecoder.decode(URLUtil.getValueByName(url, "role_name"));
            String role_level = URLUtil.getValueByName(url, "role_level");
            String update_time = URLUtil.getValueByName(url, "update_time");

            UserExtraData userExtraData = new UserExtraData();
            userExtraData.serverId = server_id;
            userExtraData.serverName = server_name;
            userExtraData.roleId = role_id;
            userExtraData.roleName = role_name;
            userExtraData.roleLevel = role_level;
            userExtraData.updateTime = update_time;
            MGGameSDK.getInstance().submitExtraData(userExtraData);
        } catch (Exception e) {
            // Any exception is printed and nothing is submitted.
            e.printStackTrace();
        }
    }

    private void pay(String url) {
        try {

            String server_id = URLUtil.getValueByName(url, "server_id");
            String role_id = URLUtil.getValueByName(url, "role_id");
            // role_name is the only value decoded; total_fee and the other amounts stay as raw
            // strings.
            String role_name = URLDecoder.decode(URLUtil.getValueByName(url, "role_name"));
            String role_level = URLUtil.getValueByName(url, "role_level");
            String cp_order_num = URLUtil.getValueByName(url, "cp_order_num");
            String total_fee = URLUtil.getValueByName(url, "total_fee");
            String ext = URLUtil.getValueByName(url, "ext");
            String appstore_id = URLUtil.getValueByName(url, "appstore_id");

            PayParams payParams = new PayParams();
            payParams.serverId = server_id;
            payParams.roleId = role_id;
            payParams.roleName = role_name;
            payParams.roleLevel = role_level;
            payParams.totalFee = total_fee;
            payParams.ext = ext;
            payParams.cpOrderNum = cp_order_num;

            MGGameSDK.getInstance().pay(mActivity, payParams);
        } catch (Exception e) {
            // Any exception is printed and no payment is started.
            e.printStackTrace();
        }
    }
}
