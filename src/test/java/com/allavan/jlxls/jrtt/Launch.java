/*
 * Resolves the launch intent from the package manager and starts that activity. It prints the
 * texts of the latest dialog's content, cancel and confirm views, then clicks confirm. It then
 * starts whichever activity the first one requested and prints the URL its WebView last loaded.
 */
package com.allavan.jlxls.jrtt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.mg.gamesdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app on Robolectric, the Android host here, as a person would open it.
 * Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // Sends android.util.Log output to the console so the app's logs appear among the printed
        // steps.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("== launching " + launch.getComponent().getClassName());
        Activity privacy = start(launch);

        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== privacy dialog:");
        for (String name : new String[]{"tv_sp_content", "tv_sp_cancel", "tv_sp_confirm"}) {
            // Ids are looked up by name through ResourceUtil; a name with no resource gives 0, so
            // findViewById finds nothing and reading its text throws.
            System.out.println("[" + name + "] " + ((TextView) dialog.findViewById(ResourceUtil.getId(context, name))).getText());
        }
        System.out.println("== tapping confirm");
        dialog.findViewById(ResourceUtil.getId(context, "tv_sp_confirm")).performClick();
        // The click may post work to the main looper; idling runs it so that the started activity
        // is recorded before it is read.
        ShadowLooper.idleMainLooper();

        // getNextStartedActivity gives only the intent that was recorded, not a running activity,
        // so start must build it.
        Intent next = shadowOf(privacy).getNextStartedActivity();
        System.out.println("== privacy screen finished: " + privacy.isFinishing() + ", opening " + next.getComponent().getClassName());
        Activity game = start(next);
        View webView = game.findViewById(com.mg.sqsdk.R.id.webview);
        System.out.println("== game WebView loaded " + shadowOf((android.webkit.WebView) webView).getLastLoadedUrl());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The component's class name must name an Activity subclass, or asSubclass throws
        // ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // setup runs create, start, post-create, resume and visible, so the activity's views exist
        // on return.
        return controller.setup().get();
    }
}
