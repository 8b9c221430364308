package com.obneza.bingo_paid_app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the phone would, with Robolectric as its Android host (not part of the test
 * run): mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Every media source reports 1000 ms of length and no preparation delay, so players can be
        // prepared without real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);

        // The splash opens the next screen from its own timer after 2.2 s.
        Intent next = null;
        // Sleeps in real time, 100 ms at a step, for at most 5 s. If nothing opens, next stays
        // null and start(next) throws.
        for (int waited = 0; next == null && waited < 5000; waited += 100) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        start(next);
        // Only reports the dialog. The run passes whether it is showing or not.
        Dialog prompt = ShadowDialog.getLatestDialog();
        if (prompt != null && prompt.isShowing()) {
            System.out.println("Showing: the Google sign-in prompt");
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Builds whatever class the intent names, so the run follows the app's own launcher and
        // screen order.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        System.out.println("Screen up: " + screen.getSimpleName());
        return activity;
    }
}
