/*
 * Gates app start on privacy consent. onCreate shows a blank white root view. If the stored
 * consent flag reads true, it jumps straight to the configured main activity. Otherwise it shows
 * PrivacyDialog and, on confirm, saves the flag before jumping.
 */
package com.mg.gamesdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mg.gamesdk.util.PreferenceUtil;
import com.mg.gamesdk.util.XmlUtil;

/**
 * 隐私协议activity
 */

public class PrivacyActivity extends Activity {
    /**
     * Preference key for whether the user has accepted; it is written only in the confirm
     * callback.
     */
    private static final String SP_KEY = "privacyOk";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout rootView = new FrameLayout(this);
        rootView.setBackgroundColor(Color.parseColor("#ffffff"));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(lp);
        setContentView(rootView);

        //获取信息 判断 是否需要显示
        if (PreferenceUtil.getBoolean(this, SP_KEY)) {
            jump();
        } else {
            PrivacyDialog privacyDialog = new PrivacyDialog(this);
            privacyDialog.setOnClickConfirmListener(new PrivacyDialog.OnClickConfirmListener() {
                @Override
                public void onConfirm() {
                    // Because the flag is saved before jumping, later launches skip the dialog
                    // even if the jump then fails.
                    PreferenceUtil.putBoolean(PrivacyActivity.this, SP_KEY, true);
                    jump();
                }
            });
            privacyDialog.show();
        }
    }

    private void jump() {
        try {
            // 反射 找到 目标activity
            Class<?> targetClass = Class.forName(XmlUtil.getStringValue(this, "MG_JUMP_MAIN"));
            Intent intent = new Intent(PrivacyActivity.this, targetClass);
            startActivity(intent);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

}
