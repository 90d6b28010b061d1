/*
 * First consent prompt, shown by PrivacyActivity. The caller sets an OnClickConfirmListener and
 * then calls show. Confirm dismisses the dialog and invokes the listener. Cancel dismisses it and
 * opens PrivacyAgainDialog, handing over the same listener so a later acceptance still reaches the
 * caller. The two agreement markers in the text are made clickable and open WebViewActivity.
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

public class PrivacyDialog extends AlertDialog {
    private String content="\u4eb2\u7231\u7684\u7528\u6237\uff0c\u611f\u8c22\u60a8\u4f53\u9a8c\u672c\u6e38\u620f\uff01\u5982\u60a8\u5df2\u8be6\u7ec6\u9605\u8bfb\u5e76\u540c\u610f\u300a\u7528\u6237\u534f\u8bae\u300b\u3001\u300a\u9690\u79c1\u653f\u7b56\u300b\uff0c\u8bf7\u60a8\u70b9\u51fb\u201c\u540c\u610f\u201d\u5f00\u59cb\u4f7f\u7528\u6211\u4eec\u7684\u670d\u52a1\uff1b\u5982\u60a8\u62d2\u7edd\u70b9\u51fb\u201c\u4e0d\u540c\u610f\u201d\u5c06\u4f1a\u9000\u51fa\u5173\u95ed\u6e38\u620f\u3002\n\u4e3a\u4e86\u63d0\u4f9b\u5b8c\u6574\u7684\u6e38\u620f\u4f53\u9a8c\u6211\u4eec\u4f1a\u5411\u60a8\u7533\u8bf7\u5fc5\u8981\u7684\u6743\u9650\u3002\u6743\u9650\u5305\u62ec\uff1a\u4e3a\u4e86\u63d0\u4f9b\u5b8c\u6574\u7684\u6e38\u620f\u6e38\u620f\u4f53\u9a8c\u6211\u4eec\u4f1a\u5411\u60a8\u7533\u8bf7\u5fc5\u8981\u7684\u6743\u9650\u3002\u6743\u9650\u5305\u62ec\uff1a\u5b58\u50a8\u6743\u9650\uff1a\u76ee\u7684\u4e3a\u4e86\u5b9e\u73b0\u8d26\u53f7\u3001\u56fe\u7247\u7684\u7f13\u5b58\u548c\u4f7f\u7528\u3002\u56fe\u7247\u4fdd\u5b58\u53ca\u5206\u4eab\n\u7535\u8bdd\u6743\u9650\uff1a\u76ee\u7684\u4e3a\u9a8c\u8bc1\u7528\u6237\u8eab\u4efd\u3001\u5b9e\u73b0\u624b\u673a\u53f7\u7801\n\u767b\u5f55\u529f\u80fd\n\u8bbe\u5907\u4fe1\u606f\uff1a\u8bfb\u53d6Android-ID\u3001\u786c\u4ef6\u5e8f\u5217\u53f7\u3001IMEI\u3001\u624b\u673a\u53f7\u3001OAID\u3001MAC\u5730\u5740\u4fe1\u606f\u76ee\u7684\u4e3a\u4e86\u4fdd\u62a4\u8d26\u53f7\u5b89\u5168";
    /**
     * Set through setOnClickConfirmListener and read only when a button is tapped, so it can be
     * set any time before the tap. If it is null, confirm just closes the dialog.
     */
    private OnClickConfirmListener onClickConfirmListener;
    private CSSTextView contentTv;

    public PrivacyDialog(Context context) {
        super(context);
        // Not cancelable, so back and outside taps cannot close it; cancel and confirm are the
        // only exits.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "dialog_mg_privacy"));
        contentTv = (CSSTextView) getView("tv_sp_content");
        getView("tv_sp_cancel").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is read at tap time and this dialog is dismissed first. From here
                // on, the follow-up dialog alone decides between exiting and confirming.
                PrivacyAgainDialog privacyAgainDialog = new PrivacyAgainDialog(getContext(), onClickConfirmListener);
                privacyAgainDialog.show();
            }
        });
        getView("tv_sp_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so it is already closed when
                // PrivacyActivity saves the flag and jumps.
                dismiss();
                if (onClickConfirmListener != null) {
                    onClickConfirmListener.onConfirm();
                }
            }
        });
        contentTv.setText(content);
        // A transparent highlight color keeps tapped markers from showing a selection tint.
        contentTv.setHighlightColor(Color.parseColor("#00000000"));
        // Each marker gets an opaque orange color and a handler. The handler ignores the clicked
        // text and starts WebViewActivity without extras, so the default agreement URL loads.
        contentTv.setTextArrColor("《用户协议》", Color.parseColor("#FFFF8800"), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(String text) {
                Context context = getContext();
                Intent intent = new Intent(context, WebViewActivity.class);
                context.startActivity(intent);
            }
        });

        // Uses the same handler as the user-agreement marker, so both markers lead to one page.
        contentTv.setTextArrColor("《隐私政策》", Color.parseColor("#FFFF8800"), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(String text) {
                Context context = getContext();
                Intent intent = new Intent(context, WebViewActivity.class);
                context.startActivity(intent);
            }
        });
    }

    public void setOnClickConfirmListener(OnClickConfirmListener onClickConfirmListener) {
        this.onClickConfirmListener = onClickConfirmListener;
    }

    /**
     * Fired once the user accepts, either in this dialog or in PrivacyAgainDialog.
     */
    public interface OnClickConfirmListener {
        void onConfirm();
    }

    /**
     * Finds a child by its resource name through ResourceUtil. The layout "dialog_mg_privacy" must
     * contain tv_sp_content, tv_sp_cancel and tv_sp_confirm.
     */
    public View getView(String value) {
        return super.findViewById(ResourceUtil.getId(getContext(), value));
    }

    @Override
    public void show() {
        super.show();
    }
}
