/*
 * Shows the welcome layout and runs SplashTask on a Timer thread after 1.5 seconds, then every 0.5
 * seconds; back presses are ignored.
 */
package com.taldenor.leftright;

import android.app.Activity;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity {

	Timer timer;
	TimerTask task;
	
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.welcome_activity);
		
		task = new SplashTask(this);
		timer = new Timer();
		timer.schedule(task, 1500, 500);
	}

}
