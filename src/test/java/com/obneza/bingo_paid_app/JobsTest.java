package com.obneza.bingo_paid_app;

import android.content.Intent;

import com.obneza.bingo_paid_app.model.BasicBingo;
import com.obneza.bingo_paid_app.view.IntroScreenActivity;
import com.obneza.bingo_paid_app.view.MainMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * One short test a job of the app, each from the job's own start, as the app joins its screens.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    @Before
    public void knowEveryClip() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void launchOpensTheMainMenuAfterTheSplash() throws Exception {
        IntroScreenActivity splash = Robolectric.buildActivity(IntroScreenActivity.class).setup().get();
        assertFalse(BasicBingo.getApp().isSignedIn());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        Thread.sleep(2600);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
    }
}
