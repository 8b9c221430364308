package com.obneza.bingo_paid_app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The free version's stop before a game. The project has no ad library, so no ad is shown: it
 * opens the game and finishes.
 */
public class BingoAdsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the game first and then finishes; the tests check both the started intent and
        // isFinishing.
        startActivity(new Intent(this, GameActivity.class));
        finish();
    }
}
