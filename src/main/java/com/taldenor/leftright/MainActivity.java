/*
 * Sets up the menu layout, sends both button clicks through one onClick that starts the help or
 * settings screen, loads the stored scores into ScoreStorage and starts AdLoaderTask for the
 * banner.
 */
package com.taldenor.leftright;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The main menu that the splash opens: Start leads to the help screen, Settings to the settings,
 * and AdLoaderTask adds the ad banner below them.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	Button startButton, settingsButton;

	@Override
	public void onClick(View v) {
		// Matches by identity against the two stored buttons. A click from any other view starts
		// nothing.
		if (startButton == v) {
			startActivity(new Intent(this, GameHelpActivity.class));
		} else if (settingsButton == v) {
			startActivity(new Intent(this, SettingsActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		startButton = (Button) findViewById(R.id.start_button);
		startButton.setOnClickListener(this);
		settingsButton = (Button) findViewById(R.id.settings_button);
		settingsButton.setOnClickListener(this);

		// ScoreActivity reads only what ScoreStorage holds, and the first game's save would
		// otherwise overwrite the stored list.
		ScoreStorage.loadScores(this);
		// The banner is not in place when onCreate returns. The main-menu test idles the main
		// looper until the container gets a child.
		new AdLoaderTask(this).execute();
	}
}
