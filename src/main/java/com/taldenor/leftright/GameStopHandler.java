/*
 * Handles countdown messages for a GameView: once msg.what is zero or less it sets the shared
 * GameState to running, clears the static holding flag, and cancels and drops the view's press
 * timer and task so they stop firing.
 */
package com.taldenor.leftright;

import android.os.Handler;
import android.os.Message;

class GameStopHandler extends Handler {
    final GameView view;

    GameStopHandler(GameView gameView) {
        view = gameView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // a value of zero or less starts the game and stops the press timer
        if (msg.what <= 0) {
            GameState.getInstance().setRunning();
            GameView.holding = false;
            if (view.pressTimer != null) {
                view.pressTimer.cancel();
                view.pressTimer = null;
            }

            if (view.pressTask != null) {
                view.pressTask.cancel();
                view.pressTask = null;
            }
        }
    }
}
