/*
 * Second-chance consent dialog, opened when the user taps cancel in PrivacyDialog. Its cancel
 * button dismisses it and ends the process with System.exit(0). Its confirm button dismisses it
 * and calls the OnClickConfirmListener that PrivacyDialog passed in. Accepting here therefore
 * follows the same path as accepting in the first dialog. The two agreement markers in the body
 * text are made clickable and open WebViewActivity.
 */
package com.mg.gamesdk.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.mg.gamesdk.util.ResourceUtil;
import com.mg.gamesdk.widget.csstextview.CSSTextView;

public class PrivacyAgainDialog extends AlertDialog {
    private String content = "\u4eb2\u7231\u7684\u7528\u6237\uff0c\u60a8\u7684\u4fe1\u4efb\u5bf9\u6211\u4eec\u975e\u5e38\u91cd\u8981\uff01\n\u6211\u4eec\u6df1\u77e5\u4e2a\u4eba\u4fe1\u606f\u5bf9\u60a8\u7684\u91cd\u8981\u6027\uff0c\u6211\u4eec\u5c06\u6309\u6cd5\u5f8b\u6cd5\u89c4\u8981\u6c42\uff0c\u91c7\u53d6\u76f8\u5e94\u5b89\u5168\u4fdd\u62a4\u63aa\u65bd\uff0c\u5c3d\u529b\u4fdd\u62a4\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\u5b89\u5168\u53ef\u63a7\u3002\u5728\u4f7f\u7528\u6211\u4eec\u670d\u52a1\u524d\uff0c\u8bf7\u60a8\u52a1\u5fc5\u540c\u610f\u300a\u7528\u6237\u534f\u8bae\u300b\u548c\u300a\u9690\u79c1\u653f\u7b56\u300b\u82e5\u60a8\u4ecd\u4e0d\u540c\u610f\u672c\u9690\u79c1\u653f\u7b56\u548c\u7528\u6237\u534f\u8bae\uff0c\u5f88\u9057\u61be\u6211\u4eec\u5c06\u65e0\u6cd5\u4e3a\u60a8\u63d0\u4f9b\u670d\u52a1\u3002";
    /**
     * Supplied at construction and may be null, in which case confirm only closes the dialog.
     */
    private PrivacyDialog.OnClickConfirmListener onClickConfirmListener;
    private CSSTextView contentTv;

    public PrivacyAgainDialog(Context context, PrivacyDialog.OnClickConfirmListener onClickConfirmListener) {
        super(context);
        // With cancelable off, back and outside taps cannot close the dialog, so the user must
        // pick one of the two buttons.
        setCancelable(false);
        this.onClickConfirmListener = onClickConfirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by name, so "dialog_mg_privacy_again" must define
        // tv_spa_content, tv_spa_cancel and tv_spa_confirm. Otherwise the lookups return null
        // views that are then used.
        setContentView(ResourceUtil.getLayoutId(getContext(), "dialog_mg_privacy_again"));
        contentTv = (CSSTextView) getView("tv_spa_content");
        getView("tv_spa_cancel").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {//立即退出应用
                    dismiss();
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getView("tv_spa_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so it is already gone when the
                // callback starts the next activity.
                dismiss();
                if (onClickConfirmListener != null) {
                    onClickConfirmListener.onConfirm();
                }
            }
        });

        contentTv.setText(content);
        // A fully transparent highlight color means tapped text shows no selection tint.
        contentTv.setHighlightColor(Color.parseColor("#00000000"));
        // The handler ignores the clicked text and starts WebViewActivity with no extras.
        // WebViewActivity then falls back to its agreement URL built from the game id.
        contentTv.setTextArrColor("《用户协议》", Color.parseColor("#FFFF8800"), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(String text) {
                Context context = getContext();
                Intent intent = new Intent(context, WebViewActivity.class);
                context.startActivity(intent);
            }
        });

        // Uses the same handler as the user-agreement marker, so both markers open the same
        // default page.
        contentTv.setTextArrColor("《隐私政策》", Color.parseColor("#FFFF8800"), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(String text) {
                Context context = getContext();
                Intent intent = new Intent(context, WebViewActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Finds a child view by its resource name through ResourceUtil instead of by a compile-time
     * id.
     */
    public View getView(String value) {
        return super.findViewById(ResourceUtil.getId(getContext(), value));
    }
}
