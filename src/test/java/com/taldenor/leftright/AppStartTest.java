/*
 * Walks the chain of screens: the splash starts the main menu and finishes, the menu's buttons
 * start the help and settings screens, and the help screen starts the game and finishes. A start
 * may come after the activity has been set up. The helpers therefore idle the main looper and
 * sleep in 50 ms steps for up to about 5 s instead of checking once.
 */
package com.taldenor.leftright;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Idles the main looper until the activity has started another one, or five seconds pass. */
    static Intent awaitStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so calls in a row report the
            // starts in order. The menu's two clicks below rely on this.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    /** Idles the main looper until the activity is finishing, or five seconds pass, then asserts that it is. */
    static void assertFinishes(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
    }

    static void assertStarts(Class<? extends Activity> expected, Intent intent) {
        // Compares class names only. An implicit intent has a null component, and this line then
        // throws NullPointerException.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void splashOpensMainMenuWhoseButtonsOpenHelpGameAndSettings() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertStarts(MainActivity.class, awaitStarted(welcome));
        assertFinishes(welcome);

        // the menu loads the saved scores, so the first game's save keeps them
        welcome.getSharedPreferences("SCORE", 0).edit().putInt("SCORE_COUNT", 1).putInt("SCORE_0", 42).commit();
        ScoreStorage.getScores().clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("; 42", ScoreStorage.getScoreText());
        assertNotNull(main.findViewById(R.id.banner_ad_container));
        main.findViewById(R.id.start_button).performClick();
        assertStarts(GameHelpActivity.class, awaitStarted(main));
        main.findViewById(R.id.settings_button).performClick();
        assertStarts(SettingsActivity.class, awaitStarted(main));

        // Built directly, the help screen starts the game and finishes on its own, with no click.
        GameHelpActivity help = Robolectric.buildActivity(GameHelpActivity.class).setup().get();
        assertStarts(GameActivity.class, awaitStarted(help));
        assertFinishes(help);
    }
}
