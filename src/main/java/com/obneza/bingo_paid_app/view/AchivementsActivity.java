/*
 * Shows the stats screen: it reads six counters from the BingoSettings preferences into the
 * formatted stats text, paints the screen with the saved app background, and goes back to the main
 * menu on Back.
 */
package com.obneza.bingo_paid_app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obneza.bingo_paid_app.R;

/**
 * Stats screen: the counts the game and its screens keep in the preferences.
 */
public class AchivementsActivity extends Activity {

    private String background;
    private View screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.achivements);

        screen = findViewById(R.id.screenAchivements);

        SharedPreferences settings = getSharedPreferences("BingoSettings", Context.MODE_PRIVATE);
        TextView stats = findViewById(R.id.txtStats);
        // A missing key reads as 0, so a new player sees all zeros. The six values fill
        // R.string.stats in this order: win, lose, winstreak, totalAchivements, backgroundChanged,
        // inkChanged.
        stats.setText(getString(R.string.stats,
                settings.getInt("win", 0),
                settings.getInt("lose", 0),
                settings.getInt("winstreak", 0),
                settings.getInt("totalAchivements", 0),
                settings.getInt("backgroundChanged", 0),
                settings.getInt("inkChanged", 0)));

        background = settings.getString("appBackground", "background_wood.jpg");
        refreshBackground();
    }

    /**
     * Only the three known names change the background. Any other saved name leaves the layout's
     * own background, and invalidate then asks the screen to redraw.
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
    public void onBackPressed() {
        // finish comes before the menu is started, so this screen leaves the back stack and Back
        // from the menu does not return here.
        finish();
        startActivity(new Intent(AchivementsActivity.this, MainMenuActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
