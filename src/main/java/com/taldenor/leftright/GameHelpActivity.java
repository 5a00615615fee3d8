/*
 * Shows the help layout and runs StartGameTask on a Timer thread after two seconds; back presses
 * are ignored meanwhile.
 */
package com.taldenor.leftright;

import android.app.Activity;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class GameHelpActivity extends Activity {
	
	Timer timer;
	TimerTask task;

	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.game_help_activity);
		
		task = new StartGameTask(this);
		timer = new Timer();
		timer.schedule(task, 2000);
	}

}
