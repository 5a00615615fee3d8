/*
 * Handles messages with what == 2 by adding one to GameView's static score and passing the new
 * value to the view's scoreListener, if one is set.
 */
package com.taldenor.leftright;

import android.os.Handler;
import android.os.Message;

class ScoreHandler extends Handler {
    final GameView view;

    ScoreHandler(GameView gameView) {
        view = gameView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 2) {
            GameView.score++;
            if (view.scoreListener != null) {
                view.scoreListener.onChange(GameView.score);
            }
        }
    }
}
