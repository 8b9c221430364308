/*
 * Shared keys and codes: preference names, activity request codes for sign-in and the leaderboard
 * screen, and leaderboard IDs.
 */
package com.obneza.bingo_paid_app.model;

public class Constants {

    public static final String PREFS_IS_GOOGLE_LOGIN_SHOWN = "is_google_dialog_showed";
    public static final int GOOGLE_SIGN_IN = 11;
    /**
     * Leaderboard IDs are not final, so code can reassign them at runtime.
     */
    public static String LEADERBOARD_DOTTERS_CHANGED = "YOUR_LEADERBOARD_ID_DOTTERS_CHANGED";
    public static String LEADERBOARD_BACKGROUND_CHANGED = "YOUR_LEADERBOARD_ID_BACKGROUND_CHANGED";
    public static String LEADERBOARD_BASIC_BINGO = "YOUR_LEADERBOARD_ID_BASIC_BINGO";
    public static String LEADERBOARD_WIN_STREAK = "YOUR_LEADERBOARD_ID_WIN_STREAK";
    public static String LEADERBOARD_TOTAL_WINS = "YOUR_LEADERBOARD_ID_TOTAL_WINS";
    public static String LEADERBOARD_TOTAL_LOSSES = "YOUR_LEADERBOARD_ID_TOTAL_LOSSES";
    public static final int REQUEST_LEADERBOARD = 1002;
    /**
     * Same value as UserSettings.PREFS_NAME.
     */
    public static final String PREF_NAME = "BingoSettings";
}
