/*
 * Handles messages that the game posts to the UI thread.
 */
package com.taldenor.leftright;

import android.os.Handler;
import android.os.Message;

class GameHandler extends Handler {
    final GameView view;

    GameHandler(final GameView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Only message code 3 does anything. It resets the layout, sets the game state to idle and
        // passes arg1 as the score to any registered listener.
        if (msg.what == 3) {
            view.relayout();
            GameState.getInstance().setIdle();
            int score = msg.arg1;
            if (view.scorePageListener != null) {
                view.scorePageListener.onResult(score);
            }
        }
    }
}
