/*
 * A timer task that posts a message to the view's score handler on each run.
 */
package com.taldenor.leftright;

import android.os.Message;

import java.util.TimerTask;

class PulseTask extends TimerTask {
    final GameView view;
    int state = 2;

    PulseTask(final GameView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Message msg = new Message();
        // The message code is state, which starts at 2 and is never changed in this class.
        msg.what = state;
        view.scoreHandler.sendMessage(msg);
    }
}
