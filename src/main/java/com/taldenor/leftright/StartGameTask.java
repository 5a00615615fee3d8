/*
 * Runs once on its Timer's thread: it cancels and drops the help activity's timer and task, then
 * opens GameActivity and finishes the help activity.
 */
package com.taldenor.leftright;

import android.content.Intent;

import java.util.TimerTask;

/**
 * 
 * Cancel the help screen timer and jump to the GameActivity
 *
 */
class StartGameTask extends TimerTask {
	final GameHelpActivity activity;
	int counter = 2;

	StartGameTask(GameHelpActivity gameHelpActivity) {
		this.activity = gameHelpActivity;
	}

	@Override
	public void run() {
		activity.timer.cancel();
		activity.task.cancel();
		activity.timer = null;
		activity.task = null;
		Intent i = new Intent();
		i.setClass(activity, GameActivity.class);
		activity.startActivity(i);
		activity.finish();
	}
}
