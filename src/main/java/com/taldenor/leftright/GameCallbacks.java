package com.taldenor.leftright;

/**
 * Four no-argument hooks: pauseMusic pauses the music, playFailFeedback plays the crash feedback,
 * loadMusic loads the players and startMusic starts the background music.
 */
public interface GameCallbacks {
    public void pauseMusic();

    public void playFailFeedback();

    public void loadMusic();

    public void startMusic();
}
