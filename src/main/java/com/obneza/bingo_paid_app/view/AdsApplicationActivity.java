package com.obneza.bingo_paid_app.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by the main menu when the player leaves the app. The project has no ad library, so it
 * shows nothing and finishes.
 */
public class AdsApplicationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes inside onCreate, so no layout is ever set.
        finish();
    }
}
