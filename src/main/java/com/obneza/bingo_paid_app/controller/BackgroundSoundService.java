/*
 * Plays the bundled tracks in random order at low volume from a started, unbound service. onCreate
 * stores the application context and starts a track; each track's completion listener calls
 * startNextSong, which releases the finished player and makes the next, so playback chains itself.
 * The player is static and shared; onDestroy stops and clears it, and the other control methods
 * return early when it is null.
 */
package com.obneza.bingo_paid_app.controller;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.obneza.bingo_paid_app.R;

import java.util.Random;

/**
 * Plays background music at low volume
 */
public class BackgroundSoundService extends Service{
    private static MediaPlayer player;
    /**
     * getNextTrackID excludes the last two picks, so this needs at least three entries; with five,
     * three are eligible each time.
     */
    public static int[] musicTracks = { R.raw.vivacity, R.raw.malt_shop, R.raw.back_el_rey, R.raw.back_havana_daze_60,R.raw.back_salsa_after_siesta };
    private static int currentTrack = 0;
    private static Context context; // application context, kept statically
    private static Random random = new Random();
    private static int lastSong = -1;
    private static int secondLastSong = -1;

    @Override
    public void onCreate()
    {
        // Init the random number generator
        random.setSeed(System.nanoTime());

        // Grab the application context
        context = getApplicationContext();

        // Must follow the context assignment, because startNextSong creates the player from that
        // static context.
        startNextSong();

        super.onCreate();
    }


    /**
     * Start playing the next song
     */
    private static void startNextSong()
    {
        if (player != null)
        {
            player.release();
            player = null;
        }

        // Load next track
        currentTrack = getNextTrackID();
        // create returns null if the track cannot be prepared; no listener is attached then, so no
        // later track is scheduled.
        player = MediaPlayer.create(context, musicTracks[currentTrack]);

        if (player == null) {
            System.out.println("******\nMediaPlayer could not be created in BackgroundSoundService.startNextSong!\n******");
        }
        else {
            // At completion, go to the next track
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                // On end of a clip, go to the next one
                public void onCompletion(MediaPlayer mp) {
                    startNextSong();
                }
            });

            // Set quiet volume and begin playing
            player.setVolume(0.2f, 0.2f);
            player.start();
        }
    }


    /**
     * Choose a random number that isn't too recently used
     * @return track ID
     */
    private static int getNextTrackID() {
        int next = -1;

        // Get a song that wasn't recently played
        do {
            // Draws 0 to length-1 and retries on either of the last two picks: after tracks 2 then
            // 4, only 0, 1 or 3 can follow.
            next = random.nextInt(musicTracks.length);
        } while (next == lastSong || next == secondLastSong);


        secondLastSong = lastSong;
        lastSong = next;

        return next;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Nothing to restart when onCreate could not build a player.
        if(player == null) { return START_STICKY; }
        try {
            player.start();
            // A successful start returns START_STICKY_COMPATIBILITY; a null player or a thrown
            // start returns START_STICKY.
            return START_STICKY_COMPATIBILITY;
        } catch (Exception e) {
            System.out.println("******\nException starting MediaPlayer in BackgroundSoundService.onStartCommand:\n    " + e.getMessage() + "\n******");
        }

        return START_STICKY;
    }

    public void onStop() {
        if(player == null) { return; }
        try {
            if (player.isPlaying()) {
                player.stop();
            }
        } catch (Exception e) {
            System.out.println("******\nException stopping MediaPlayer in BackgroundSoundService.onStop:\n    " + e.getMessage() + "\n******");
        }
    }

    public void onPause() {
        if(player == null) { return; }
        try {player.pause(); }
        catch (Exception e) { System.out.println("******\nException pausing MediaPlayer in BackgroundSoundService.onPause:\n    " + e.getMessage() + "\n******"); }
    }

    public void onResume() {
        if(player == null) { return; }
        try {player.start(); }
        catch (Exception e) { System.out.println("******\nException resuming MediaPlayer in BackgroundSoundService.onResume:\n    " + e.getMessage() + "\n******"); }
    }

    public void onRestart() {
        if(player == null) { return; }
        try {player.start(); }
        catch (Exception e) { System.out.println("******\nException resuming MediaPlayer in BackgroundSoundService.onRestart:\n    " + e.getMessage() + "\n******"); }
    }

    @Override
    public void onDestroy() {
        // Nothing to stop or release when creation failed, as in the other lifecycle methods.
        if(player == null) { return; }
        // stop is wrapped so a player in a state that rejects stop still reaches release.
        try {player.stop(); }
        catch (Exception e) {System.out.println("******\nException stopping MediaPlayer in BackgroundSoundService.onDestroy:\n    " + e.getMessage() + "\n******"); }
        player.release();
        // Nulling it makes the other methods' null checks skip the released player.
        player = null;
    }

    @Override
    public void onLowMemory() {
        System.out.println("* Low memory reported in BackgroundSoundService");
    }

    /**
     * Differs in case from Service.onUnbind, so it overrides nothing.
     */
    public IBinder onUnBind(Intent arg0) {
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
