/*
 * Lets the player pick a background and a dotter from the ones they have bought, toggle sound
 * effects, voice and music, and sign in with Google, keeping choices in the "BingoSettings" shared
 * preferences. onCreate reads the stored bought lists and the active choices, splits the
 * comma-separated lists into lists, and wires the views. onClick dispatches on the view id: the
 * arrow views step counters cyclically through the bought items and redraw the preview, while the
 * checkboxes write to UserSettings at once. The chosen background and dotter stay in fields until
 * commitChanges writes them, and that runs only on the back-button path. The music service is
 * started in onResume and onRestart and stopped in onUserLeaveHint, following the music flag read
 * at creation.
 */
package com.obneza.bingo_paid_app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.obneza.bingo_paid_app.R;
import com.obneza.bingo_paid_app.controller.BackgroundSoundService;
import com.obneza.bingo_paid_app.controller.PlayUISounds;
import com.obneza.bingo_paid_app.model.BasicBingo;
import com.obneza.bingo_paid_app.model.Constants;
import com.obneza.bingo_paid_app.model.UserSettings;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;

@SuppressLint("NewApi")
public class SettingsActivity extends Activity implements View.OnClickListener {

    /*Objects*/
    private final PlayUISounds puis = new PlayUISounds(this);
    /**
     * Root view whose background refreshBackground swaps.
     */
    private View screen;
    /**
     * Opened in onCreate; setSettings and onCreate read it and commitChanges writes back to it.
     */
    private SharedPreferences bingoSettings;
    /**
     * Decoded from an asset in updateDotterImage; keeps its previous value if opening the asset
     * throws.
     */
    private Drawable dotterImage;
    /**
     * Set by the dotter arrow switches; a name with no case leaves the previous drawable in place.
     */
    private Drawable activeDrawable;
    private ImageView chooseTicket;
    private ImageView dotters;
    private CheckBox chkbxSFX;
    private CheckBox chkbxVFX;
    private CheckBox chkbxMusic;
    /**
     * Used by onResume and onUserLeaveHint; the music checkbox and onRestart build their own
     * intents instead.
     */
    private Intent svc;
    private ImageView bcgrHigher;
    private ImageView bcgrLower;
    private ImageView dotterHigher;
    private ImageView dotterLower;
    private ImageView dotterHearts;
    private ImageView btnStore;
    private ImageView btnCustomization;
    private Button btnSignIn;
    private CheckBox chbxTicketMarkingAuto;
    /**
     * Created only when the sign-in button is clicked; handleSignInResult dismisses it.
     */
    private GoogleSignInAlertDialog googleSignInAlertDialog;

    /*Arrays*/
    private ArrayList<String> dottersArray = new ArrayList<>();
    private ArrayList<String> backgroundArray = new ArrayList<>();
    /**
     * Comma-separated tokens of the stored "boughtBackgrounds"; the background arrows cycle
     * through these.
     */
    private ArrayList<String> backgroundBoughtArray = new ArrayList<>();
    /**
     * Comma-separated tokens of the stored "boughtDotters"; the dotter arrows cycle through these.
     */
    private ArrayList<String> dottersBoughtArray = new ArrayList<>();

    /*Variables*/
    private String background = UserSettings.getAppBackground();
    /**
     * Dotter name shown when the screen loads; commitChanges compares the final choice against it
     * to decide whether to count an ink change.
     */
    private String loadedDotter;
    private String boughtDotters;
    private String boughtBackgrounds;

    /**
     * Comes from the stored "dots" key (default "blue") and changes only when at least one dotter
     * is bought.
     */
    private String activeDotters;
    private String activeBackground;

    /*Counters*/
    private int dotterCounter;
    private int backgroundCounter;

    /**
     * Music flag snapshot taken in onCreate; toggling the checkbox later does not update it.
     */
    private boolean background_music;

    /*Control*/
    public static String[] storeDotters = {"red", "blue", "beach", "nature", "heart", "disk", "shake"};
    public static String[] storeBackgrounds = {"background_beach.jpg", "background_nature.jpg"};
    /**
     * Counts background arrow presses in this session; commitChanges adds the stored total to it.
     */
    private int backgroundChanged;
    /**
     * Stored total read in onCreate; commitChanges adds one when the dotter differs from the one
     * loaded.
     */
    private int inkChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.settings);

        screen = this.findViewById(R.id.screenSettings);
        this.bingoSettings = getSharedPreferences("BingoSettings", MODE_PRIVATE);
        // Falls back to the wood background when nothing has been stored yet.
        this.background = this.bingoSettings.getString("appBackground", "background_wood.jpg");
        inkChanged = bingoSettings.getInt("inkChanged", 0);

        // Loads the bought lists and the active dotter; parsing again on the next two lines is
        // harmless because both parse methods clear their list first.
        this.setSettings();

        this.parseAndFillDottersArray(boughtDotters);
        this.parseAndFillBackgroundArray(boughtBackgrounds);

        chooseTicket = this.findViewById(R.id.background);

        dotters = findViewById(R.id.dotters);

        dotterHearts = this.findViewById(R.id.dotterHearts);
        dotterHearts.setVisibility(View.VISIBLE);


        chkbxSFX = findViewById(R.id.chbSFX);
        chkbxSFX.setOnClickListener(this);
        // The checkboxes mirror the current UserSettings values, so reopening the screen shows the
        // last toggles.
        this.chkbxSFX.setChecked(UserSettings.getUIAudioEnabled());

        chkbxVFX = findViewById(R.id.chbVFX);
        chkbxVFX.setOnClickListener(this);
        this.chkbxVFX.setChecked(UserSettings.getVoiceAudioEnabled());

        chkbxMusic = findViewById(R.id.chbMusic);
        chkbxMusic.setOnClickListener(this);
        this.chkbxMusic.setChecked(UserSettings.getMusicEnabled());

        svc = new Intent(this, BackgroundSoundService.class);
        background_music = UserSettings.getMusicEnabled();

        bcgrHigher = this.findViewById(R.id.bcgrHiger);
        bcgrHigher.setOnClickListener(this);
        bcgrHigher.setVisibility(View.VISIBLE);

        bcgrLower = this.findViewById(R.id.bcgrLower);
        bcgrLower.setOnClickListener(this);
        bcgrLower.setVisibility(View.VISIBLE);

        dotterHigher = this.findViewById(R.id.dotterHigher);
        dotterHigher.setOnClickListener(this);
        dotterHigher.setVisibility(View.VISIBLE);

        dotterLower = this.findViewById(R.id.dotterLower);
        dotterLower.setOnClickListener(this);
        dotterLower.setVisibility(View.VISIBLE);

        btnStore = findViewById(R.id.btnStore);
        btnStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                puis.PlaySound(PlayUISounds.soundNames.MenuClick);

                Intent intent = new Intent(SettingsActivity.this, StoreActivity.class);
                startActivity(intent);

                // Finishing here skips commitChanges, so background or dotter picks made on this
                // screen are not written to preferences.
                finish();
            }
        });

        btnCustomization = findViewById(R.id.btnCustomize);
        btnCustomization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                puis.PlaySound(PlayUISounds.soundNames.MenuClick);

                Intent intent = new Intent(SettingsActivity.this, BoardCustomizationActivity.class);
                startActivity(intent);

                // As with the store button, leaving this way does not commit the arrow selections.
                finish();

            }
        });

        // Runs before any arrow click, so loadedDotter records the dotter stored in preferences.
        this.updateDotterImage();
        this.refreshBackground();

        btnSignIn = findViewById(R.id.btn_sign_in);
        btnSignIn.setOnClickListener(this);

        // The sign-in button is shown only when the app is not already signed in.
        if(BasicBingo.getApp().isSignedIn()) {
            btnSignIn.setVisibility(View.GONE);
        } else {
            btnSignIn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch is a separate if on the id; a view matches at most one branch, and the click
        // sound at the end plays in every case.
        if (v.getId() == R.id.btn_sign_in) {
            googleSignInAlertDialog = new GoogleSignInAlertDialog(this);
            googleSignInAlertDialog.setupAndShowDialog();
        }
        if (v.getId() == R.id.chbSFX) {
            UserSettings.setUIAudioEnabled(this.chkbxSFX.isChecked());
            // Updates the sound player before the closing click sound, so unticking SFX takes
            // effect for this very click.
            puis.SetSoundEnabled(this.chkbxSFX.isChecked());
        }

        if (v.getId() == R.id.chbVFX)
            UserSettings.setVoiceAudioEnabled(this.chkbxVFX.isChecked());

        if (v.getId() == R.id.chbMusic) {
            UserSettings.setMusicEnabled(this.chkbxMusic.isChecked());

            Intent svc = new Intent(this, BackgroundSoundService.class);

            // The music service follows the checkbox immediately; the choice is also kept in
            // UserSettings.
            if (this.chkbxMusic.isChecked())
                this.startService(svc);
            else
                this.stopService(svc);
        }


        if (v.getId() == R.id.bcgrHiger) {

            // Rebuilt on every click from the bought list, which overwrites the static defaults.
            storeBackgrounds = setActiveBackgrounds(this.backgroundBoughtArray);

            // Steps back and wraps; with two bought backgrounds, counter 0 becomes 1 and counter 1
            // becomes 0.
            if (backgroundCounter > 0) {
                backgroundCounter--;
            } else {
                backgroundCounter = storeBackgrounds.length - 1;
            }

            // With nothing bought the array has length 0, so the counter goes to -1; this guard
            // skips indexing and the background stays as loaded.
            if (backgroundBoughtArray.size() != 0) {

                activeBackground = storeBackgrounds[backgroundCounter];
                this.background = activeBackground;
            }

            this.refreshBackground();

            // Counts every press, even one that wraps back to the same background.
            backgroundChanged++;
        }

        if (v.getId() == R.id.bcgrLower) {

            storeBackgrounds = setActiveBackgrounds(this.backgroundBoughtArray);

            // Steps forward and wraps; with two bought backgrounds, counter 1 becomes 0.
            if ((storeBackgrounds.length - 1) == backgroundCounter) {
                backgroundCounter = 0;
            } else {
                backgroundCounter++;
            }

            if (backgroundBoughtArray.size() != 0) {

                activeBackground = storeBackgrounds[backgroundCounter];
                this.background = activeBackground;
            }

            this.refreshBackground();

            backgroundChanged++;
        }

        if (v.getId() == R.id.dotterHigher) {

            storeDotters = setActiveDotters(this.dottersBoughtArray);
            // With three bought dotters, counter 2 wraps to 0; otherwise it advances by one.
            if ((storeDotters.length - 1) == dotterCounter) {
                dotterCounter = 0;
            } else {
                dotterCounter++;
            }
            // With no bought dotters, activeDotters keeps the stored value or "blue".
            if (dottersBoughtArray.size() != 0) {
                activeDotters = storeDotters[dotterCounter];
            }

            // Maps the dotter name to a drawable resource, where "heart" uses R.drawable.heart;
            // any other name keeps the previous activeDrawable, which is null before any match.
            switch (activeDotters) {
                case "red":
                    activeDrawable = this.getResources().getDrawable(R.drawable.dotter_red);
                    break;
                case "blue":
                    activeDrawable = this.getResources().getDrawable(R.drawable.dotter_blue);
                    break;
                case "beach":
                    activeDrawable = this.getResources().getDrawable(R.drawable.dotter_beach);
                    break;
                case "nature":
                    activeDrawable = this.getResources().getDrawable(R.drawable.dotter_nature);
                    break;
                case "heart":
                    activeDrawable = this.getResources().getDrawable(R.drawable.heart);
                    break;
                case "disk":
                    activeDrawable = this.getResources().getDrawable(R.drawable.dotter_disk);
                    break;
                case "shake":
                    activeDrawable = this.getResources().getDrawable(R.drawable.dotter_shake);
                    break;
            }

            dotterHearts.setImageDrawable(activeDrawable);

        }

        if (v.getId() == R.id.dotterLower) {

            storeDotters = setActiveDotters(this.dottersBoughtArray);
            // Steps back and wraps to the last entry at zero, the reverse of dotterHigher.
            if (dotterCounter > 0) {
                dotterCounter--;
            } else {
                dotterCounter = storeDotters.length - 1;
            }
            if (dottersBoughtArray.size() != 0) {

                activeDotters = storeDotters[dotterCounter];
            }

            switch (activeDotters) {
                case "red":
                    activeDrawable = this.getResources().getDrawable(R.drawable.dotter_red);
                    break;
                case "blue":
                    activeDrawable = this.getResources().getDrawable(R.drawable.dotter_blue);
                    break;
                case "beach":
                    activeDrawable = this.getResources().getDrawable(R.drawable.dotter_beach);
                    break;
                case "nature":
                    activeDrawable = this.getResources().getDrawable(R.drawable.dotter_nature);
                    break;
                case "heart":
                    activeDrawable = this.getResources().getDrawable(R.drawable.heart);
                    break;
                case "disk":
                    activeDrawable = this.getResources().getDrawable(R.drawable.dotter_disk);
                    break;
                case "shake":
                    activeDrawable = this.getResources().getDrawable(R.drawable.dotter_shake);
                    break;
            }

            dotterHearts.setImageDrawable(activeDrawable);

        }


        // Plays for every click this handler receives, including checkbox toggles.
        puis.PlaySound(PlayUISounds.soundNames.MenuClick);
    }

    private void updateDotterImage() {
        try {
            // The asset name is built from the dotter name, so "blue" opens "dotter_blue.png";
            // this reads from assets, while the arrows use drawable resources.
            InputStream ims = this.getAssets().open("dotter_" + this.activeDotters + ".png");
            dotterImage = Drawable.createFromStream(ims, null);
            // Reached only if the asset opened, so a failed load leaves loadedDotter null.
            this.loadedDotter = this.activeDotters;
            ims.close();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
            dotterHearts.setImageDrawable(dotterImage);
        else
            dotterHearts.setImageDrawable(dotterImage);
    }

    public void refreshBackground() {

        // Only these three names change the view; any other name leaves the previous background
        // showing.
        if (background.equals("background_wood.jpg")) {
            screen.setBackgroundResource(R.drawable.background_wood);
        }

        if (background.equals("background_beach.jpg")) {
            screen.setBackgroundResource(R.drawable.background_beach);
        }

        if (background.equals("background_nature.jpg")) {
            screen.setBackgroundResource(R.drawable.background_nature);
        }

        screen.invalidate();
    }

    private void commitChanges() {

        final SharedPreferences.Editor editor = bingoSettings.edit();
        try {
            // Adds the stored total to this session's presses; for example, 2 stored plus 3
            // presses gives 5.
            this.backgroundChanged = this.backgroundChanged + bingoSettings.getInt("backgroundChanged", 0);

            // For example, a stored total of 4 and a changed dotter gives 5; if loadedDotter is
            // null, the comparison is false and the change is counted.
            if (!this.activeDotters.equals(this.loadedDotter))
                this.inkChanged = this.inkChanged + 1;

        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

        // Runs against the same preferences object before this editor's own keys are committed.
        UserSettings.CommitUserSettings(this.bingoSettings);

        editor.putInt("backgroundChanged", this.backgroundChanged);
        editor.putInt("inkChanged", this.inkChanged);
        editor.putString("appBackground", this.background);
        editor.putString("dots", this.activeDotters);
        // commit writes synchronously, so the values are stored before returnToMainMenu finishes
        // the activity.
        editor.commit();
    }

    private void setAppBackground(String background) {
    }

    private ArrayList<String> parseBackground(String backgrounds) {
        // With no delimiter given, StringTokenizer splits on whitespace. Tokens are added to the
        // backgroundArray field, so repeated calls keep growing it.
        StringTokenizer tokens = new StringTokenizer(backgrounds);

        while (tokens.hasMoreElements()) {
            //returns the next token from the StringTokenizer object
            backgroundArray.add(String.valueOf(tokens.nextElement()));
        }
        return backgroundArray;
    }

    private void setSettings() {

        // Both lists default to an empty string, which produces no tokens and so empty bought
        // lists.
        this.boughtBackgrounds = bingoSettings.getString("boughtBackgrounds", "");
        this.boughtDotters = bingoSettings.getString("boughtDotters", "");

        this.activeDotters = bingoSettings.getString("dots", "blue");


        this.parseAndFillBackgroundArray(this.boughtBackgrounds);
        this.parseAndFillDottersArray(this.boughtDotters);
    }

    private void parseAndFillBackgroundArray(String backgrounds) {
        // Splits on commas only; "background_beach.jpg,background_nature.jpg" gives two entries,
        // and StringTokenizer never returns empty tokens, so ",," adds nothing.
        StringTokenizer tokens = new StringTokenizer(backgrounds, ",");
        // The list is cleared first, so parsing again (onCreate parses twice, and onRestart runs
        // onCreate again) does not add duplicates.
        backgroundBoughtArray.clear();

        while (tokens.hasMoreElements()) {

            //returns the next token from the StringTokenizer object
            backgroundBoughtArray.add(String.valueOf(tokens.nextElement()));
        }
    }

    private void parseAndFillDottersArray(String dotters) {
        StringTokenizer tokens = new StringTokenizer(dotters, ",");
        dottersBoughtArray.clear();

        while (tokens.hasMoreElements()) {

            //returns the next token from the StringTokenizer object
            dottersBoughtArray.add(String.valueOf(tokens.nextElement()));
        }
    }

    /**
     * Copies the bought dotter list into an array in the same order; an empty list gives a
     * zero-length array, which makes the lower-arrow wrap set the counter to -1.
     */
    private String[] setActiveDotters(ArrayList<String> dottersBoughtArray) {

        String[] active;
        if (this.dottersBoughtArray.size() >= 1) {
            active = new String[this.dottersBoughtArray.size()];
        } else {
            active = new String[0];
        }

        for (int i = 0; i < this.dottersBoughtArray.size(); i++) {
            active[i] = this.dottersBoughtArray.get(i);
        }

        return active;
    }

    /**
     * Same copy as setActiveDotters, for the bought backgrounds.
     */
    private String[] setActiveBackgrounds(ArrayList<String> backgroundBoughtArray) {
        String[] active;
        if (this.backgroundBoughtArray.size() >= 1) {
            active = new String[this.backgroundBoughtArray.size()];
        } else {
            active = new String[0];
        }

        for (int i = 0; i < this.backgroundBoughtArray.size(); i++) {
            active[i] = this.backgroundBoughtArray.get(i);
        }

        return active;
    }

    //Leave this Activity, return to main menu
    private void returnToMainMenu() {
        // Saves before leaving so the main menu reads the updated preferences.
        this.commitChanges();
        this.finish();
        startActivity(new Intent(SettingsActivity.this, MainMenuActivity.class));
        // Applies a fade animation to the switch to the main menu.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Restarts music on return only if it was enabled when onCreate ran; onUserLeaveHint stops
        // it.
        if (background_music) {
            if (svc != null) {
                startService(svc);
            } else {
                System.out.println("BackgroundSoundService == null in GameActivity.onResume()");
            }
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        this.returnToMainMenu();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Restarts music if the stored setting allows it, then re-runs onCreate, which re-reads
        // preferences and rebuilds the views while the counters keep their values.
        final Intent svc = new Intent(this, BackgroundSoundService.class);
        if (UserSettings.getMusicEnabled()) {
            startService(svc);
        }
        this.onCreate(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code GOOGLE_SIGN_IN carries the Google sign-in result; any other code that
            // returns RESULT_OK sends the user back to the main menu.
            case Constants.GOOGLE_SIGN_IN:
                // The Task returned from this call is always completed, no need to attach a listener.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

                handleSignInResult(task);
                break;
            case Constants.REQUEST_LEADERBOARD:
                Log.v("leaderboard","leaderboard");
                break;
            default:
                if (resultCode == Activity.RESULT_OK) {
                    startActivity(new Intent(SettingsActivity.this, MainMenuActivity.class));
                    this.finish();
                }
                break;
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // Throws ApiException when sign-in failed, which sends control to the catch block.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // Counts as signed in only when an account with a non-empty email came back.
            boolean signedIn = account != null && !account.getEmail().isEmpty();

            BasicBingo.getApp().setSignedIn(signedIn);

            googleSignInAlertDialog.dismiss();

            // Hides the button, matching the check in onCreate for an already signed-in app.
            btnSignIn.setVisibility(View.GONE);
        } catch (ApiException e) {
            Toast.makeText(this.getApplicationContext(), BasicBingo.getApp().getString(R.string.error_please_sign_in), Toast.LENGTH_SHORT).show();
            BasicBingo.getApp().setSignedIn(false);
            googleSignInAlertDialog.dismiss();
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Called when the user leaves, for example with the home button, so music stops; onResume
        // starts it again on return.
        if (background_music) {
            stopService(svc);
        }
    }
}
