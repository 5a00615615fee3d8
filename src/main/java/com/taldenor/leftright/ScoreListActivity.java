/*
 * Lists up to six stored scores, each followed by an apostrophe, in the order ScoreStorage returns
 * them after loading. Views past the number of scores keep their layout visibility.
 */
package com.taldenor.leftright;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class ScoreListActivity extends Activity {
	TextView scoreViews[] = new TextView[6];

	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.score_list_activity);
		
		scoreViews[0] = (TextView)findViewById(R.id.score_1_view);
		scoreViews[1] = (TextView)findViewById(R.id.score_2_view);
		scoreViews[2] = (TextView)findViewById(R.id.score_3_view);
		scoreViews[3] = (TextView)findViewById(R.id.score_4_view);
		scoreViews[4] = (TextView)findViewById(R.id.score_5_view);
		scoreViews[5] = (TextView)findViewById(R.id.score_6_view);

		// load scores and display at most six of them
		ScoreStorage.loadScores(this);
		ArrayList<ValueHolder> scores = ScoreStorage.getScores();
		int index = 0;
		int count = scores.size();
		// Stops at the smaller of the list size and six; for example, four scores fill and show
		// views 0 to 3.
		while(index < count && index < 6) {
			scoreViews[index].setVisibility(View.VISIBLE);
			scoreViews[index].setText(scores.get(index).value + "'");
			index++;
		}
	}

}
