/*
 * Robolectric tests for the game's rules: random tickets keep each column's number range, draws
 * never repeat, every line through the free centre completes a bingo on both cards, saved settings
 * reload, and the store offers only what was not bought. The helpers pausedGame, card and
 * computerHasLine give each line check its own game and find its two cards, while prefs, idle,
 * open, click, square and drawnFrom come from Host. UserSettings is static state, so the settings
 * tests write values, overwrite them, then reload from preferences.
 */
package com.obneza.bingo_paid_app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obneza.bingo_paid_app.model.BingoDrawnNumbers;
import com.obneza.bingo_paid_app.model.BingoTicketNumbers;
import com.obneza.bingo_paid_app.model.UserSettings;
import com.obneza.bingo_paid_app.view.GameActivity;
import com.obneza.bingo_paid_app.view.StoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the jobs rest on: tickets, draws, lines, saved settings and the store's offer.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends Host {

    /** Squares by button number, rows of five: five rows, five columns, two diagonals. */
    static final int[][] lines = {
            {1, 2, 3, 4, 5}, {6, 7, 8, 9, 10}, {11, 12, 13, 14, 15}, {16, 17, 18, 19, 20}, {21, 22, 23, 24, 25},
            {1, 6, 11, 16, 21}, {2, 7, 12, 17, 22}, {3, 8, 13, 18, 23}, {4, 9, 14, 19, 24}, {5, 10, 15, 20, 25},
            {1, 7, 13, 19, 25}, {5, 9, 13, 17, 21}};
    /**
     * Button 13 is the free centre square, lying on the third row, the third column and both
     * diagonals, so those lines need only four marks and the loops skip it.
     */
    static final int CENTRE = 13;

    @Test
    public void ticketHoldsFiveDistinctNumbersInEachColumnsRange() {
        // Fifty separate tickets are checked, since one random ticket could pass by chance.
        for (int ticket = 0; ticket < 50; ticket++) {
            BingoTicketNumbers numbers = new BingoTicketNumbers();
            numbers.drawnTicketNumbers();
            List<Integer> drawn = numbers.TicketNumbers();
            assertEquals(25, drawn.size());
            assertEquals(25, new HashSet<>(drawn).size());
            for (int i = 0; i < 25; i++) {
                // Each run of five list entries is one column: (n - 1) / 15 maps 1..15 to 0 up to
                // 61..75 to 4, so index 7, in the second column, must hold a number from 16 to 30.
                assertEquals(drawn.toString(), i / 5, (drawn.get(i) - 1) / 15);
            }
        }
    }

    @Test
    public void drawingNeverRepeatsANumberAndShowsTheNewestThreeInOrder() {
        BingoDrawnNumbers draws = new BingoDrawnNumbers();
        // 73 draws in the range 1..74 leave one value unused, so any repeat would show up in the
        // set-size check; each draw is followed by updateDrawnNumbers.
        for (int i = 0; i < 73; i++) {
            draws.drawNumber();
            draws.updateDrawnNumbers();
        }
        List<Integer> drawn = draws.getDrawnNumbers();
        assertEquals(73, drawn.size());
        assertEquals(73, new HashSet<>(drawn).size());
        assertTrue(drawn.stream().allMatch(n -> n >= 1 && n <= 74));
        // The first number shown is the newest draw, the last in the list, and the third is two
        // draws older.
        assertEquals(drawn.get(72).intValue(), draws.getFirstNumber());
        assertEquals(drawn.get(71).intValue(), draws.getSecondNumber());
        assertEquals(drawn.get(70).intValue(), draws.getThirdNumber());
    }

    static GameActivity pausedGame() {
        // A new game per line keeps marks from one line out of the next.
        return Robolectric.buildActivity(GameActivity.class).setup().pause().get();
    }

    static ViewGroup card(GameActivity game, boolean computers) {
        ViewGroup human = game.findViewById(R.id.humanCardButtons);
        // The computer card is taken as the first child of the human card's parent, so this
        // depends on the layout keeping that order.
        return computers ? (ViewGroup) ((ViewGroup) human.getParent()).getChildAt(0) : human;
    }

    /** The computer's result lands a second after its check. */
    static boolean computerHasLine(GameActivity game) {
        // A result is read only after one second of idle time; "0" lies outside the 1..75 range a
        // ticket holds, so it names no square on the card.
        idle(1000);
        return game.checkForComputerBingo("0");
    }

    @Test
    public void everyComputerLineWithTheFreeCentreIsABingoAndNoShorterOne() {
        for (int[] line : lines) {
            GameActivity game = pausedGame();
            for (int square : line) {
                if (square == CENTRE) continue;
                // No bingo may appear before the line is complete: for the diagonal {1, 7, 13, 19,
                // 25}, marks on 1, 7 and 19 must not win, and the fourth mark on 25 must.
                assertFalse(computerHasLine(game));
                // The computer square's own number is passed in as the drawn number.
                game.checkForComputerBingo(square(card(game, true), square).getText().toString());
            }
            assertTrue(Arrays.toString(line), computerHasLine(game));
        }
    }

    @Test
    public void everyPlayerLineWithTheFreeCentreIsABingoAndNoShorterOne() {
        for (int[] line : lines) {
            GameActivity game = pausedGame();
            TextView ball = game.findViewById(R.id.centerBallText);
            for (int square : line) {
                if (square == CENTRE) continue;
                assertFalse(game.checkForUserBingo());
                Button stamp = square(card(game, false), square);
                int n = Integer.parseInt(stamp.getText().toString());
                // The ball shows the column letter and the number padded to two places: 42 gives
                // "BINGO".charAt(2), so " N\n42", and 7 gives " B\n 7", matching the square about
                // to be clicked.
                ball.setText(" " + "BINGO".charAt((n - 1) / 15) + "\n" + (n < 10 ? " " : "") + n);
                stamp.performClick();
                // A stamped square stops taking clicks.
                assertFalse(stamp.isClickable());
            }
            assertTrue(Arrays.toString(line), game.checkForUserBingo());
        }
    }

    @Test
    public void savedSettingsAreReadBackWhole() {
        prefs().edit().putString("background", "board2").commit();
        UserSettings.setLanguage(UserSettings.Language.sp);
        UserSettings.setDots(UserSettings.DotType.nature);
        UserSettings.setVoiceAudioEnabled(false);
        UserSettings.setUIAudioEnabled(false);
        UserSettings.setMusicEnabled(false);
        UserSettings.setBackgroundColorIndex(3);
        UserSettings.setTicketBackground("board5");
        UserSettings.setIsGoogleLoginDialogShowed(true);
        // The settings are written here and then overwritten with other values below, so the
        // assertions pass only if InitializeUserSettings reads the stored values back.
        UserSettings.CommitUserSettings(prefs());

        UserSettings.setLanguage(UserSettings.Language.en);
        UserSettings.setDots(UserSettings.DotType.red);
        UserSettings.setVoiceAudioEnabled(true);
        UserSettings.setUIAudioEnabled(true);
        UserSettings.setMusicEnabled(true);
        UserSettings.setBackgroundColorIndex(0);
        UserSettings.setTicketBackground("board1");
        UserSettings.setIsGoogleLoginDialogShowed(false);
        UserSettings.InitializeUserSettings(prefs());

        assertEquals(UserSettings.Language.sp, UserSettings.getLanguage());
        assertEquals(UserSettings.DotType.nature, UserSettings.getDots());
        assertFalse(UserSettings.getVoiceAudioEnabled());
        assertFalse(UserSettings.getUIAudioEnabled());
        assertFalse(UserSettings.getMusicEnabled());
        assertEquals(3, UserSettings.getBackgroundColorIndex());
        assertEquals("board5", UserSettings.getTicketBackground());
        assertTrue(UserSettings.isIsGoogleLoginDialogShowed());
    }

    @Test
    public void unknownLanguageAndDotterFallBack() {
        // A language or dot type with no match in the enums reloads as en and standard.
        prefs().edit().putString("language", "fr").putString("dots", "disk").commit();
        UserSettings.InitializeUserSettings(prefs());
        assertEquals(UserSettings.Language.en, UserSettings.getLanguage());
        assertEquals(UserSettings.DotType.standard, UserSettings.getDots());
    }

    @Test
    public void storeOffersTheCatalogueLessWhatWasBought() {
        // Bought items are stored as comma-ended lists; here two dotters and the beach background
        // are owned.
        prefs().edit().putString("boughtDotters", "red,heart,").putString("boughtBackgrounds", "background_beach.jpg,").commit();
        StoreActivity store = open(StoreActivity.class);
        ImageView shown = store.findViewById(R.id.imgAvailableImage);
        Set<Integer> offered = new HashSet<>();
        // Five Next clicks collect the dotters on offer, which must be exactly the five not
        // bought.
        for (int i = 0; i < 5; i++) {
            click(store, R.id.btnNext);
            offered.add(drawnFrom(shown.getDrawable()));
        }
        assertEquals(new HashSet<>(Arrays.asList(R.drawable.dotter_blue, R.drawable.dotter_beach,
                R.drawable.dotter_nature, R.drawable.dotter_disk, R.drawable.dotter_shake)), offered);

        // With beach owned, nature is the only background left, so Next and a trip through the
        // dotters tab both keep showing it.
        click(store, R.id.btnStoreBackground);
        assertEquals(R.drawable.background_nature, drawnFrom(shown.getDrawable()));
        click(store, R.id.btnNext);
        assertEquals(R.drawable.background_nature, drawnFrom(shown.getDrawable()));
        click(store, R.id.btnStoreDotters);
        click(store, R.id.btnStoreBackground);
        assertEquals(R.drawable.background_nature, drawnFrom(shown.getDrawable()));

        // With both backgrounds owned, the background tab hides the buy button, and the dotters
        // tab, which still has items to sell, shows it again.
        prefs().edit().putString("boughtBackgrounds", "background_beach.jpg,background_nature.jpg,").commit();
        store = open(StoreActivity.class);
        click(store, R.id.btnStoreBackground);
        assertEquals(View.GONE, store.findViewById(R.id.btnBuy).getVisibility());
        click(store, R.id.btnStoreDotters);
        assertEquals(View.VISIBLE, store.findViewById(R.id.btnBuy).getVisibility());
    }
}
