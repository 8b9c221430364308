/*
 * Runs the bingo app's main menu. It picks a large or normal layout, applies the saved background
 * and wires image buttons that play a click sound, close this screen and open another. It builds a
 * Games API client for the app object and shows a sign-in dialog while the preference
 * is_google_dialog_showed is false. Sign-in and leaderboard screens are started for a result, and
 * onActivityResult passes the sign-in result to handleSignInResult, which stores the signed-in
 * flag that isSignedIn reads back. When music is enabled, the background sound service starts in
 * onResume and stops on leaving, quitting or pressing back.
 */
package com.obneza.bingo_paid_app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.obneza.bingo_paid_app.R;
import com.obneza.bingo_paid_app.controller.BackgroundSoundService;
import com.obneza.bingo_paid_app.controller.PlayUISounds;
import com.obneza.bingo_paid_app.model.BasicBingo;
import com.obneza.bingo_paid_app.model.Constants;
import com.obneza.bingo_paid_app.model.UserSettings;

/**
 * The three GoogleApiClient callbacks this class implements only write a log line.
 */
@SuppressWarnings("deprecation")
public class MainMenuActivity extends Activity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Created in onCreate; handleSignInResult dismisses it whether sign-in succeeds or fails.
	 */
	private GoogleSignInAlertDialog googleSignInAlertDialog;
	/**
	 * Set by handleSignInResult and then copied to the app object, which is what isSignedIn
	 * actually reads.
	 */
	private boolean loggedIn = false;

    /**
     * These are item positions in R.array.leaderboards, matched against the dialog's which
     * argument, so reordering that array changes which leaderboard each entry opens.
     */
    private static final int BASIC_BINGO_LEADERBOARD = 0,
            LEADERBOARD_WIN_STREAK = 1,
            LEADERBOARD_TOTAL_WINS = 2,
            LEADERBOARD_TOTAL_LOSSES = 3,
    		LEADERBOARD_BACKGROUND_CHANGED = 4,
            LEADERBOARD_DOTTERS_CHANGED = 5;

	private GoogleApiClient mGoogleApiClient;
	/**
	 * Replaced with a new client on every signIn call.
	 */
	private GoogleSignInClient mGoogleSignInClient;

	public View screen;
	public static final String PREFS_NAME = "BingoSettings";
	/**
	 * Static so the lifecycle methods can start and stop the same service intent that onCreate
	 * assigns.
	 */
	public static Intent svc;
	private SharedPreferences bingoSettings;
	/**
	 * Read once in onCreate, so later music setting changes take effect only when a new instance
	 * of this screen is created.
	 */
	private boolean background_music;
	/**
	 * Built when the field is initialised, before onCreate runs, with this activity as its
	 * argument.
	 */
	private final PlayUISounds puis = new PlayUISounds(this);
	private boolean turnOn;
	/**
	 * File name of the chosen background, matched against three known names in refreshBackground.
	 */
	private String background;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Mode 0 is Context.MODE_PRIVATE.
		bingoSettings = getSharedPreferences(PREFS_NAME, 0);
		turnOn = bingoSettings.getBoolean("showLogIn", true);
		
		mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Games.API)
				.build();

		BasicBingo.getApp().setGoogleApiClient(mGoogleApiClient);
		// The layout and its root view id must be chosen together, because screen must point at
		// the inflated root before refreshBackground runs.
		if (UserSettings.getDeviceHasLargeScreen() == true) {
			setContentView(R.layout.main_menu_en_large);
			screen = findViewById(R.id.screenMainMenuLarge);
		}

		else {
			setContentView(R.layout.main_menu_en);
			screen = findViewById(R.id.screenMainMenu);
		}
		ImageView imgViewNewGame = findViewById(R.id.btnNewGame);
		ImageView imgViewSettings = findViewById(R.id.btnSettings);
		ImageView imgViewCredits = findViewById(R.id.btnCredits);
		ImageView imgViewStats = findViewById(R.id.btnStats);
		ImageView imgViewEnglishQuit = findViewById(R.id.btnQuit);
		ImageView btnLeaderboards = findViewById(R.id.btnLeaderboards);
		googleSignInAlertDialog = new GoogleSignInAlertDialog(this);
		// The default false means the dialog is shown when the key has never been written.
		if (!this.getSharedPreferences(PREFS_NAME, 0).getBoolean("is_google_dialog_showed", false)){
            googleSignInAlertDialog.setupAndShowDialog();
		}
		// create Background
		svc = new Intent(this, BackgroundSoundService.class);
		background_music = UserSettings.getMusicEnabled();
		background = bingoSettings.getString("appBackground",
				"background_wood.jpg");
		// Must run after screen and background are both assigned, otherwise refreshBackground
		// dereferences null.
		refreshBackground();

		btnLeaderboards.setOnClickListener(new OnClickListener() {

			@Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        v.getContext());
                alertDialogBuilder.setTitle(R.string.setleaderboard)
						.setItems(R.array.leaderboards,
								new DialogInterface.OnClickListener() {
									@Override
                                    public void onClick(DialogInterface dialog,
											int which) {
                                        // For every entry nothing happens when the user is not
                                        // signed in; only a signed-in user gets the leaderboard
                                        // opened.
                                        switch (which) {
											case BASIC_BINGO_LEADERBOARD:
												if (isSignedIn()) {
													openLeaderboard(Constants.LEADERBOARD_BASIC_BINGO);
												}
												break;
											case LEADERBOARD_WIN_STREAK:
												if (isSignedIn()) {
													openLeaderboard(Constants.LEADERBOARD_WIN_STREAK);
												}
												break;
											case LEADERBOARD_TOTAL_WINS:
												if (isSignedIn()) {
													openLeaderboard(Constants.LEADERBOARD_TOTAL_WINS);
												}
												break;
											case LEADERBOARD_TOTAL_LOSSES:
												if (isSignedIn()) {
													openLeaderboard(Constants.LEADERBOARD_TOTAL_LOSSES);
												}
												break;
											case LEADERBOARD_BACKGROUND_CHANGED:
												if (isSignedIn()) {
													openLeaderboard(Constants.LEADERBOARD_BACKGROUND_CHANGED);
												}
												break;
											case LEADERBOARD_DOTTERS_CHANGED:
												if (isSignedIn()) {
													openLeaderboard(Constants.LEADERBOARD_DOTTERS_CHANGED);
												}
												break;
										}
									}
								});

                AlertDialog alert = alertDialogBuilder.create();

                alert.show();
			}
		});

		imgViewNewGame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				puis.PlaySound(PlayUISounds.soundNames.MenuClick);
				Intent intent = new Intent(MainMenuActivity.this,
						BingoAdsActivity.class);
				// Finishing before starting the next screen keeps this menu off the back stack
				// behind it; the same pattern is used by the credits, settings and stats buttons.
				finish();
				startActivity(intent);
			}
		});

		imgViewCredits.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				puis.PlaySound(PlayUISounds.soundNames.MenuClick);
				Intent intent = new Intent(MainMenuActivity.this,
						CreditsActivity.class);
				finish();
				startActivity(intent);
				MainMenuActivity.this.overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});

		imgViewSettings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				puis.PlaySound(PlayUISounds.soundNames.MenuClick);
				Intent intent = new Intent(MainMenuActivity.this,
						SettingsActivity.class);
				finish();
				startActivity(intent);
				MainMenuActivity.this.overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);

			}
		});

		imgViewStats.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				puis.PlaySound(PlayUISounds.soundNames.MenuClick);

				Intent intent = new Intent(MainMenuActivity.this,
						AchivementsActivity.class);
				finish();
				startActivity(intent);
				MainMenuActivity.this.overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});

		imgViewEnglishQuit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				puis.PlaySound(PlayUISounds.soundNames.MenuClick);
				// The service is stopped only if music was enabled when onCreate read the setting.
				if (background_music == true)
					stopService(svc);
				finish();
			}
		});

	}
	
	/**
	 * Asks the leaderboards client for the last signed-in account's intent for this id. On failure
	 * it shows a toast and starts sign-in; on success the result returns with request code
	 * REQUEST_LEADERBOARD.
	 */
	private void openLeaderboard(String id){
		// Uses the application context and the most recent signed-in account; a failure to get the
		// leaderboard intent is treated as a sign-in problem and starts signIn.
		Games.getLeaderboardsClient(BasicBingo.getApp(),
				GoogleSignIn.getLastSignedInAccount(BasicBingo.getApp()))
				.getLeaderboardIntent(id)
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {
						Toast.makeText(BasicBingo.getApp(), R.string.error_opening_leaderboard, Toast.LENGTH_SHORT).show();
						signIn();
					}
				})
				.addOnSuccessListener(new OnSuccessListener<Intent>() {
					@Override
					public void onSuccess(Intent intent) {
						// The result returns to onActivityResult, where the REQUEST_LEADERBOARD
						// case only logs it.
						startActivityForResult(intent, Constants.REQUEST_LEADERBOARD);
					}
				});
	}

	/**
	 * Compares against exact file names. An unknown value such as a misspelled name keeps whatever
	 * background the layout already has, and invalidate forces a redraw either way.
	 */
	public void refreshBackground() {
		if (background.equals("background_wood.jpg"))
			screen.setBackgroundResource(R.drawable.background_wood);
		if (background.equals("background_beach.jpg"))
			screen.setBackgroundResource(R.drawable.background_beach);
		if (background.equals("background_nature.jpg"))
			screen.setBackgroundResource(R.drawable.background_nature);
		screen.invalidate();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

    /**
     * Only the achievements item is handled. It returns false even after opening that screen, and
     * all other items also return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handle item selection
        switch (menuItem.getItemId()) {
            case R.id.menu_achivements:
                Intent i = new Intent(MainMenuActivity.this,
                        AchivementsActivity.class);
                finish();
                startActivity(i);

                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                return false;

            default:
                return false;
        }
    }

	/**
	 * Called when the user leaves with Home or a similar action, so music stops without waiting
	 * for onPause; super is not called here.
	 */
	@Override
	public void onUserLeaveHint() {
		if (background_music == true)
			stopService(svc);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Calling startService while the service is already running sends it another start command
	 * rather than creating a second instance.
	 */
	@Override
	protected void onResume() {
		if (background_music == true) {
			if (svc != null) {
				startService(svc);
			} else {
				System.out
						.println("BackgroundSoundService == null in GameActivity.onResume()");
			}
		}

		super.onResume();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	/**
	 * Stops music, sends the task to the background, finishes, opens the ads screen with a fade,
	 * then lets the default back handling run.
	 */
	@Override
	public void onBackPressed() {
		if (background_music == true)
			stopService(svc);
		moveTaskToBack(true);
		finish();

		Intent adsIntent = new Intent(this, AdsApplicationActivity.class);
		startActivity(adsIntent);
		MainMenuActivity.this.overridePendingTransition(
				android.R.anim.fade_in, android.R.anim.fade_out);
		super.onBackPressed();
	}
	
	/**
	 * getResult rethrows a sign-in failure as ApiException. A null account or an empty email
	 * leaves the user signed out; for example, an account whose email is "" gives loggedIn false.
	 */
	private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
		try {
			GoogleSignInAccount account = completedTask.getResult(ApiException.class);

			if (account == null || account.getEmail().isEmpty()) {
				loggedIn = false;
			} else {
				loggedIn = true;
			}

			// The flag lives on the app object, so isSignedIn here and any other screen that reads
			// it see this outcome.
			BasicBingo.getApp().setSignedIn(loggedIn);
			googleSignInAlertDialog.dismiss();
		} catch (ApiException e) {
			Toast.makeText(getApplicationContext(), BasicBingo.getApp().getString(R.string.error_please_sign_in), Toast.LENGTH_SHORT).show();
			BasicBingo.getApp().setSignedIn(false);
			googleSignInAlertDialog.dismiss();
		}
	}
	/**
	 * Builds a fresh sign-in client on each call with the games default scope plus an ID token and
	 * email; the result comes back in onActivityResult under request code GOOGLE_SIGN_IN.
	 */
	private void signIn() {
		// The server client id string is sent as the audience for the requested ID token.
		GoogleSignInOptions signInOptions =
				new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
						.requestIdToken(BasicBingo.getApp().getString(R.string.server_client_id))
						.requestEmail()
						.build();
		mGoogleSignInClient = GoogleSignIn.getClient(this, signInOptions);

		Intent intent = mGoogleSignInClient.getSignInIntent();
		startActivityForResult(intent, Constants.GOOGLE_SIGN_IN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
		super.onActivityResult(requestCode, resultCode, intentData);

		// GOOGLE_SIGN_IN is the sign-in request and REQUEST_LEADERBOARD the leaderboard screen. Any
		// other request that returns RESULT_OK restarts this activity so the menu is rebuilt.
		switch (requestCode) {
			case Constants.GOOGLE_SIGN_IN:
				// A task is returned for failures as well; handleSignInResult sees them as an
				// ApiException.
				Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intentData);
				handleSignInResult(task);
				break;
			case Constants.REQUEST_LEADERBOARD:
				Log.v("leaderboard", "leaderboard");
				break;
			default:
				// Starts a new instance of this activity, then finishes the current one.
				if (resultCode == Activity.RESULT_OK) {
					Intent newIntent = new Intent(MainMenuActivity.this, MainMenuActivity.class);
					startActivity(newIntent);
					finish();
				}
		}
	}
	/**
	 * Reflects the last value stored through setSignedIn, not a live check of the account.
	 */
	public boolean isSignedIn(){
		return BasicBingo.getApp().isSignedIn();
	}
	
	/**
	 * The same tag and message are logged for connect, suspend and failure, so the log cannot tell
	 * them apart.
	 */
	@Override
	public void onConnected(@Nullable Bundle bundle) {
		Log.v("onConnected", "true");
	}
	
	@Override
	public void onConnectionSuspended(int i) {
		Log.v("onConnected", "true");
	}
	
	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		Log.v("onConnected", "true");
	}

}
