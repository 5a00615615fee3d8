package com.taldenor.leftright;

import android.util.Log;

import java.util.TimerTask;

class MusicStopTask extends TimerTask {

    final GameView view;

    MusicStopTask(final GameView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Errors are only logged, and finally clears both fields even when startMusic or a cancel
        // throws.
        try {
            view.musicListener.startMusic();
            if (view.musicTimer != null) {
                view.musicTimer.cancel();
            }
            if (view.musicTask != null) {
                view.musicTask.cancel();
            }
        } catch (Exception e) {
            Log.e("GameView", "exception at music timer" + e.getMessage());
        } finally {
            view.musicTimer = null;
            view.musicTask = null;
        }
    }
}
