/*
 * Robolectric tests of the consent flow and the agreement page. Starting PrivacyActivity shows a
 * PrivacyDialog that cannot be cancelled. Confirming it, or cancelling and then confirming the
 * PrivacyAgainDialog that follows, stores the "privacyOk" preference, starts MainActivity and
 * finishes the privacy screen; once that flag is stored, a later start opens the game without a
 * new dialog. A touch on the link span in the dialog text opens WebViewActivity and is not treated
 * as a click on the whole text view. WebViewActivity loads the given URL, or a default agreement
 * URL when none is given. Dialog views are found by resource name through ResourceUtil, and the
 * web page's views by R ids.
 */
package com.mg.gamesdk.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;

import com.mg.gamesdk.config.Api;
import com.mg.gamesdk.util.PreferenceUtil;
import com.mg.gamesdk.util.ResourceUtil;
import com.mg.gamesdk.widget.csstextview.CSSTextView;
import com.mg.sqsdk.MainActivity;
import com.mg.sqsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    /**
     * Resolves the view id from its resource name using the dialog's own context, then finds that
     * view inside the dialog.
     */
    private static View view(Dialog dialog, String name) {
        return dialog.findViewById(ResourceUtil.getId(dialog.getContext(), name));
    }

    /**
     * Checks the three effects of accepted consent: the stored flag, MainActivity as the next
     * started activity, and the privacy screen finishing. Robolectric's getNextStartedActivity
     * removes the intent it returns, so a second call on the same activity would not see
     * MainActivity again.
     */
    private static void assertOpensGame(Activity privacy) {
        assertTrue(PreferenceUtil.getBoolean(privacy, "privacyOk"));
        assertEquals(MainActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void confirmStoresConsentOpensGameAndLaterStartsSkipTheDialog() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        // With isCancelable false, back or an outside touch cannot close the dialog, so the user
        // has to choose a button.
        assertFalse(shadowOf(dialog).isCancelable());

        view(dialog, "tv_sp_confirm").performClick();
        assertFalse(dialog.isShowing());
        assertOpensGame(privacy);

        // A second PrivacyActivity in the same test reads the stored flag and opens the game
        // straight away.
        assertOpensGame(Robolectric.buildActivity(PrivacyActivity.class).setup().get());
        // The latest dialog is still the first one, which shows that the second start showed no
        // dialog of its own.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancelShowsSecondDialogWhoseConfirmAccepts() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel does not refuse outright. It replaces the first dialog with PrivacyAgainDialog
        // and leaves the flag unset.
        view(dialog, "tv_sp_cancel").performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof PrivacyAgainDialog);
        assertFalse(dialog.isShowing());
        assertFalse(PreferenceUtil.getBoolean(privacy, "privacyOk"));

        // Confirming the second dialog has the same three effects as confirming the first.
        view(again, "tv_spa_confirm").performClick();
        assertOpensGame(privacy);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text layout needs real glyph widths
    public void touchOnLinkSpanOpensAgreementPageAndIsNoViewClick() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // Runs the tasks posted to the main looper, so the dialog and its text layout are ready
        // before the text view is read.
        ShadowLooper.idleMainLooper();
        CSSTextView content = (CSSTextView) view(ShadowDialog.getLatestDialog(), "tv_sp_content");
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Two clickable spans are expected, and the test uses the second. It draws in opaque
        // orange, 0xFFFF8800 in ARGB.
        assertEquals(2, spans.length);
        TextPaint paint = new TextPaint();
        spans[1].updateDrawState(paint);
        assertEquals(0xFFFF8800, paint.getColor());

        final boolean[] viewClicked = {false};
        content.setOnClickListener(v -> viewClicked[0] = true);
        Layout layout = content.getLayout();
        // The test taps one character past the span start, so the point is inside the link and not
        // on its edge. x is the horizontal position of that offset plus the left padding. y is the
        // middle of its line plus the top padding. Adding the padding turns layout coordinates
        // into view coordinates.
        int offset = text.getSpanStart(spans[1]) + 1;
        int line = layout.getLineForOffset(offset);
        float x = layout.getPrimaryHorizontal(offset) + content.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + content.getTotalPaddingTop();
        // A DOWN and an UP at the same point, 10 ms apart, make a tap that the text view's touch
        // handling sees as one gesture.
        content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();

        assertEquals(WebViewActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        // The link consumed the tap, so the view's own click listener never ran.
        assertFalse(viewClicked[0]);
    }

    /**
     * Robolectric's WebView shadow records the URL of the last loadUrl call.
     */
    private static String loadedUrl(WebViewActivity activity) {
        return shadowOf((android.webkit.WebView) activity.findViewById(R.id.wv_sw_webview)).getLastLoadedUrl();
    }

    @Test
    public void agreementPageLoadsGivenOrDefaultUrlAndBackArrowCloses() {
        // The expected default is the agreement URL with "1001" appended.
        String agreement = Api.AGREEMENT_URL + "1001";
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertEquals(agreement, loadedUrl(page));
        // An empty web_url extra is treated the same as no extra at all.
        Intent empty = new Intent().putExtra("web_url", "");
        assertEquals(agreement, loadedUrl(Robolectric.buildActivity(WebViewActivity.class, empty).setup().get()));
        Intent given = new Intent().putExtra("web_url", "https://h5.example/notice.html");
        assertEquals("https://h5.example/notice.html", loadedUrl(Robolectric.buildActivity(WebViewActivity.class, given).setup().get()));

        // The back arrow finishes the page.
        page.findViewById(R.id.iv_sw_back).performClick();
        assertTrue(page.isFinishing());
    }
}
