package com.taldenor.leftright;

/**
 * Four no-argument hooks for pause, resume, stop and start events.
 */
public interface GameCallbacks {
    public void onPause2();

    public void onResume2();

    public void onStop();

    public void onStart();
}
