/*
 * Checks the screens outside the game against ScoreStorage: the score screen and its best score,
 * sharing, the top-six list, the order and persistence of the storage, and the settings rows.
 * ScoreStorage keeps its list statically, so the list is emptied before each test. store fills it
 * in memory only, while saveScores and loadScores move it through the SCORE preferences, where a
 * fresh activity reads it.
 */
package com.taldenor.leftright;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void clearScores() {
        ScoreStorage.getScores().clear();
    }

    static void store(int... scores) {
        for (int score : scores) {
            ScoreStorage.addScore(score);
        }
    }

    static ScoreActivity scoreScreen(int score) {
        // The score travels as the int extra "score". Without it the screen shows 0.
        Intent intent = new Intent().putExtra("score", score);
        return Robolectric.buildActivity(ScoreActivity.class, intent).setup().get();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scoreScreenShowsTheScoreAgainstTheBest() throws Exception {
        store(30, 12);
        ScoreActivity lower = scoreScreen(20);
        // Scores carry a trailing apostrophe. 20 is below the stored best of 30, so the best row
        // shows 30 and the plain title stays.
        assertEquals("20'", text(lower, R.id.score_view));
        assertEquals(View.VISIBLE, lower.findViewById(R.id.best_score_view).getVisibility());
        assertEquals(lower.getString(R.string.score_best, 30), text(lower, R.id.best_score_view));
        assertEquals(lower.getString(R.string.score_activity_title), text(lower, R.id.score_title));

        ScoreActivity best = scoreScreen(30);
        // Matching the best counts as a new record and hides the best row.
        assertEquals(best.getString(R.string.score_activity_title_new_record), text(best, R.id.score_title));
        assertEquals(View.GONE, best.findViewById(R.id.best_score_view).getVisibility());

        ScoreActivity none = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        assertEquals("0'", text(none, R.id.score_view));
        assertEquals(none.getString(R.string.score_activity_title), text(none, R.id.score_title));

        lower.findViewById(R.id.score_list).performClick();
        AppStartTest.assertStarts(ScoreListActivity.class, shadowOf(lower).getNextStartedActivity());
        lower.findViewById(R.id.try_again).performClick();
        // Try again only closes the score screen.
        assertTrue(lower.isFinishing());
    }

    /** Clicks share and returns the intent inside the chooser. */
    static Intent share(ScoreActivity activity) {
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String message = send.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.shared_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text begins with share_content formatted with 25, so this helper fits only a score
        // of 25.
        assertTrue(message.startsWith(activity.getString(R.string.share_content, 25)));
        // The same message is copied into two extra keys.
        assertEquals(message, send.getStringExtra("com.sina.weibo.android.content"));
        assertEquals(message, send.getStringExtra("com.weibo.android.content"));
        return send;
    }

    @Test
    public void shareSendsTheExportedPictureOrTextOnly() throws Exception {
        ScoreActivity activity = scoreScreen(25);
        Intent image = share(activity);
        assertEquals("image/*", image.getType());
        Uri stream = image.getParcelableExtra(Intent.EXTRA_STREAM);
        File exported = new File(stream.getPath());
        // The picture is ScoreFileExporter's score.png in the external cache, and it is not empty.
        assertEquals(new File(activity.getExternalCacheDir(), "score.png"), exported);
        assertTrue(exported.length() > 0);

        // a folder in the file's place makes the write fail
        assertTrue(exported.delete() && exported.mkdir());
        Intent text = share(activity);
        assertEquals("text/plain", text.getType());
        assertFalse(text.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void scoreListShowsTheSixHighestSavedScores() {
        ScoreListActivity empty = Robolectric.buildActivity(ScoreListActivity.class).setup().get();
        // With no scores saved, the first row is hidden.
        assertEquals(View.GONE, empty.findViewById(R.id.score_1_view).getVisibility());

        // Seven scores are saved and then dropped from memory, so the list screen must load them.
        // Only the six highest show, and 5 is left out.
        store(5, 70, 20, 60, 10, 40, 30);
        ScoreStorage.saveScores(empty);
        ScoreStorage.getScores().clear();
        ScoreListActivity list = Robolectric.buildActivity(ScoreListActivity.class).setup().get();
        int[] ids = {R.id.score_1_view, R.id.score_2_view, R.id.score_3_view, R.id.score_4_view,
                R.id.score_5_view, R.id.score_6_view};
        int[] expected = {70, 60, 40, 30, 20, 10};
        for (int i = 0; i < 6; i++) {
            assertEquals(View.VISIBLE, list.findViewById(ids[i]).getVisibility());
            assertEquals(expected[i] + "'", text(list, ids[i]));
        }
    }

    @Test
    public void scoreStorageKeepsScoresDescendingWithoutRepeatsAndSavesThem() {
        store(12, 30, 20, 12, 5);
        // Sorted descending, with the second 12 dropped.
        assertEquals("; 30; 20; 12; 5", ScoreStorage.getScoreText());

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ScoreStorage.saveScores(activity);
        // SCORE_1 held 20. Overwritten with -1, it is skipped on load, and the other entries keep
        // their order.
        activity.getSharedPreferences("SCORE", 0).edit().putInt("SCORE_1", -1).commit();
        ScoreStorage.getScores().clear();
        ScoreStorage.loadScores(activity);
        assertEquals("; 30; 12; 5", ScoreStorage.getScoreText());

        // Defaults with nothing set: music off, help tip on.
        assertFalse(ScoreStorage.getBackgroundMusic(activity));
        assertTrue(ScoreStorage.getHelpTip(activity));
    }

    @Test
    public void settingsRowsCloseOpenMailFlipAndAbout() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        String on = settings.getString(R.string.settings_on), off = settings.getString(R.string.settings_off);
        assertEquals(off, text(settings, R.id.tv_music_status));
        assertEquals(on, text(settings, R.id.tv_hint_status));

        // Each row click flips its label and its stored preference together.
        settings.findViewById(R.id.music_view).performClick();
        settings.findViewById(R.id.hint_view).performClick();
        assertEquals(on, text(settings, R.id.tv_music_status));
        assertEquals(off, text(settings, R.id.tv_hint_status));
        assertTrue(ScoreStorage.getBackgroundMusic(settings));
        assertFalse(ScoreStorage.getHelpTip(settings));

        settings.findViewById(R.id.score_view).performClick();
        AppStartTest.assertStarts(ScoreListActivity.class, shadowOf(settings).getNextStartedActivity());

        settings.findViewById(R.id.feedback_view).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        // Feedback opens a mail intent with a fixed address, subject and body.
        assertEquals("message/rfc822", mail.getType());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(settings.getString(R.string.settings_feedback), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(settings.getString(R.string.feedback_content), mail.getStringExtra(Intent.EXTRA_TEXT));

        settings.findViewById(R.id.about_view).performClick();
        AlertDialog about = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        // The positive button has dismissed the dialog once the looper has run.
        about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(about.isShowing());

        settings.findViewById(R.id.return_view).performClick();
        assertTrue(settings.isFinishing());
    }
}
