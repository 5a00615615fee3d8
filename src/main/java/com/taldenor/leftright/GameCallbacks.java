package com.taldenor.leftright;

/**
 * Four no-argument hooks: onPause2 pauses the music, onResume2 plays the crash feedback,
 * loadMusic loads the players and startMusic starts the background music.
 */
public interface GameCallbacks {
    public void onPause2();

    public void onResume2();

    public void loadMusic();

    public void startMusic();
}
