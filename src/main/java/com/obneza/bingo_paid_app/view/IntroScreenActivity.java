/*
 * Splash screen that prepares app-wide state and then opens the main menu after 2200 ms. It locks
 * portrait orientation, loads saved settings into UserSettings and flags large and extra-large
 * screens. It also records on the application object whether a Google account is already signed
 * in, which the result screens read before submitting scores. The menu is started from the Timer's
 * thread, and onDestroy cancels that timer.
 */
package com.obneza.bingo_paid_app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.obneza.bingo_paid_app.R;
import com.obneza.bingo_paid_app.model.BasicBingo;
import com.obneza.bingo_paid_app.model.UserSettings;

import java.util.Timer;
import java.util.TimerTask;

public class IntroScreenActivity extends Activity {

	private View screen;
	private Timer animationTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Restore preferences
		SharedPreferences settings = getSharedPreferences("BingoSettings",
				Context.MODE_PRIVATE);
		UserSettings.InitializeUserSettings(settings);

		// The mask isolates the size bits of screenLayout; only LARGE and XLARGE set the flag, and
		// nothing here clears it.
		if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
				|| (this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			UserSettings.setDeviceHasLargeScreen(true);
		}

		screen = findViewById(R.id.screenIntro);

		// A cached last-signed-in account counts as signed in; no sign-in request is made here.
		if (GoogleSignIn.getLastSignedInAccount(this) != null) {
			BasicBingo.getApp().setSignedIn(true);
		} else {
			BasicBingo.getApp().setSignedIn(false);
		}
		animationTimer = new Timer();

		TimerTask animation = new TimerTask() {
			@Override
			public void run() {
				// Called from the timer thread; this screen is not finished, so it stays beneath
				// the menu.
				Intent intent = new Intent(IntroScreenActivity.this,
						MainMenuActivity.class);
				startActivity(intent);
			}
		};

		animationTimer.schedule(animation, 2200);

	}

	@Override
	protected void onDestroy() {
		// Leaving the splash before the timer fires opens no menu afterwards, and the timer's
		// thread ends with the screen.
		animationTimer.cancel();
		super.onDestroy();
	}

}
