/*
 * A timer task that counts down and publishes each value through GameView.countdown and a message
 * to the view's handler.
 */
package com.taldenor.leftright;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    int countdown = 2;

    final GameView view;

    CountdownTask(final GameView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Message msg = new Message();
        // Post-decrement, so successive runs publish 2, 1, 0 and then -1. The press timer is
        // cancelled after the -1 run.
        GameView.countdown = countdown--;
        msg.what = GameView.countdown;
        view.countdownHandler.sendMessage(msg);
        if (GameView.countdown < 0) {
            view.pressTask.cancel();
            view.pressTask = null;
            view.pressTimer.cancel();
            view.pressTimer = null;
        }
    }
}
