/*
 * Runs one game screen: it creates a GameView, registers itself as that view's music, score-page
 * and score listener, and answers its callbacks. It plays music and vibration, updates a menu
 * title and opens the score screen. The music setting is read once in onCreate and gates every
 * start of playback; loadMusic must run before startMusic or playFailFeedback can make a sound. A
 * full wake lock is acquired in onResume and released in onPause, and both players are released in
 * onDestroy.
 */
package com.taldenor.leftright;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

public class GameActivity extends Activity implements GameCallbacks,
		IntListener, ResultListener

{
	@Override
	public void loadMusic() {
		try {
			if (backgroundMusic == null && musicEnabled) {
				backgroundMusic = MediaPlayer.create(this, R.raw.game_background_music);
				backgroundMusic.setLooping(true);
			}
		} catch (Exception e) {
			Log.e("GameActivity", " exception at load music " + e.getMessage());

		}
		try {
			if (failMusic == null && musicEnabled) {
				failMusic = MediaPlayer.create(this, R.raw.fail);
				failMusic.setLooping(false);
			}
		} catch (Exception e) {
			Log.e("GameActivity", " exception at load music " + e.getMessage());

		}
	}

	@Override
	public void onResult(int result) {
		// The music is paused if it was loaded. The score is passed under the key "score".
		if (musicEnabled && backgroundMusic != null)
			backgroundMusic.pause();
		// This activity is not finished here, so leaving the score screen returns to it, and
		// onResume starts the music again.
		Intent intent = new Intent(this, ScoreActivity.class);
		intent.putExtra("score", result);
		startActivity(intent);
	}

	@Override
	public void startMusic() {
		if (backgroundMusic != null) {
			if (!backgroundMusic.isPlaying() && musicEnabled) {
				backgroundMusic.start();
			}
		}
	}

	@Override
	public void onChange(int score) {

		// A score of -1 clears the prompt to a single space; any other value is formatted into
		// played_prompt. The menu item exists only after onPrepareOptionsMenu has run, and an
		// update made before that is dropped.
		String str;
		if (score != -1)
			str = String.format(getResources().getString(R.string.played_prompt), score);
		else
			str = " ";

		if (noticeMenuItem != null) {
			noticeMenuItem.setTitleCondensed(str);
		}
	}

	/**
	 * Set only in onCreate, so a change made in settings takes effect here only when the activity
	 * is created again.
	 */
	private boolean musicEnabled;
	MediaPlayer backgroundMusic;
	private Vibrator vibrator;

	@Override
	public void pauseMusic() {
		if (backgroundMusic != null) {
			backgroundMusic.pause();
		}
	}

	/**
	 * Durations in milliseconds; with repeat index -1 the pattern runs once.
	 */
	long[] pattern = { 10, 20, 10, 20 }; // 停止 开启 停止 开启

	@Override
	public void playFailFeedback() {
		// The vibration plays whatever the music setting; only the sound depends on it.
		vibrator.vibrate(pattern, -1);
		if (failMusic != null) {
			if (musicEnabled)
				failMusic.start();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		musicEnabled = ScoreStorage.getBackgroundMusic(this);

		// Get instance of Vibrator from current Context
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		GameView gameView = new GameView(this);
		setContentView(gameView);

		gameView.setMusicControlListener(this);
		gameView.setShowScorePageControlListener(this);
		gameView.setShowScoreListener(this);

		// The lock is only created here; onResume acquires it.
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK,
				"My Lock");
	}

	private MenuItem noticeMenuItem;
	MediaPlayer failMusic;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (backgroundMusic != null) {
			backgroundMusic.pause();
			backgroundMusic.stop();
			backgroundMusic.release();
			// Nulling the field after release lets a later loadMusic create a fresh player.
			backgroundMusic = null;
		}

		if (failMusic != null) {
			failMusic.pause();
			failMusic.stop();
			failMusic.release();
			failMusic = null;
		}
	}

	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;

	@Override
	protected void onPause() {
		super.onPause();
		
		try {
			// Any exception from release is logged and does not stop the music pause below.
			wakeLock.release();
		} catch (Exception e) {
			Log.e("GameActivity", " exception at pause " + e.getMessage());
		}
		
		try {
			if (backgroundMusic != null) {
				if (musicEnabled && backgroundMusic.isPlaying())
					backgroundMusic.pause();
			}
		} catch (Exception e) {
			Log.e("GameActivity", " exception at pause " + e.getMessage());
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Cached for onChange, which sets its condensed title.
		noticeMenuItem = menu.findItem(R.id.action_notice_message);

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			wakeLock.acquire();
			if (backgroundMusic != null) {
				if (musicEnabled)
					backgroundMusic.start();
			}
		} catch (Exception e) {
			Log.e("GameActivity", " exception at pause " + e.getMessage());
		}
	}
}
