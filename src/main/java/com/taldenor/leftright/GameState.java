package com.taldenor.leftright;

/**
 * Game state describe. Use it to control the game states
 */
public class GameState {
    // thread safe
    private static GameState instance = new GameState();
    /**
     * Every read and write of state goes through this one lock, so the game thread and the UI
     * thread see the same value.
     */
    private static Object lock = new Object();
    /**
     * Stays 0 until a setter runs. The setters below write 1 for ready, 2 for running, 3 for ended
     * and 4 for idle.
     */
    private int state = 0;

    public static GameState getInstance() {
        return (instance == null) ? (instance = new GameState()) : instance;
    }

    /**
     * 
     * @return kind of state
     */
    public int getState() {
        synchronized (lock) {
            return state;
        }
    }

    /**
     * Setting state to be ready
     */
    public void setReady() {
        synchronized (lock) {
            state = 1;
        }
    }

    /**
     * Setting state to be running
     */
    public void setRunning() {
        synchronized (lock) {
            state = 2;
        }
    }

    /**
     * Setting state to be End
     */
    public void setEnded() {
        synchronized (lock) {
            state = 3;
        }
    }

    /**
     * Setting state to be idle
     */
    public void setIdle() {
        synchronized (lock) {
            state = 4;
        }
    }
}
