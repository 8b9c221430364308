/*
 * Shared base for the Robolectric tests. Before each test, launchState records every media source
 * that is played, keeps the newest MediaPlayer, clears the signed-in account and reloads
 * UserSettings from the BingoSettings preferences. The static helpers open screens, check which
 * screen was started next, advance the main looper, and read played clips, drawable resource ids
 * and leaderboard scores.
 */
package com.obneza.bingo_paid_app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.obneza.bingo_paid_app.model.BasicBingo;
import com.obneza.bingo_paid_app.model.UserSettings;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part shared by the tests: the launch state each test starts from, and the person
 * who plays the app.
 */
abstract class Host {

    /**
     * Every data source a MediaPlayer was given, in order. It is cleared before each test, and
     * tests may clear it again between steps.
     */
    static final List<DataSource> played = new ArrayList<>();
    /**
     * The MediaPlayer created most recently, set by the create listener. The music test drives its
     * completion through it.
     */
    static MediaPlayer lastPlayer;

    /** What the splash does at launch, with no Google account signed in yet. */
    @Before
    public void launchState() throws Exception {
        played.clear();
        // Each source gets a fake 1000 ms duration. Without media info the shadow player treats
        // the source as unusable, so this is what lets playback proceed in the tests.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = player);
        // The static lastSignedInAccount is reset to null by reflection, so an account signed in
        // by one test does not carry into the next.
        Field account = GoogleSignIn.class.getDeclaredField("lastSignedInAccount");
        account.setAccessible(true);
        account.set(null, null);
        UserSettings.setDeviceHasLargeScreen(false);
        // The large-screen flag is reset first because it is static and a test with large
        // qualifiers may have set it. UserSettings is then loaded from the BingoSettings
        // preferences.
        UserSettings.InitializeUserSettings(prefs());
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("BingoSettings", Context.MODE_PRIVATE);
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup runs create, start and resume (and postCreate/postResume), so the returned screen
        // is fully shown.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void assertOpened(Class<?> screen, Activity from) {
        // getNextStartedActivity removes the intent it returns, so two calls in a row check two
        // different starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static void idle(long millis) {
        // Moves the paused main looper clock forward and runs every task due by then. idle(0) runs
        // only the tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static boolean played(int clip) {
        // A clip matches only if it was played through its android.resource URI built from the
        // package name and the raw id.
        return played.contains(DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + clip));
    }

    static int drawnFrom(Object drawable) {
        return shadowOf((android.graphics.drawable.Drawable) drawable).getCreatedFromResId();
    }

    /** The person signing in answers the sign-in intent with an address. */
    static void signIn() {
        // The sign-in intent is answered with an email extra, which becomes the last signed-in
        // account. The app flag is set as well, as a successful sign-in would do.
        GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra("email", "player@example.com"));
        BasicBingo.getApp().setSignedIn(true);
    }

    static Object score(String leaderboard) {
        Object[] shown = new Object[1];
        // The score is read only if the success listener runs before this method returns.
        // Otherwise shown[0] stays null, and a test checking that nothing was submitted relies on
        // that null.
        Games.getLeaderboardsClient(app(), GoogleSignIn.getLastSignedInAccount(app()))
                .getLeaderboardIntent(leaderboard)
                .addOnSuccessListener(intent -> shown[0] = intent.getSerializableExtra("score"));
        return shown[0];
    }

    static Button square(ViewGroup card, int number) {
        // Ticket squares are found by resource name: number 13 looks up the id button13 inside the
        // given card.
        return card.findViewById(card.getResources().getIdentifier("button" + number, "id", app().getPackageName()));
    }
}
