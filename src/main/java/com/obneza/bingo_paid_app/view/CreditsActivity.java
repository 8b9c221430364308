/*
 * Shows the credits on the saved background and, if music is enabled in UserSettings, runs the
 * background-music service while the screen is in use. The service starts in onCreate and stops in
 * onUserLeaveHint when the user leaves through Home or similar. Back instead finishes this screen
 * and opens the main menu with a fade.
 */
package com.obneza.bingo_paid_app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.obneza.bingo_paid_app.R;
import com.obneza.bingo_paid_app.controller.BackgroundSoundService;
import com.obneza.bingo_paid_app.model.UserSettings;

public class CreditsActivity extends Activity {


    private boolean background_music;
    private Intent svc;
    private String background;
    private View screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credits);

        screen = findViewById(R.id.screenCredits);

        SharedPreferences settings = getSharedPreferences("BingoSettings", Context.MODE_PRIVATE);
        // The music flag comes from UserSettings, not from the preferences opened above; only
        // appBackground is read from those.
        background_music = UserSettings.getMusicEnabled();

        background = settings.getString("appBackground", "background_wood.jpg");

        // Kept in a field so onUserLeaveHint stops the same service that onCreate started.
        svc = new Intent(this, BackgroundSoundService.class);

        if (background_music){
            startService(svc);
        }

        refreshBackground();
    }

    public void refreshBackground(){
        if (background.equals("background_wood.jpg"))
            screen.setBackgroundResource(R.drawable.background_wood);

        if (background.equals("background_beach.jpg"))
            screen.setBackgroundResource(R.drawable.background_beach);

        if (background.equals("background_nature.jpg"))
            screen.setBackgroundResource(R.drawable.background_nature);

        screen.invalidate();
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(CreditsActivity.this,  MainMenuActivity.class));
        // The fade pair replaces the default transition into the main menu.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onRestart() {
        // Running onCreate again on return rebuilds the layout, rereads the background and
        // restarts music that onUserLeaveHint stopped.
        onCreate(null);
    }

    @Override
    public void onUserLeaveHint() { //handle Button press to put activity in background
        // Stops the service only under the same music check that started it in onCreate.
        if (background_music)
            stopService(svc);
    }
    
}
