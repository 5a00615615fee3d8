/*
 * Plays GameActivity under Robolectric, which gives GameView no real surface. Each test swaps in a
 * BitmapHolder, calls the surface callbacks itself and sends hand-built multi-pointer touches at
 * the two circle positions. Progress is read from the GameState singleton: 1 is the start, where
 * holding both circles runs a countdown; 2 is play; 3 is the pause after a lifted finger; 4 is the
 * end that opens the score screen. Scores are static, so startGame clears the stored ones and
 * stopGame destroys the surface after each test.
 */
package com.taldenor.leftright;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * With 480 as the size, the circle constants below come to LEFT_X 120, RIGHT_X 1440 / 4 = 360
     * and CIRCLE_Y 2400 / 6 = 400. They are worked in int before widening to float, which is exact
     * for this size.
     */
    static final int WIDTH = 480, HEIGHT = 480;
    /** Where layoutZones puts the circles: a quarter into each half, at 5/6 of the height. */
    static final float LEFT_X = WIDTH / 4, RIGHT_X = WIDTH * 3 / 4, CIRCLE_Y = HEIGHT * 5 / 6;

    ActivityController<GameActivity> controller;
    GameActivity activity;
    GameView view;

    /** The part of the host that Robolectric leaves out: a surface whose canvas draws on a bitmap. */
    static class BitmapHolder implements SurfaceHolder {
        /**
         * Every lockCanvas wraps this one bitmap, so all frames draw onto the same pixels, and
         * unlockCanvasAndPost posts nothing.
         */
        final Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);

        public Canvas lockCanvas() {
            return new Canvas(bitmap);
        }

        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        public void unlockCanvasAndPost(Canvas canvas) {
        }

        /**
         * Callbacks are dropped, so the tests call surfaceChanged, surfaceCreated and
         * surfaceDestroyed themselves.
         */
        public void addCallback(Callback callback) {
        }

        public void removeCallback(Callback callback) {
        }

        public boolean isCreating() {
            return false;
        }

        public void setType(int type) {
        }

        public void setFixedSize(int width, int height) {
        }

        public void setSizeFromLayout() {
        }

        public void setFormat(int format) {
        }

        public void setKeepScreenOn(boolean screenOn) {
        }

        public Rect getSurfaceFrame() {
            return new Rect(0, 0, WIDTH, HEIGHT);
        }

        public Surface getSurface() {
            return null;
        }
    }

    /** Builds GameActivity as Robolectric hosts it and brings its surface up. */
    void startGame() {
        ScoreStorage.getScores().clear();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        // Takes GameView to be the first child of the content frame. The cast fails otherwise.
        view = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        createSurface();
    }

    /** What Android does when the surface comes up. */
    void createSurface() {
        // The holder field is swapped before the callbacks so that they and every later frame use
        // the bitmap. surfaceChanged passes the bitmap's 480 by 480 size.
        view.holder = new BitmapHolder();
        view.surfaceChanged(view.holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
        view.surfaceCreated(view.holder);
    }

    @After
    public void stopGame() {
        // view stays null in collisionAndTouchAreas, which never starts a game.
        if (view != null) {
            view.surfaceDestroyed(view.holder);
        }
    }

    void touch(int action, float... xy) {
        // One pointer for each x, y pair, with ids 0, 1 and so on. An odd value at the end is
        // ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time equals event time. The trailing obtain arguments are meta and button state 0,
        // precision 1 on both axes, and device, edge flags, source and flags 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    void holdBoth(int action) {
        touch(action, LEFT_X, CIRCLE_Y, RIGHT_X, CIRCLE_Y);
    }

    /** Idles the main looper until the game is in the state, or five seconds pass. */
    void awaitState(int state) throws InterruptedException {
        for (int i = 0; i < 100 && GameState.getInstance().getState() != state; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(state, GameState.getInstance().getState());
    }

    /** Holds both circles through the countdown, plays until the crash and returns the score screen's intent. */
    Intent playUntilCrash() throws InterruptedException {
        assertEquals(1, GameState.getInstance().getState());
        // The second finger landing completes the hold on both circles and starts the countdown.
        holdBoth(SECOND_FINGER_DOWN);
        awaitState(2);
        // A move with both pointers still on the circles keeps the hold, and play goes on until
        // the game ends and the score screen starts.
        holdBoth(MotionEvent.ACTION_MOVE);
        Intent intent = AppStartTest.awaitStarted(activity);
        AppStartTest.assertStarts(ScoreActivity.class, intent);
        assertEquals(4, GameState.getInstance().getState());
        return intent;
    }

    /** Turns music on in the settings, and makes the placeholder sounds playable. */
    static void turnMusicOn() {
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.music_view).performClick();
        // Every media source gets a 1000 ms duration and no preparation delay, so
        // ShadowMediaPlayer lets the players prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * ACTION_POINTER_DOWN (5) with pointer index 1 placed from bit ACTION_POINTER_INDEX_SHIFT (8)
     * up gives 5 | 256 = 261: the second pointer goes down while the first is held. Unshifted, as
     * in holdBoth(ACTION_POINTER_UP), the index is 0, the first pointer.
     */
    static final int SECOND_FINGER_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    @Test
    public void aGameRunsFromTheHoldToTheScoreScreen() throws Exception {
        turnMusicOn();
        startGame();
        // A default of -1 makes a missing extra fail the score > 0 check.
        int score = playUntilCrash().getIntExtra("score", -1);

        assertTrue(score > 0);
        assertEquals(GameView.score, score);
        // startGame cleared the storage, so this game's score is the first and only entry, and it
        // is also saved at SCORE_0.
        assertEquals(score, ScoreStorage.getScores().get(0).value);
        assertEquals(score, activity.getSharedPreferences("SCORE", 0).getInt("SCORE_0", -1));
        ArrayList<View> shown = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(shown,
                activity.getString(R.string.played_prompt, score), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        // the crash vibrates, pauses the music and plays the fail sound; a second later the music is back
        assertArrayEquals(activity.pattern, shadowOf((Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE)).getPattern());
        assertTrue(activity.failMusic.isPlaying());
        assertFalse(activity.backgroundMusic.isPlaying());
        // Waits up to 40 × 50 ms, 2 s, for the background music to restart.
        for (int i = 0; i < 40 && !activity.backgroundMusic.isPlaying(); i++) {
            Thread.sleep(50);
        }
        assertTrue(activity.backgroundMusic.isPlaying());
    }

    @Test
    public void theNextGameCountsFromZero() throws Exception {
        startGame();
        playUntilCrash();
        assertTrue(GameView.score > 0);
        // try again: the score screen closes and the surface is made again
        view.surfaceDestroyed(view.holder);
        controller.pause().stop().restart().start().resume();
        createSurface();
        assertEquals(1, GameState.getInstance().getState());
        // GameView.score is static, so this shows that the restart path sets it back to 0.
        assertEquals(0, GameView.score);
    }

    @Test
    public void liftingAFingerCancelsTheCountdown() throws Exception {
        startGame();
        holdBoth(SECOND_FINGER_DOWN);
        assertTrue(GameView.holding);
        // A move with only one pointer means a finger has left a circle. That drops the hold and
        // clears the countdown timer.
        touch(MotionEvent.ACTION_MOVE, LEFT_X, CIRCLE_Y);
        assertFalse(GameView.holding);
        assertNull(view.pressTimer);
        // Waits 2.3 s and flushes the looper, so a timer left running would have fired and changed
        // the state.
        Thread.sleep(2300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, GameState.getInstance().getState());
    }

    @Test
    public void liftingAFingerPausesAndBothFingersResume() throws Exception {
        startGame();
        holdBoth(SECOND_FINGER_DOWN);
        awaitState(2);
        // ACTION_POINTER_UP with index 0 lifts the first finger, and play pauses as state 3.
        holdBoth(MotionEvent.ACTION_POINTER_UP);
        assertEquals(3, GameState.getInstance().getState());
        touch(MotionEvent.ACTION_DOWN, LEFT_X, CIRCLE_Y);
        assertEquals(3, GameState.getInstance().getState());
        holdBoth(SECOND_FINGER_DOWN);
        // Holding both again resumes at once, with no countdown, since the state is checked
        // without waiting.
        assertEquals(2, GameState.getInstance().getState());
    }

    @Test
    public void musicIsOnlyMadeWhenTheSettingIsOn() throws Exception {
        startGame();
        // Music is off by default, so no players are made.
        assertNull(activity.backgroundMusic);
        assertNull(activity.failMusic);
        controller.pause().stop().destroy();
        view.surfaceDestroyed(view.holder);

        turnMusicOn();
        startGame();
        MediaPlayer music = activity.backgroundMusic;
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());
        assertFalse(activity.failMusic.isLooping());
        // The background player pauses and resumes with the activity.
        controller.pause();
        assertFalse(music.isPlaying());
        controller.resume();
        assertTrue(music.isPlaying());
        controller.pause().stop().destroy();
        // Destroy releases the player, which ends in state END, and sets the field to null.
        assertNull(activity.backgroundMusic);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }

    @Test
    public void collisionAndTouchAreas() {
        Circle circle = new Circle();
        circle.setX(100);
        circle.setY(100);
        circle.setRadius(10);
        // the touch area reaches twice the radius each way
        assertTrue(circle.contains(81, 119));
        assertFalse(circle.contains(80, 100));
        assertFalse(circle.contains(100, 120));

        // a sprite hits when it overlaps half the radius around the centre, and only while visible
        Sprite sprite = new Sprite();
        sprite.setWidth(50);
        sprite.setLeft(45);
        sprite.setTop(105);
        // A new sprite starts hidden, so it misses even when in range.
        assertFalse(sprite.collidesWith(circle));
        sprite.setVisible(true);
        assertTrue(sprite.collidesWith(circle));
        // Top 105 is 100 + 10 / 2, the bottom edge of the zone, and still hits. 106 misses.
        sprite.setTop(106);
        assertFalse(sprite.collidesWith(circle));
        sprite.setTop(65);
        assertTrue(sprite.collidesWith(circle));
        // A right edge of 94 stops one short of 95, which is 100 − 5, the zone's left edge.
        sprite.setRight(94);
        assertFalse(sprite.collidesWith(circle));
    }
}
