/*
 * Shows the winning screen, where a bundled video plays and the yes/no panel replaces it. The
 * panel appears when the video completes, or when a 5000 ms Timer fires and posts through the
 * main-thread Handler. On creation it reads the counters from "BingoSettings", raises the stored
 * win streak by one, adds five to the achievements total and applies the saved background. Scores
 * are submitted only when Yes is pressed: signed-in players send five leaderboard values, and
 * others get a toast asking them to sign in. No and Back return to the main menu without
 * submitting.
 */
package com.obneza.bingo_paid_app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.obneza.bingo_paid_app.R;
import com.obneza.bingo_paid_app.controller.PlayUISounds;
import com.obneza.bingo_paid_app.model.BasicBingo;
import com.obneza.bingo_paid_app.model.Constants;

import java.util.Timer;
import java.util.TimerTask;

public class BingoWonActivity extends Activity {


    /**
     * Values read in onCreate; after it runs, winStreak holds the incremented streak, which is
     * what submitScore sends.
     */
    private int win,lose, winStreak, backgroundChanged, inkChanged,totalAchivements;
    private int animationLength = 5000;
    private final PlayUISounds puis = new PlayUISounds(this);
    private String background;
    /**
     * Background timer that reveals the buttons after animationLength; onDestroy cancels it.
     */
    private Timer enableButtonsTimer = new Timer();
    private TimerTask enableButtonsTask;
    private View screen, bingoWonLayout, videoLayout;
    private VideoView vv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bingo_won);

        screen = findViewById(R.id.screenBingoWon);
        bingoWonLayout = findViewById(R.id.bingoWonLayout);
        videoLayout = findViewById(R.id.video);

        ImageView yesButton = findViewById(R.id.btnYes);
        ImageView noButton = findViewById(R.id.btnNo);

        vv = findViewById(R.id.videoView1);
        String path = "android.resource://" + getPackageName() + "/" + R.raw.bingo_won;
        vv.setVideoURI(Uri.parse(path));
        vv.start();
        // Video completion shows the buttons early; otherwise the timer does it after 5000 ms.
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                setStartButtonEnabled();
            }
        });

        SharedPreferences settings = getSharedPreferences("BingoSettings",Context.MODE_PRIVATE);
        win = settings.getInt("win", 0);
        lose = settings.getInt("lose", 0);
        backgroundChanged = settings.getInt("backgroundChanged", 0);
        inkChanged = settings.getInt("inkChanged", 0);
        // BingoLostActivity resets the same "winstreak" key.
        winStreak = settings.getInt("winstreak", 0);
        totalAchivements = settings.getInt("totalAchivements", 0);

        background = settings.getString("appBackground", "background_wood.jpg");
        // Extends the streak by one, e.g. a stored 2 becomes 3, which is saved below and later
        // submitted.
        winStreak+=1;
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("winstreak", winStreak);
        // A win adds 5 to the achievements total, e.g. 10 becomes 15, against 1 for a loss.
        editor.putInt("totalAchivements", totalAchivements + 5);
        // Synchronous write, so the new streak and total are stored before the buttons can be
        // used.
        editor.commit();

        refreshBackground();

        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                puis.PlaySound(PlayUISounds.soundNames.MenuClick);
                Intent intent = new Intent(BingoWonActivity.this,GameActivity.class);
                startActivity(intent);
                finish();
                // finish does not stop this method, so submitScore still reads this instance's
                // fields after the next game has been started.
                if (isSignedIn()) {
                    submitScore();
                } else {
                    // The application context is used for the toast, which stays valid after this
                    // screen finishes.
                    Toast.makeText(getApplicationContext(), R.string.error_please_sign_in, Toast.LENGTH_LONG).show();
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                puis.PlaySound(PlayUISounds.soundNames.MenuClick);
                Intent intent = new Intent(BingoWonActivity.this,MainMenuActivity.class);
                startActivity(intent);
                finish();
            }
        });

        enableButtonsTask = new TimerTask() {
            @Override
            public void run() {
                // Posts to the main-thread handler because the timer thread must not change views.
                handler.obtainMessage(1).sendToTarget();
            }
        };

        enableButtonsTimer.schedule(enableButtonsTask, animationLength);
    }

    public void refreshBackground(){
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

    /**
     * Bound to the main looper because it is created while the activity is constructed on the main
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setStartButtonEnabled();
        }
    };

    /**
     * Swaps the video for the buttons panel; repeating the call leaves the same visibility.
     */
    public void setStartButtonEnabled() {
       vv.setVisibility(View.GONE);
       videoLayout.setVisibility(View.GONE);
       bingoWonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Five leaderboard submissions from the values loaded in onCreate; called only from the Yes
     * button when signed in.
     */
    public void submitScore(){
       BasicBingo.getApp().submitScore(Constants.LEADERBOARD_TOTAL_WINS, win);
       BasicBingo.getApp().submitScore(Constants.LEADERBOARD_TOTAL_LOSSES, lose);
       BasicBingo.getApp().submitScore(Constants.LEADERBOARD_WIN_STREAK, winStreak);
       BasicBingo.getApp().submitScore(Constants.LEADERBOARD_BACKGROUND_CHANGED, backgroundChanged);
       BasicBingo.getApp().submitScore(Constants.LEADERBOARD_DOTTERS_CHANGED, inkChanged);
    }

    @Override
    public void onBackPressed() {
       puis.PlaySound(PlayUISounds.soundNames.MenuClick);
       Intent intent = new Intent(BingoWonActivity.this, MainMenuActivity.class);
       startActivity(intent);
       finish();
    }

    @Override
    protected void onDestroy() {
        // The buttons' timer ends with the screen, so it keeps no finished screen alive and
        // touches none of its views.
        enableButtonsTimer.cancel();
        super.onDestroy();
    }

    /**
     * Reads the sign-in flag kept by the application object, which IntroScreenActivity sets at
     * startup.
     */
    public boolean isSignedIn() {
        return BasicBingo.getApp().isSignedIn();
    }
}
