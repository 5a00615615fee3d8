/*
 * Keeps an in-memory, descending list of distinct scores and mirrors it to the SCORE preferences
 * file, along with two flags in the SETTINGS file. addScore inserts in order, saveScores writes
 * the count and one key per index, and loadScores rebuilds the list from those keys, so new scores
 * survive a restart only if a save comes before the next load.
 */
package com.taldenor.leftright;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class ScoreStorage {
    private static ArrayList<ValueHolder> scores = new ArrayList<ValueHolder>();

    /**
     * Each score is prefixed with "; ", so [50, 30] gives "; 50; 30" and an empty list gives an
     * empty string.
     */
    public static String getScoreText() {
        String out = "";
        int size = scores.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                out += "; " + scores.get(i).value;
            }
        }
        return out;
    }

    /**
     * Inserts before the first smaller value and ignores a value already present: with [50, 30],
     * adding 40 gives [50, 40, 30], adding 30 changes nothing, and adding 10 appends it. The list
     * has no size limit.
     */
    public static void addScore(int s) {
        int size = scores.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (s > scores.get(i).value) {
                    scores.add(i, new ValueHolder(s));
                    return;
                } else {
                    if (s == scores.get(i).value) {
                        return;
                    }
                }
            }
        }
        // lower than every stored score (or the list is empty): append at the end
        scores.add(new ValueHolder(s));
    }

    public static void saveScores(Activity activity) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("SCORE", Context.MODE_PRIVATE).edit();
        int size = scores.size();
        editor.putInt("SCORE_COUNT", size);
        for (int i = 0; i < size; i++) {
            editor.putInt("SCORE_" + i, scores.get(i).value);
        }
        editor.commit();
    }

    public static void saveBackgroundMusic(Activity activity, boolean music) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit();
        editor.putBoolean("BACKGROUND_MUSIC", music);
        editor.commit();
    }

    /**
     * Returns the live list itself, so changes made by callers affect what saveScores writes.
     */
    public static ArrayList<ValueHolder> getScores() {
        return scores;
    }

    /**
     * When no count is saved, the in-memory list is left as it is; entries that read as -1 are
     * skipped.
     */
    public static void loadScores(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("SCORE", Context.MODE_PRIVATE);
        int count = sp.getInt("SCORE_COUNT", -1);
        if (count != -1) {
            scores.clear();
            for (int i = 0; i < count; i++) {
                int ts = sp.getInt("SCORE_" + i, -1);
                if (ts != -1) {
                    scores.add(new ValueHolder(ts));
                }
            }
        }
    }

    public static void saveHelpTip(Activity activity, boolean tip) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit();
        editor.putBoolean("HELP_TIP", tip);
        editor.commit();
    }

    public static boolean getBackgroundMusic(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        return sp.getBoolean("BACKGROUND_MUSIC", false);
    }

    public static boolean getHelpTip(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        return sp.getBoolean("HELP_TIP", true);
    }
}
