/*
 * Makes clickable spans inside a TextView respond to taps. A touch point is mapped to a character
 * offset in the text layout, and the code looks for ClickableSpan objects at that offset. On
 * press, the span's text is selected; on release, the span's onClick runs. If no span is hit, the
 * selection is cleared and the event goes to the base LinkMovementMethod. One shared instance is
 * returned by getInstance.
 */
package com.mg.gamesdk.widget.csstextview;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 处理点击
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {
    private static CustomLinkMovementMethod sInstance;

    public static CustomLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new CustomLinkMovementMethod();
        }

        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Takes view-relative touch coordinates into layout space: padding is removed and
            // scroll is added. Example: a touch at x=50 with left padding 10 and scrollX 0 gives
            // layout x 40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range at off returns every span covering that character; only the
            // first is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }

                // Sets the flag on CSSTextView widgets whenever a span is hit; it is not reset
                // here.
                if (widget instanceof CSSTextView) {
                    ((CSSTextView) widget).isClickSpan = true;
                }

                return true;
            } else {
                // The base class still sees the event, but false is returned whatever the base
                // class decides.
                Selection.removeSelection(buffer);
                super.onTouchEvent(widget, buffer, event);

                return false;
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }
}
