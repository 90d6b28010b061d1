package com.mg.gamesdk.widget.csstextview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView whose given words are coloured and clickable.
 */
public class CSSTextView extends TextView {
    /**
     * Set by CustomLinkMovementMethod when a touch hit a span, so that the touch is not also taken
     * as a click on the view.
     */
    public boolean isClickSpan;

    public CSSTextView(Context context) {
        super(context);
    }

    public CSSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Colours every occurrence of text in the current text and makes it clickable; the spans of
     * earlier calls stay.
     */
    public void setTextArrColor(final String text, final int color, final OnClickSpan onClickSpan) {
        // Wrapping getText() keeps whatever spans the text already holds.
        SpannableString spannable = new SpannableString(getText());
        String content = spannable.toString();
        // The next search starts at the end of each match, so matches never overlap: "aa" in "aaa"
        // is found once, at 0.
        for (int start = content.indexOf(text); start >= 0; start = content.indexOf(text, start + text.length())) {
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onClickSpan.onClick(text);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    // Only the colour changes; the underline a ClickableSpan draws by default is
                    // turned off.
                    ds.setUnderlineText(false);
                }
            }, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannable);
        // Without a movement method the spans never get touches, and this one is also what sets
        // isClickSpan.
        setMovementMethod(CustomLinkMovementMethod.getInstance());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset on every touch before super passes it to the movement method, which may set it
        // again.
        isClickSpan = false;
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // A touch that hit a span counts as handled here, so the view's own click listener does
        // not also fire.
        return isClickSpan || super.performClick();
    }

    public interface OnClickSpan {
        void onClick(String text);
    }
}
