/*
 * Shows the round's result passed in the "score" extra and compares it with the first stored
 * score. Three buttons open the score list, try again by finishing this screen, or share. Sharing
 * first tries to export an image and falls back to a text-only share when no file is returned.
 */
package com.taldenor.leftright;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class ScoreActivity extends Activity implements View.OnClickListener {
	Button scoreListButton;
	Button shareButton, tryAgainButton;

	@Override
	public void onClick(View v) {
		// Buttons are matched by identity against the fields set in onCreate.
		if (scoreListButton == v) {
			Intent intent = new Intent(this, ScoreListActivity.class);
			startActivity(intent);
		} else if (tryAgainButton == v) {
			finish();
		} else if (shareButton == v) {

			// 分享图片
			File imageFile = ScoreFileExporter.export(this);
			// With a file, the image is attached as a stream with an image type. The same message
			// goes into the standard text extra and two app-specific extra keys.
			if (imageFile != null) {
				Intent intent = new Intent();

				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_SUBJECT, getResources()
						.getString(R.string.shared_title));
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
				// The message is share_content formatted with the score, followed by a fixed link.
				String message = String.format(getResources().getString(
						R.string.share_content), score) + " http://app.mi.com/detail/93375";

				// 分享文字
				intent.putExtra(Intent.EXTRA_TEXT, message);
				intent.putExtra("com.sina.weibo.android.content", message);
				intent.putExtra("com.weibo.android.content", message);
				intent.setType("image/*");

				startActivity(Intent.createChooser(
						intent,
						getResources().getString(R.string.shared_app_selection)));
			} else {
				// 分享文本
				Intent intent = new Intent();

				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_SUBJECT, getResources()
						.getString(R.string.shared_title));
				String message = String.format(getResources().getString(
						R.string.share_content), score) + " http://app.mi.com/detail/93375";
				intent.putExtra(Intent.EXTRA_TEXT, message);
				intent.putExtra("com.sina.weibo.android.content", message);
				intent.putExtra("com.weibo.android.content", message);

				// The fallback sends the same message without a stream, typed as plain text.
				intent.setType("text/plain");
				startActivity(Intent.createChooser(
						intent,
						getResources().getString(R.string.shared_app_selection)));
			}
		}
	}

	int score;

	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.score_activity);
		scoreListButton = (Button) findViewById(R.id.score_list);
		scoreListButton.setOnClickListener(this);

		tryAgainButton = (Button) findViewById(R.id.try_again);
		tryAgainButton.setOnClickListener(this);

		shareButton = (Button) findViewById(R.id.share);
		shareButton.setOnClickListener(this);

		TextView scoreView = (TextView) findViewById(R.id.score_view);
		TextView bestScoreView = (TextView) findViewById(R.id.best_score_view);
		TextView scoreTitleView = (TextView) findViewById(R.id.score_title);

		Intent intent = getIntent();
		// -1 is the default for a launch without a score; the views then keep their layout text.
		score = intent.getIntExtra("score", -1);
		if (score != -1) {

			scoreView.setText(score + "'");
			// Uses the list ScoreStorage already holds; nothing is loaded here.
			ArrayList<ValueHolder> scores = ScoreStorage.getScores();
			// Example: first stored score 30 and score 25 show "best 30"; a score of 30 or more
			// sets the new-record title instead. With no stored scores, neither happens.
			if (scores.size() > 0) {
				int value = scores.get(0).value;
				if (score < value) {
					bestScoreView.setVisibility(View.VISIBLE);
					bestScoreView.setText(String.format(getResources()
							.getString(R.string.score_best), value));
				} else {

					scoreTitleView.setText(R.string.score_activity_title_new_record);
				}
			}
		}

	}

}
