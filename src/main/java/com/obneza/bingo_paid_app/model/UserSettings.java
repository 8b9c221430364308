/*
 * Holds user preferences in static fields shared app-wide. InitializeUserSettings loads them from
 * SharedPreferences with defaults, and must run before language or dots are read, since both stay
 * null until then and CommitUserSettings calls name() on them. CommitUserSettings writes most of
 * them back; screen size is never persisted.
 */
package com.obneza.bingo_paid_app.model;

import android.content.SharedPreferences;

import com.obneza.bingo_paid_app.BuildConfig;

public class UserSettings {
	/**
	 * Copies the build flag, so free and paid builds differ at compile time.
	 */
	public static final boolean FREE_VERSION = BuildConfig.isFreeVersion;

	private static boolean largeSizeScreen = false;
	private static Language language;
	private static boolean voiceAudioEnabled;
	private static boolean uiAudioEnabled;
	private static boolean musicEnabled;
	private static boolean ticketMarking;
	private static DotType dots;
	private static int backgroundColorIndex;
	private static boolean isGoogleLoginDialogShowed;

	private static String ticketFont;
	private static String ticketBackground;
	private static String appBackground;

	public static String[] ticketBackgrounds = { "board1.gif", "board2.jpg", "board3.jpg", "board4.jpg", "board5.jpg", "board6.jpg", "board7.jpg" };
	public static String[] appBackgrounds = { "background_wood.jpg" };

	public enum Language {en, sp};
	
	public static final String PREFS_NAME = "BingoSettings";
	
	public static final int ACHIVEMENT_WON = 5;
	public static final int ACHIVEMENT_LOST = 1;

	// Background colors
	public static int[] BackgroundColors = new int[]{ 0XFF5798AE,0XFFC28D4B,0XFFA9A9A9,0XFF8B0000,0XFFFF1493,0XFF87CEEB,0XFF0000CD,0XFF48D1CC,
			0XFF006400,0XFFFF7F50 };

	
	public static void InitializeUserSettings(SharedPreferences settings){
		String langString = settings.getString("language", "en");
		//load language and set the default in case setting is missing
		try {
			// valueOf throws on an unknown name, so a stored "fr" falls back to en.
			UserSettings.setLanguage(UserSettings.Language.valueOf(langString));
		} catch (Exception ex) {
			UserSettings.setLanguage(UserSettings.Language.en);
		}
		UserSettings.setVoiceAudioEnabled(settings.getBoolean("VFX", true));
		UserSettings.setUIAudioEnabled(settings.getBoolean("SFX", true));
		UserSettings.setMusicEnabled(settings.getBoolean("music", true));
		UserSettings.setTicketMarking(settings.getBoolean("autoTicketMarking", false));
		// The default is the current static value, so a missing key keeps whatever was set before,
		// which is null if nothing was.
		UserSettings.setAppBackground(settings.getString("appBackground", UserSettings.getAppBackground()));
		UserSettings.setTicketBackground(settings.getString("background", UserSettings.getTicketBackground()));
		UserSettings.setTicketFont(settings.getString("font", UserSettings.getTicketFont()));
		// A missing key gives heart, but an unknown stored name such as "purple" gives standard.
		String dotString = settings.getString("dots", "heart");

		// Same key as Constants.PREFS_IS_GOOGLE_LOGIN_SHOWN.
		isGoogleLoginDialogShowed = settings.getBoolean("is_google_dialog_showed", false);


		try {
			UserSettings.setDots(UserSettings.DotType.valueOf(dotString));
		} catch (Exception ex) {
			UserSettings.setDots(UserSettings.DotType.standard);
		}
		UserSettings.setBackgroundColorIndex(settings.getInt("backgroundColorIndex", 0));
	}
	
	/**
	 * Writes language, dots, audio flags, color index, ticket background and the dialog flag;
	 * appBackground and ticketFont are not written, so they keep their prior stored values.
	 */
	public static void CommitUserSettings(SharedPreferences sh){
		SharedPreferences.Editor editor = sh.edit();
		editor.putString("language", UserSettings.getLanguage().name());
		editor.putString("dots", UserSettings.getDots().name());
		editor.putBoolean("VFX", UserSettings.getVoiceAudioEnabled());
		editor.putBoolean("SFX", UserSettings.getUIAudioEnabled());
		editor.putBoolean("music", UserSettings.getMusicEnabled());
		// A later InitializeUserSettings therefore loads ticketMarking as false whatever was set.
		editor.putBoolean("autoTicketMarking", false); // always stored as false
		editor.putInt("backgroundColorIndex", UserSettings.getBackgroundColorIndex());
		editor.putString("background", UserSettings.getTicketBackground());
		editor.putBoolean("is_google_dialog_showed", isIsGoogleLoginDialogShowed());
		// apply updates the in-memory preferences at once and writes to disk in the background,
		// without reporting failure.
		editor.apply();
	}

	public static boolean isIsGoogleLoginDialogShowed() {
		return isGoogleLoginDialogShowed;
	}

	public static void setIsGoogleLoginDialogShowed(boolean state) {
		isGoogleLoginDialogShowed = state;
	}

	//Screen layout settings

	public static boolean getDeviceHasLargeScreen() {
		// Only set at runtime; never saved or loaded with the other settings.
		return largeSizeScreen;
	}
	public static void setDeviceHasLargeScreen(boolean hasLargeScreen) {
		largeSizeScreen = hasLargeScreen;
	}

	public static Language getLanguage() {
		return language;
	}

	public static void setLanguage(Language lang) {
		language = lang;
	}

	public static boolean getVoiceAudioEnabled() {
		return voiceAudioEnabled;
	}

	public static void setVoiceAudioEnabled(boolean enableVoice) {
		voiceAudioEnabled = enableVoice;
	}

	public static boolean getUIAudioEnabled() {
		return uiAudioEnabled;
	}

	public static void setUIAudioEnabled(boolean enableUI) {
		uiAudioEnabled = enableUI;
	}

	public static boolean getMusicEnabled() {
		return musicEnabled;
	}

	public static void setMusicEnabled(boolean enableMusic) {
		musicEnabled = enableMusic;
	}

	public static boolean getTicketMarking() {
		return ticketMarking;
	}
	public static void setTicketMarking(boolean isAuto) {
		ticketMarking = isAuto;
	}

	public static UserSettings.DotType getDots() {
		return dots;
	}
	public static void setDots(UserSettings.DotType newDotType) {
		dots = newDotType;
	}

	public static int getBackgroundColor() {
		int index = UserSettings.getBackgroundColorIndex();
		// Valid indexes are 0 to 9 for the ten colors; any other stored index throws
		// ArrayIndexOutOfBoundsException.
		return BackgroundColors[index];
	}

	public static int getBackgroundColorIndex() {
		return backgroundColorIndex;
	}

	public static void setBackgroundColorIndex(int colorIndex) {
		backgroundColorIndex = colorIndex;
	}

	public static String getTicketBackground() {
		return ticketBackground;
	}
	public static void setTicketBackground(String background) {
		ticketBackground = background;
	}

	public static String getAppBackground() {
		return appBackground;
	}

	public static void setAppBackground(String background) {
		appBackground = background;
	}

	public static String getTicketFont() {
		return ticketFont;
	}

	public static void setTicketFont(String newfont) {
		ticketFont = newfont;
	}

	public static int getBackgroundColorCount(){
		// Returns 1 regardless of the length of BackgroundColors.
		return 0x01;
	}
	
	public static int getDotsCount(){
		// Returns 1 regardless of the number of DotType values.
		return 0x01;
	}
	
	/**
	 * Constants are stored by name(), so renaming one makes saved values fall back to standard on
	 * load.
	 */
	public enum DotType {standard, red, blue, beach, nature, heart};

}
