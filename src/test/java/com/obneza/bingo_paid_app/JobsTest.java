/*
 * Tests each job of the app with Robolectric, starting from the screen where that job begins, on
 * top of the launch state Host sets before every test. A test opens a screen, clicks its views or
 * moves the main looper clock forward, then checks the next started screen, the BingoSettings
 * counters, the played clips, the dialogs and toasts, or the submitted leaderboard scores.
 */
package com.obneza.bingo_paid_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obneza.bingo_paid_app.controller.BackgroundSoundService;
import com.obneza.bingo_paid_app.controller.PlayUISounds;
import com.obneza.bingo_paid_app.model.BasicBingo;
import com.obneza.bingo_paid_app.model.Constants;
import com.obneza.bingo_paid_app.model.UserSettings;
import com.obneza.bingo_paid_app.view.AchivementsActivity;
import com.obneza.bingo_paid_app.view.AdsApplicationActivity;
import com.obneza.bingo_paid_app.view.BingoAdsActivity;
import com.obneza.bingo_paid_app.view.BingoLostActivity;
import com.obneza.bingo_paid_app.view.BingoWonActivity;
import com.obneza.bingo_paid_app.view.BoardCustomizationActivity;
import com.obneza.bingo_paid_app.view.CreditsActivity;
import com.obneza.bingo_paid_app.view.GameActivity;
import com.obneza.bingo_paid_app.view.IntroScreenActivity;
import com.obneza.bingo_paid_app.view.MainMenuActivity;
import com.obneza.bingo_paid_app.view.SettingsActivity;
import com.obneza.bingo_paid_app.view.StoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One short test a job of the app, each from the job's own start, as the app joins its screens.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest extends Host {

    @Test
    public void launchLoadsSettingsNotesTheAccountAndOpensTheMainMenu() throws Exception {
        // SFX is saved as off and the app flag is cleared after signing in. The splash must
        // therefore load the settings and note the existing account by itself, before its timer
        // opens anything.
        prefs().edit().putBoolean("SFX", false).commit();
        signIn();
        BasicBingo.getApp().setSignedIn(false);
        IntroScreenActivity splash = open(IntroScreenActivity.class);
        assertFalse(UserSettings.getUIAudioEnabled());
        assertTrue(BasicBingo.getApp().isSignedIn());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // Real sleeping is used here, not looper idling, because the splash opens the menu from
        // its own timer. The loop gives up after 20 s, and assertOpened then fails.
        for (int waited = 0; shadowOf(splash).peekNextStartedActivity() == null && waited < 20000; waited += 100) {
            Thread.sleep(100);
        }
        assertOpened(MainMenuActivity.class, splash);
    }

    @Test
    @Config(qualifiers = "large")
    public void launchOnALargeScreenShowsTheLargeMenu() {
        // launchState resets the large-screen flag to false, so the splash is opened first. Under
        // the large qualifier the menu is then expected to inflate its large layout.
        open(IntroScreenActivity.class);
        assertNotNull(open(MainMenuActivity.class).findViewById(R.id.screenMainMenuLarge));
    }

    @Test
    public void mainMenuOpensEachScreenAndBackLeaves() {
        // buttons[i] must open screens[i]. A new menu is opened on each pass because every click
        // is expected to finish the menu.
        int[] buttons = {R.id.btnNewGame, R.id.btnSettings, R.id.btnCredits, R.id.btnStats};
        Class<?>[] screens = {BingoAdsActivity.class, SettingsActivity.class, CreditsActivity.class, AchivementsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            MainMenuActivity menu = open(MainMenuActivity.class);
            click(menu, buttons[i]);
            assertOpened(screens[i], menu);
            assertTrue(menu.isFinishing());
        }
        MainMenuActivity menu = open(MainMenuActivity.class);
        shadowOf(menu).clickMenuItem(R.id.menu_achivements);
        assertOpened(AchivementsActivity.class, menu);

        menu = open(MainMenuActivity.class);
        menu.onBackPressed();
        assertOpened(AdsApplicationActivity.class, menu);
        assertTrue(menu.isFinishing());
        // AdsApplicationActivity finishes inside onCreate, so it is already finishing right after
        // setup.
        assertTrue(Robolectric.buildActivity(AdsApplicationActivity.class).setup().get().isFinishing());
    }

    @Test
    public void signInPromptStaysAwayOnceCancelledAndSignInStartsGoogleSignIn() {
        MainMenuActivity menu = open(MainMenuActivity.class);
        // launchState cleared the account, so the first menu is expected to show the sign-in
        // prompt right away.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.btn_sign_in).performClick();
        assertEquals(Constants.GOOGLE_SIGN_IN, shadowOf(menu).getNextStartedActivityForResult().requestCode);

        prompt.findViewById(R.id.btn_cancel).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.cancel_sign_in), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm button's dismissal of the prompt may be posted, so idle(0) runs it before
        // the check.
        idle(0);
        assertFalse(prompt.isShowing());

        // Settings saves every setting on Back; the cancelled prompt must stay cancelled.
        open(SettingsActivity.class).onBackPressed();
        // The number of dialogs shown so far. If the count is the same after reopening the menu,
        // no new prompt was shown.
        int shown = ShadowDialog.getShownDialogs().size();
        open(MainMenuActivity.class);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void signInResultInTheMenuSetsTheFlagOrShowsAMessage() {
        MainMenuActivity menu = open(MainMenuActivity.class);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.btn_sign_in).performClick();
        ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
        // A cancelled result must give the please-sign-in toast and leave the flag false. An OK
        // result with an email sets the flag and dismisses the prompt.
        shadowOf(menu).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(menu.getString(R.string.error_please_sign_in), ShadowToast.getTextOfLatestToast());
        assertFalse(BasicBingo.getApp().isSignedIn());

        menu = open(MainMenuActivity.class);
        prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.btn_sign_in).performClick();
        request = shadowOf(menu).getNextStartedActivityForResult();
        shadowOf(menu).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("email", "player@example.com"));
        assertTrue(BasicBingo.getApp().isSignedIn());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void signInFromSettingsHidesItsButton() {
        SettingsActivity settings = open(SettingsActivity.class);
        View signIn = settings.findViewById(R.id.btn_sign_in);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        signIn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign_in).performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("email", "player@example.com"));
        assertTrue(BasicBingo.getApp().isSignedIn());
        assertEquals(View.GONE, signIn.getVisibility());
    }

    @Test
    public void newGameGoesThroughThePreGameScreenToTheGame() {
        BingoAdsActivity ads = open(BingoAdsActivity.class);
        assertOpened(GameActivity.class, ads);
        assertTrue(ads.isFinishing());
    }

    @Test
    public void gameDrawsABallEveryThreeSecondsAndTheComputersLineLoses() {
        prefs().edit().putInt("lose", 2).commit();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        TextView ball = game.findViewById(R.id.centerBallText);
        TextView ballOne = game.findViewById(R.id.ballOneText);
        ViewGroup human = game.findViewById(R.id.humanCardButtons);
        // The computer's card is taken to be the first child of the human card's parent in the
        // layout.
        ViewGroup computer = (ViewGroup) ((ViewGroup) human.getParent()).getChildAt(0);
        // Square 13 is the centre of the 25: it shows no number and cannot be pressed.
        assertEquals("", square(human, 13).getText().toString());
        assertFalse(square(human, 13).isEnabled());

        // No ball by 2900 ms and one at 3000 ms pins the first draw to 3 s.
        idle(2900);
        assertEquals("", ball.getText().toString());
        idle(100);
        String first = ball.getText().toString();
        assertFalse(first.isEmpty());

        Button wrong = null;
        for (int n = 1; n <= 25 && wrong == null; n++) {
            String number = square(human, n).getText().toString();
            // Non-digits are stripped so the ball text compares with a square's bare number. wrong
            // is the first numbered square that differs from the first ball.
            if (!number.isEmpty() && !first.replaceAll("\\D", "").equals(number)) wrong = square(human, n);
        }
        wrong.performClick();
        assertTrue(played(R.raw.wrong_square2));
        // A wrong press plays the error clip and leaves the square clickable, which means it was
        // not stamped.
        assertTrue(wrong.isClickable());

        Button proceed = game.findViewById(R.id.btnProceedToGame);
        // At most 80 draws of 3 s each. The proceed button shows once the computer completes a
        // line. On each draw the previous centre ball must move to ballOne, and any computer
        // square with the new number must already be unclickable.
        for (int draws = 0; draws < 80; draws++) {
            idle(3000);
            if (proceed.getVisibility() == View.VISIBLE) break;
            assertEquals(first, ballOne.getText().toString());
            first = ball.getText().toString();
            for (int n = 1; n <= 25; n++) {
                if (square(computer, n).getText().toString().equals(first.replaceAll("\\D", ""))) {
                    assertFalse(square(computer, n).isClickable());
                }
            }
        }
        assertEquals(View.VISIBLE, proceed.getVisibility());
        // Calling bingo after the computer's line has been found does not win. Proceed then opens
        // the lost screen.
        click(game, R.id.the_game_name);
        proceed.performClick();
        assertOpened(BingoLostActivity.class, game);
        // The loss is expected to be counted by the time the game pauses: 2 becomes 3.
        controller.pause();
        assertEquals(3, prefs().getInt("lose", 0));
    }

    @Test
    public void stampingALineAndCallingBingoWins() {
        // win starts at 4, so a counted win saves 5.
        prefs().edit().putInt("win", 4).commit();
        for (int game = 0; game < 30; game++) {
            played.clear();
            ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
            GameActivity screen = controller.get();
            ViewGroup human = screen.findViewById(R.id.humanCardButtons);
            View proceed = screen.findViewById(R.id.btnProceedToGame);
            // The centre and the three earlier balls are all checked, so a number missed on an
            // earlier draw can still be stamped.
            int[] shown = {R.id.centerBallText, R.id.ballOneText, R.id.ballTwoText, R.id.ballThreeText};
            while (proceed.getVisibility() != View.VISIBLE) {
                idle(3000);
                for (int id : shown) {
                    String number = ((TextView) screen.findViewById(id)).getText().toString().replaceAll("\\D", "");
                    for (int n = 1; n <= 25; n++) {
                        Button square = square(human, n);
                        if (square.isClickable() && square.getText().toString().equals(number)) square.performClick();
                    }
                }
                // Bingo is called after every draw. A call without a full line must leave the game
                // running.
                click(screen, R.id.the_game_name);
                // A line called after the computer's line was found is a loss: on to the next game.
                if (screen.isFinishing() && shadowOf(screen).peekNextStartedActivity().getComponent()
                        .getClassName().equals(BingoLostActivity.class.getName())) break;
                // A finishing game that did not open the lost screen is expected to be a win, with
                // the stamp and chime clips played.
                if (screen.isFinishing()) {
                    assertTrue(played(R.raw.bingo_stamp_128));
                    assertTrue(played(R.raw.bingo_win_chime_128));
                    assertOpened(BingoWonActivity.class, screen);
                    controller.pause();
                    assertEquals(5, prefs().getInt("win", 0));
                    return;
                }
            }
        }
        throw new AssertionError("the computer won thirty games in a row");
    }

    @Test
    public void pauseShowsResumeAndBackTwiceLeavesTheGame() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        TextView ball = game.findViewById(R.id.centerBallText);
        // Resuming after a pause is expected to show a resume button, and no ball is drawn over 6
        // s while it shows.
        controller.pause().resume();
        idle(6000);
        assertEquals("", ball.getText().toString());
        click(game, R.id.btnResume);
        // The resume button is expected to be removed from the view tree, not just hidden.
        assertNull(game.findViewById(R.id.btnResume));
        idle(3000);
        assertFalse(ball.getText().toString().isEmpty());

        // The first Back must not leave the game. Only the second Back finishes it and opens the
        // menu.
        game.onBackPressed();
        assertFalse(game.isFinishing());
        game.onBackPressed();
        assertTrue(game.isFinishing());
        assertOpened(MainMenuActivity.class, game);
    }

    @Test
    public void wonScreenCountsTheStreakAndHeartsAndSubmitsOnYes() {
        // From win 5, streak 2 and hearts 10, the won screen is expected to save streak 3 and
        // hearts 15 (5 per win). Yes submits 3 and 5 as longs and starts a new game.
        prefs().edit().putInt("win", 5).putInt("winstreak", 2).putInt("totalAchivements", 10).commit();
        signIn();
        BingoWonActivity won = open(BingoWonActivity.class);
        assertEquals(3, prefs().getInt("winstreak", 0));
        assertEquals(15, prefs().getInt("totalAchivements", 0));
        click(won, R.id.btnYes);
        assertOpened(GameActivity.class, won);
        assertEquals(3L, score(Constants.LEADERBOARD_WIN_STREAK));
        assertEquals(5L, score(Constants.LEADERBOARD_TOTAL_WINS));

        won = open(BingoWonActivity.class);
        click(won, R.id.btnNo);
        assertOpened(MainMenuActivity.class, won);
    }

    @Test
    public void wonScreenAsksForSignInWhenSignedOut() {
        BingoWonActivity won = open(BingoWonActivity.class);
        click(won, R.id.btnYes);
        assertEquals(won.getString(R.string.error_please_sign_in), ShadowToast.getTextOfLatestToast());
        // Signed out, nothing is submitted, so score returns null.
        assertNull(score(Constants.LEADERBOARD_WIN_STREAK));
    }

    @Test
    public void lostScreenEndsTheStreakAddsAHeartAndSubmits() {
        // The lost screen leaves lose at 4 (the game counts it). It resets the streak to 0, adds
        // one heart (10 becomes 11), submits 4 and 0, and shows the saved nature background.
        prefs().edit().putInt("lose", 4).putInt("winstreak", 3).putInt("totalAchivements", 10)
                .putString("appBackground", "background_nature.jpg").commit();
        signIn();
        BingoLostActivity lost = open(BingoLostActivity.class);
        assertEquals(0, prefs().getInt("winstreak", -1));
        assertEquals(11, prefs().getInt("totalAchivements", 0));
        assertEquals(4L, score(Constants.LEADERBOARD_TOTAL_LOSSES));
        assertEquals(0L, score(Constants.LEADERBOARD_WIN_STREAK));
        assertEquals(R.drawable.background_nature, drawnFrom(lost.findViewById(R.id.screenBingoLost).getBackground()));
        click(lost, R.id.btnYes);
        assertOpened(GameActivity.class, lost);

        lost = open(BingoLostActivity.class);
        lost.onBackPressed();
        assertOpened(MainMenuActivity.class, lost);
    }

    @Test
    public void settingsSwitchStepAndSaveOnBack() {
        // The bought lists are comma-terminated names: one background, and two dotters.
        prefs().edit().putString("boughtBackgrounds", "background_beach.jpg,").putString("boughtDotters", "red,heart,").commit();
        SettingsActivity settings = open(SettingsActivity.class);
        // The recorded services are cleared so that the next start or stop found must come from
        // the music checkbox.
        shadowOf(app()).clearStartedServices();
        click(settings, R.id.chbMusic);
        assertEquals(BackgroundSoundService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        click(settings, R.id.chbMusic);
        assertEquals(BackgroundSoundService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        click(settings, R.id.chbSFX);
        // Stepping lower from the default lands on the bought beach background, and stepping the
        // dotter higher shows heart.
        click(settings, R.id.bcgrLower);
        assertEquals(R.drawable.background_beach, drawnFrom(settings.findViewById(R.id.screenSettings).getBackground()));
        click(settings, R.id.dotterHigher);
        assertEquals(R.drawable.heart, drawnFrom(((ImageView) settings.findViewById(R.id.dotterHearts)).getDrawable()));

        // On Back every setting is saved, and each changed choice adds 1 to backgroundChanged or
        // inkChanged, starting from 0.
        settings.onBackPressed();
        assertOpened(MainMenuActivity.class, settings);
        assertEquals("background_beach.jpg", prefs().getString("appBackground", null));
        assertEquals("heart", prefs().getString("dots", null));
        assertFalse(prefs().getBoolean("SFX", true));
        assertEquals(1, prefs().getInt("backgroundChanged", 0));
        assertEquals(1, prefs().getInt("inkChanged", 0));

        settings = open(SettingsActivity.class);
        click(settings, R.id.btnStore);
        assertOpened(StoreActivity.class, settings);
        settings = open(SettingsActivity.class);
        click(settings, R.id.btnCustomize);
        assertOpened(BoardCustomizationActivity.class, settings);
    }

    @Test
    public void storeOpensOnAnItemAndBuysIt() {
        // With 25 hearts, the first item shown is the beach dotter. Buying it leaves 5 hearts, so
        // it costs 20, and "beach," is added to boughtDotters.
        prefs().edit().putInt("totalAchivements", 25).commit();
        StoreActivity store = open(StoreActivity.class);
        assertEquals(R.drawable.dotter_beach, drawnFrom(((ImageView) store.findViewById(R.id.imgAvailableImage)).getDrawable()));
        click(store, R.id.btnBuy);
        assertEquals(5, prefs().getInt("totalAchivements", 0));
        assertEquals("beach,", prefs().getString("boughtDotters", null));
        assertOpened(SettingsActivity.class, store);
    }

    @Test
    public void storeBuysNothingWithTooFewHearts() {
        // 19 is one short of that price, so nothing is bought and no screen opens. Back still
        // writes the bought list and returns to Settings.
        prefs().edit().putInt("totalAchivements", 19).commit();
        StoreActivity store = open(StoreActivity.class);
        click(store, R.id.btnBuy);
        assertEquals("Not enough hearts, lets play more games.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(store).getNextStartedActivity());
        store.onBackPressed();
        assertEquals("", prefs().getString("boughtDotters", null));
        assertOpened(SettingsActivity.class, store);
    }

    @Test
    public void customizationSavesTheTicketThatTheGameShows() {
        prefs().edit().putString("background", "board3").putString("font", "font2").commit();
        BoardCustomizationActivity customize = open(BoardCustomizationActivity.class);
        TextView ticket = customize.findViewById(R.id.ticketPreview);
        assertEquals(R.drawable.board3, drawnFrom(ticket.getBackground()));
        // Next steps board3 to board4 and font2 to font3, and Back saves both names.
        click(customize, R.id.boardNext);
        assertEquals(R.drawable.board4, drawnFrom(ticket.getBackground()));
        click(customize, R.id.fontNext);
        customize.onBackPressed();
        assertOpened(SettingsActivity.class, customize);
        assertEquals("font3", prefs().getString("font", null));

        // Settings also saves on Back, so it must keep board4. The game then draws the human card
        // on board4.
        open(SettingsActivity.class).onBackPressed();
        assertEquals("board4", prefs().getString("background", null));
        GameActivity game = open(GameActivity.class);
        assertEquals(R.drawable.board4, drawnFrom(game.findViewById(R.id.humanCardButtons).getBackground()));
    }

    @Test
    public void statsShowTheSavedCounts() {
        prefs().edit().putInt("win", 7).putInt("lose", 3).putInt("winstreak", 2).putInt("totalAchivements", 40)
                .putInt("backgroundChanged", 5).putInt("inkChanged", 6).commit();
        AchivementsActivity stats = open(AchivementsActivity.class);
        // The same format with the saved numbers must match the shown text exactly.
        assertEquals(stats.getString(R.string.stats, 7, 3, 2, 40, 5, 6),
                ((TextView) stats.findViewById(R.id.txtStats)).getText().toString());
        stats.onBackPressed();
        assertOpened(MainMenuActivity.class, stats);
    }

    @Test
    public void creditsShowTheBackgroundAndPlayTheMusic() {
        prefs().edit().putString("appBackground", "background_beach.jpg").commit();
        CreditsActivity credits = open(CreditsActivity.class);
        assertEquals(R.drawable.background_beach, drawnFrom(credits.findViewById(R.id.screenCredits).getBackground()));
        assertEquals(BackgroundSoundService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        credits.onBackPressed();
        assertOpened(MainMenuActivity.class, credits);
    }

    @Test
    public void leaderboardPickOpensItOnlyWhenSignedIn() {
        MainMenuActivity menu = open(MainMenuActivity.class);
        click(menu, R.id.btnLeaderboards);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker has six leaderboards. Signed out, picking one starts nothing. Signed in, item
        // 1 opens the win-streak board with REQUEST_LEADERBOARD.
        assertEquals(6, shadowOf(picker).getItems().length);
        shadowOf(picker).clickOnItem(1);
        assertNull(shadowOf(menu).getNextStartedActivityForResult());

        signIn();
        click(menu, R.id.btnLeaderboards);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult leaderboard = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(Constants.REQUEST_LEADERBOARD, leaderboard.requestCode);
        assertEquals(Constants.LEADERBOARD_WIN_STREAK, leaderboard.intent.getStringExtra("leaderboardId"));
    }

    @Test
    public void leaderboardThatCannotOpenAsksToSignIn() {
        // The flag says signed in, but launchState cleared the account. The board is expected to
        // fail with a toast and a new sign-in request.
        BasicBingo.getApp().setSignedIn(true);
        MainMenuActivity menu = open(MainMenuActivity.class);
        click(menu, R.id.btnLeaderboards);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(menu.getString(R.string.error_opening_leaderboard), ShadowToast.getTextOfLatestToast());
        assertEquals(Constants.GOOGLE_SIGN_IN, shadowOf(menu).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void musicPlaysTracksThatDoNotRepeatTheLastTwoAndStopsWhenThePlayerLeaves() {
        ServiceController<BackgroundSoundService> music = Robolectric.buildService(BackgroundSoundService.class).create();
        // Thirty completions give 31 sources: the first track plus one per completion. Each source
        // must differ from the two before it.
        for (int track = 0; track < 30; track++) {
            assertTrue(shadowOf(lastPlayer).isReallyPlaying());
            shadowOf(lastPlayer).invokeCompletionListener();
        }
        assertEquals(31, played.size());
        for (int i = 2; i < played.size(); i++) {
            assertFalse(played.get(i).equals(played.get(i - 1)) || played.get(i).equals(played.get(i - 2)));
        }
        MediaPlayer playing = lastPlayer;
        music.destroy();
        // Destroying the service is expected to release its player to the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());

        Robolectric.buildActivity(MainMenuActivity.class).setup().userLeaving();
        assertEquals(BackgroundSoundService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());

        // With no media info no track can load. Creating and destroying the service must still not
        // throw.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        Robolectric.buildService(BackgroundSoundService.class).create().destroy();
    }

    @Test
    public void soundsPlayTheirClipAndBallsAreCalledWhenVoiceIsOn() {
        PlayUISounds sounds = new PlayUISounds(app());
        // clips is indexed by soundNames ordinal, so its order must follow the enum.
        int[] clips = {R.raw.menu_click, R.raw.bingo_stamp_128, R.raw.wrong_square2, R.raw.bingo_win_chime_128};
        for (PlayUISounds.soundNames name : PlayUISounds.soundNames.values()) {
            played.clear();
            sounds.PlaySound(name);
            assertTrue(name.name(), played(clips[name.ordinal()]));
        }
        UserSettings.setUIAudioEnabled(false);
        played.clear();
        sounds.PlaySound(PlayUISounds.soundNames.MenuClick);
        assertTrue(played.isEmpty());

        GameActivity game = open(GameActivity.class);
        idle(3000);
        String ball = ((TextView) game.findViewById(R.id.centerBallText)).getText().toString().replaceAll("\\s", "");
        // The ball's spoken clip name is the centre text without spaces, with the first letter
        // lowercased and "_en" added: "Xy 3" would give "xy3_en".
        String call = ball.substring(0, 1).toLowerCase() + ball.substring(1) + "_en";
        assertTrue(call, played(game.getResources().getIdentifier(call, "raw", game.getPackageName())));

        // A click sound with no media info, followed by 3 s of looper time, must not throw.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        UserSettings.setUIAudioEnabled(true);
        sounds.PlaySound(PlayUISounds.soundNames.MenuClick);
        idle(3000);
    }

    @Test
    public void quitStopsTheMusicAndClosesTheMenu() {
        MainMenuActivity menu = open(MainMenuActivity.class);
        click(menu, R.id.btnQuit);
        // Quit stops the music service and finishes the menu.
        assertEquals(BackgroundSoundService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }
}
