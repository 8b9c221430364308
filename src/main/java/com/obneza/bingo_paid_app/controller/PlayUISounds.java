/*
 * Plays short UI sound clips, making a new MediaPlayer per call; each is held in soundQue while
 * playing, then removed and released by this object's completion callback.
 */
package com.obneza.bingo_paid_app.controller;

import android.content.Context;
import android.media.MediaPlayer;

import com.obneza.bingo_paid_app.R;
import com.obneza.bingo_paid_app.model.UserSettings;

import java.util.Vector;

public class PlayUISounds implements MediaPlayer.OnCompletionListener{
	public enum soundNames {MenuClick, BingoStamp, WrongSquare, BingoWin};
	
	/**
	 * PlaySound reads the UserSettings UI audio flag, not this field.
	 */
	public boolean soundEnabled = true;
	private Vector<MediaPlayer> soundQue = new Vector<MediaPlayer>();
	/**
	 * Indexed by soundNames ordinal, so both must stay in the same order: BingoStamp, ordinal 1,
	 * plays bingo_stamp_128.
	 */
	private int[] soundIDs = {R.raw.menu_click, R.raw.bingo_stamp_128, R.raw.wrong_square2, R.raw.bingo_win_chime_128};
	
	private Context context;
	
	
	public PlayUISounds(Context context){
		this.context = context;
	}
	
	public void SetSoundEnabled(boolean enabled){
		this.soundEnabled = enabled;
	}
	
	public void PlaySound(soundNames name){
		if (!UserSettings.getUIAudioEnabled()) {
			return;
		}
		MediaPlayer player = MediaPlayer.create(context, soundIDs[name.ordinal()]);
		// create gives null when the clip cannot be prepared; that sound is then skipped.
		if (player == null) {
			return;
		}
		player.setOnCompletionListener(this);
		player.start();
		this.soundQue.add(player);
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		this.soundQue.remove(player);
		player.release();
	}
	
}
