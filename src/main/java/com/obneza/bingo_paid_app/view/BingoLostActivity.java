/*
 * Shows the losing screen, where a bundled video plays first and the yes/no panel then replaces
 * it. The panel appears when the video completes or 5000 ms after creation, whichever comes first,
 * and the second trigger changes nothing. On creation it reads the player's counters from the
 * "BingoSettings" preferences, stores a win streak of zero and adds one to the achievements total.
 * It then applies the saved background and, when signed in, submits the counters to five
 * leaderboards. Yes starts a new game, while No and Back return to the main menu.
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
import android.widget.VideoView;

import com.obneza.bingo_paid_app.R;
import com.obneza.bingo_paid_app.controller.PlayUISounds;
import com.obneza.bingo_paid_app.model.BasicBingo;
import com.obneza.bingo_paid_app.model.Constants;

import java.util.Timer;
import java.util.TimerTask;

public class BingoLostActivity extends Activity {


    /**
     * Counters loaded in onCreate; winStreak is overwritten with zero there before submitScore
     * reads it.
     */
    private int win,lose, winStreak, backgroundChanged, inkChanged,totalAchivements;
    private final PlayUISounds puis = new PlayUISounds(this);
    private String background;
    private View screen;
    private VideoView vv;
    private View videoLayout;
    private View bingoLost;
    /**
     * Delay in milliseconds before the timer shows the buttons panel, even if the video is still
     * playing.
     */
    private int animationLength = 5000;
    /**
     * Runs its task on a separate background thread, which onDestroy cancels.
     */
    private Timer enableButtonsTimer = new Timer();
    private TimerTask enableButtonsTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bingolost);

        screen = findViewById(R.id.screenBingoLost);
        ImageView yesButton = findViewById(R.id.btnYes);
        ImageView noButton = findViewById(R.id.btnNo);

        videoLayout = findViewById(R.id.video);
        vv = findViewById(R.id.videoView1);

        bingoLost = findViewById(R.id.bingoLostLayout);

        // The android.resource URI addresses the raw video by its resource id inside this package.
        String path = "android.resource://" + getPackageName() + "/" + R.raw.bingo_lost;
        vv.setVideoURI(Uri.parse(path));
        vv.start();
        // First of two routes to the buttons panel; the timer scheduled at the end of onCreate is
        // the other.
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                setStartButtonEnabled();
            }
        });
        // Same preferences file and keys as BingoWonActivity.
        SharedPreferences settings = getSharedPreferences("BingoSettings",Context.MODE_PRIVATE);
        win = settings.getInt("win", 0);
        lose = settings.getInt("lose", 0);
        backgroundChanged = settings.getInt("backgroundChanged", 0);
        inkChanged = settings.getInt("inkChanged", 0);
        winStreak = settings.getInt("winstreak", 0);
        totalAchivements = settings.getInt("totalAchivements", 0);

        background = settings.getString("appBackground", "background_wood.jpg");
        // A loss ends any streak: the value read above is discarded and zero is stored, so a later
        // win starts counting again from 1.
        winStreak = 0;
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("winstreak", winStreak);
        // A loss adds 1 to the achievements total, e.g. 12 becomes 13, while a win adds 5.
        editor.putInt("totalAchivements", totalAchivements+1);
        // commit writes synchronously, so the reset streak and new total are stored before this
        // method continues.
        editor.commit();

        refreshBackground();

        // Scores are sent here without any button press, but only when the application object
        // already reports a signed-in player.
        if (BasicBingo.getApp().isSignedIn()) {
            submitScore();
        }


        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                puis.PlaySound(PlayUISounds.soundNames.MenuClick);
                Intent intent = new Intent(BingoLostActivity.this,GameActivity.class);
                startActivity(intent);
                // finish removes this result screen, so Back from the new game does not return to
                // it.
                finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                puis.PlaySound(PlayUISounds.soundNames.MenuClick);
                Intent intent = new Intent(BingoLostActivity.this,MainMenuActivity.class);
                startActivity(intent);
                finish();
            }
        });


        enableButtonsTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread, so it only posts message 1 to the handler instead of
                // touching views; handleMessage ignores the message value.
                handler.obtainMessage(1).sendToTarget();
            }
        };

        enableButtonsTimer.schedule(enableButtonsTask, animationLength);
    }

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so it binds to the main looper and handleMessage may change views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setStartButtonEnabled();
        }
    };

    /**
     * Hides the video and shows the yes/no panel; a second call after both triggers fire leaves
     * the same visibility.
     */
    public void setStartButtonEnabled(){
        vv.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
        bingoLost.setVisibility(View.VISIBLE);
    }

    /**
     * Unknown background names leave the layout's default background.
     */
    public void refreshBackground(){
        if(background.equals("background_wood.jpg"))
            screen.setBackgroundResource(R.drawable.background_wood);

        if(background.equals("background_beach.jpg"))
            screen.setBackgroundResource(R.drawable.background_beach);

        if(background.equals("background_nature.jpg"))
            screen.setBackgroundResource(R.drawable.background_nature);

        screen.invalidate();
    }

    /**
     * Sends the values loaded in onCreate, so after a loss the win-streak leaderboard receives 0,
     * while wins and losses are the counts read from preferences.
     */
    public void submitScore(){
        BasicBingo.getApp().submitScore(Constants.LEADERBOARD_TOTAL_WINS, win);
        BasicBingo.getApp().submitScore(Constants.LEADERBOARD_TOTAL_LOSSES, lose);
        BasicBingo.getApp().submitScore(Constants.LEADERBOARD_WIN_STREAK, winStreak);
        BasicBingo.getApp().submitScore(Constants.LEADERBOARD_BACKGROUND_CHANGED, backgroundChanged);
        BasicBingo.getApp().submitScore(Constants.LEADERBOARD_DOTTERS_CHANGED, inkChanged);
    }

    @Override
    protected void onDestroy() {
        // The buttons' timer ends with the screen, so it keeps no finished screen alive and
        // touches none of its views.
        enableButtonsTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the No button: click sound, main menu, then this screen finishes.
        puis.PlaySound(PlayUISounds.soundNames.MenuClick);
        Intent intent = new Intent(BingoLostActivity.this,MainMenuActivity.class);
        startActivity(intent);
        finish();
    }

}
