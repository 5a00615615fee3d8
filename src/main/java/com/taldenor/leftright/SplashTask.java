/*
 * A one-shot timer task that leaves the splash screen for the main screen.
 */
package com.taldenor.leftright;

import android.content.Intent;

import java.util.TimerTask;

class SplashTask extends TimerTask {
    int counter = 2;
    final WelcomeActivity activity;

    SplashTask(final WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Cancels the timer and the task and clears their fields first, so the task cannot fire
        // again.
        activity.timer.cancel();
        activity.task.cancel();
        activity.timer = null;
        activity.task = null;

        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        activity.startActivity(intent);
        // Finishing the welcome activity removes it from the back stack, so Back does not return
        // to it.
        activity.finish();
    }
}
