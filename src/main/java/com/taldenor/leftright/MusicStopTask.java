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
            if (view.winTimer != null) {
                view.winTimer.cancel();
            }
            if (view.winTask != null) {
                view.winTask.cancel();
            }
        } catch (Exception e) {
            Log.e("GameView", "exception at music timer" + e.getMessage());
        } finally {
            view.winTimer = null;
            view.winTask = null;
        }
    }
}
