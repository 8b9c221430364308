/*
 * Application subclass that records its own instance on creation and holds the shared sign-in flag
 * and GoogleApiClient that other code sets. submitScore sends a score to the given Play Games
 * leaderboard for the last signed-in account.
 */
package com.obneza.bingo_paid_app.model;

import android.app.Application;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class BasicBingo extends Application {
    private static BasicBingo app;
    private GoogleApiClient googleApiClient;
    private boolean isSignedIn;


    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public boolean isSignedIn() {
        return isSignedIn;
    }

    public void setSignedIn(boolean signedIn) {
        isSignedIn = signedIn;
    }

    /**
     * Returns null until onCreate has run, since that is where app is assigned.
     */
    public static BasicBingo getApp(){
        return app;
    }

    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    public void setGoogleApiClient(GoogleApiClient googleApiClient){
        this.googleApiClient=googleApiClient;
    }

    public void submitScore(String leaderboardID, long scoreToSubmit) {
        Games.getLeaderboardsClient(
                this,
                GoogleSignIn.getLastSignedInAccount(this)
        ).submitScore(leaderboardID, scoreToSubmit);
    }

}
