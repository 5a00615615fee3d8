/*
 * Settings screen whose rows go back, open the score list, send feedback by email, toggle music
 * and hints, and show an about dialog. Both toggles are read from ScoreStorage in onCreate,
 * flipped on click, shown as on/off text and written back at once.
 */
package com.taldenor.leftright;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SettingsActivity extends Activity implements View.OnClickListener {
	LinearLayout returnView, scoreView, feedbackView, musicView, hintView,
			aboutView;
	TextView musicStatusView, hintStatusView;
	private boolean musicOn;
	private boolean hintOn;

	/**
	 * The OK button closes the dialog through DismissClickListener.
	 */
	private void showAboutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.about_us);
		builder.setTitle(R.string.settings_about);
		builder.setPositiveButton(android.R.string.ok, new DismissClickListener(
				this));
		builder.create().show();
	}

	/**
	 * Builds a send intent with a fixed recipient and a subject and body from string resources;
	 * the rfc822 type offers it to email handlers. It is started directly, without a chooser.
	 */
	private void sendFeedback() {
		// 发送电子邮件

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		String text = getString(R.string.settings_feedback);
		String feedbackContent = getString(R.string.feedback_content);
		String[] feedbackEmails = { "feedback@mail.example" };

		emailIntent.putExtra(Intent.EXTRA_EMAIL, feedbackEmails);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, text);
		emailIntent.putExtra(Intent.EXTRA_TEXT, feedbackContent);

		emailIntent.setType("message/rfc822");
		startActivity(emailIntent);
	}

	@Override
	public void onClick(View v) {
		if (returnView == v) {
			finish();
		} else if (scoreView == v) {
			startActivity(new Intent(this, ScoreListActivity.class));
		} else if (feedbackView == v) {
			sendFeedback();
		} else if (musicView == v) {
			// Flipping, relabeling and saving in one step keeps the stored value equal to what the
			// label shows.
			musicOn = !musicOn;
			musicStatusView
					.setText(musicOn ? R.string.settings_on : R.string.settings_off);
			ScoreStorage.saveBackgroundMusic(this, musicOn);
		} else if (hintView == v) {
			hintOn = !hintOn;
			hintStatusView
					.setText(hintOn ? R.string.settings_on : R.string.settings_off);
			ScoreStorage.saveHelpTip(this, hintOn);
		} else if (aboutView == v) {
			showAboutDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		returnView = (LinearLayout) findViewById(R.id.return_view);

		returnView.setOnClickListener(this);

		scoreView = (LinearLayout) findViewById(R.id.score_view);
		scoreView.setOnClickListener(this);

		feedbackView = (LinearLayout) findViewById(R.id.feedback_view);
		feedbackView.setOnClickListener(this);

		musicView = (LinearLayout) findViewById(R.id.music_view);
		musicView.setOnClickListener(this);
		musicStatusView = (TextView) findViewById(R.id.tv_music_status);
		// The label's first state comes from the stored setting, not the layout.
		musicOn = ScoreStorage.getBackgroundMusic(this);
		musicStatusView
				.setText(musicOn ? R.string.settings_on : R.string.settings_off);

		hintView = (LinearLayout) findViewById(R.id.hint_view);
		hintView.setOnClickListener(this);
		hintStatusView = (TextView) findViewById(R.id.tv_hint_status);
		hintOn = ScoreStorage.getHelpTip(this);
		hintStatusView
				.setText(hintOn ? R.string.settings_on : R.string.settings_off);

		aboutView = (LinearLayout) findViewById(R.id.about_view);
		aboutView.setOnClickListener(this);
	}
}
