/*
 * Runs a two-handed dodging game on a SurfaceView. A worker thread started in surfaceCreated
 * redraws about every 16 ms, scrolling two rings of ten sprites through the left and right halves
 * and testing them against two circles. Touches move the GameState singleton through idle (4),
 * ready (1), running (2) and ended (3): two fingers on the circles in ready start a press timer,
 * in running they steer the circles, and a lifted finger or a collision ends play. Static score
 * and holding, and the timer fields, are shared with the handler classes.
 */
package com.taldenor.leftright;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable, Drawable.Callback {
    SurfaceHolder holder;
    Thread gameThread;
    private volatile boolean running = false;
    private Canvas canvas;
    private Paint fillPaint = new Paint();
    private Paint accentPaint = new Paint();
    private Paint backgroundPaint = new Paint();
    private Paint dividerPaint;
    private Sprite leftHead, rightHead;
    /**
     * Static, so every GameView and the handler classes share one score and countdown; score goes
     * back to 0 in the constructor, on an idle touch, and in surfaceCreated when the state is
     * idle.
     */
    static int countdown, score;
    /**
     * Set while both fingers rest on the circles in the ready state, and cleared by
     * GameStopHandler or when the fingers leave; while it is set, each frame draws the start
     * prompt.
     */
    static boolean holding = false;
    /**
     * Help text is drawn only until the first two-finger hold starts a countdown, and
     * surfaceCreated turns it back on.
     */
    private boolean startVisible = true;
    /**
     * Set in surfaceCreated only when the locale string is exactly zh_CN; it picks the help text
     * size and offsets, and which prompt string receives the countdown number.
     */
    private boolean chineseLocale;
    private Timer moveTimer;
    Timer musicTimer;
    Timer pressTimer;
    private int frameCounter = 0, spacing = 80, pending = 0;
    private ArrayList<PointF> touchPoints = new ArrayList<>();
    private Activity host;
    String startPromptFormat;
    String startPromptAlt;
    IntListener scoreListener;
    /**
     * Must be set before the surface is created, because surfaceCreated and the collision path
     * call it without a null check.
     */
    GameCallbacks musicListener;
    ResultListener scorePageListener;
    String helpLeft1;
    String helpLeft2;
    String helpLeft3;
    String helpLeft4;
    String helpRight1;
    String helpRight2;
    String helpRight3;
    String helpRight4;

    // true when the left circle touches a left obstacle or the right circle a right one
    private boolean touchesObstacle(Circle circleOne, Circle circleTwo) {
        Sprite sprite = leftHead;
        // Walks the left ring through getParent from leftHead; arriving back at leftHead means
        // none of its ten sprites hit circleOne, so the right ring is then checked the same way
        // against circleTwo.
        while (!sprite.collidesWith(circleOne)) {
            sprite = sprite.getParent();
            if (sprite == leftHead) {
                Sprite other = rightHead;
                do {
                    if (other.collidesWith(circleTwo))
                        return true;
                    other = other.getParent();
                } while (other != rightHead);
                return false;
            }
        }
        return true;
    }
    
    /**
     * Package-level way to redo the layout after viewWidth and viewHeight change, since
     * surfaceChanged only stores the new size.
     */
    final void relayout() {
        layoutZones();
    }

    /**
     * Moves and draws both columns, then, in any state but idle or ended, draws the help and
     * prompt text and checks for a collision; it returns true only on the frame that finds a
     * collision, which is what stops the loop in run.
     */
    private boolean updateFrame(Circle circleOne, Circle circleTwo, Canvas canvas) {
        boolean flag = false;
        // A true flow flag picks scrollDownColumn, matching layoutColumn stacking those sprites
        // upward from the middle. Speed is score / divisor + base, capped at maxSpeed: at score 12
        // the left side moves 12/6+4 = 6 and the right side 12/4+7 = 10.
        if (leftFlowUp) {
            scrollDownColumn(leftHead, score, canvas, leftSpeedBase, leftSpeedDivisor);
        } else {
            scrollUpColumn(leftHead, score, canvas, leftAltSpeedBase, leftAltSpeedDivisor);
        }
        if (rightFlowUp) {
            scrollDownColumn(rightHead, score, canvas, rightSpeedBase, rightSpeedDivisor);
        } else {
            scrollUpColumn(rightHead, score, canvas, rightAltSpeedBase, rightAltSpeedDivisor);
        }
        // Collisions are tested in the ready state as well as the running state, so a ready board
        // can also end a game.
        if (GameState.getInstance().getState() != 4 && GameState.getInstance().getState() != 3) {
            if (startVisible && showHelp) {
                drawHelpText(canvas);
            }
            if (holding) {
                drawStartPrompt(countdown, canvas);
            }
            if (touchesObstacle(circleOne, circleTwo)) {
                // End sequence: mark the state ended, pause the music and play the fail cue,
                // schedule the one-shot music task, record and persist the score, then stop the
                // pulse timer.
                GameState.getInstance().setEnded();
                flag = true;
                musicListener.pauseMusic();
                musicListener.playFailFeedback();
                // The null check keeps a second collision from scheduling another one-second
                // musicTask.
                if (musicTimer == null) {
                    musicTask = new MusicStopTask(this);
                    musicTimer = new Timer();
                    musicTimer.schedule(musicTask, 1000L);
                }
                // addScore keeps the list in descending order and drops a repeated value;
                // saveScores then writes the whole list to preferences, on this game thread.
                ScoreStorage.addScore(score);
                ScoreStorage.saveScores(host);
                if (moveTimer != null) {
                    moveTimer.cancel();
                    moveTimer = null;
                }
                if (moveTask != null) {
                    moveTask.cancel();
                    moveTask = null;
                }
            }
        }
        return flag;
    }

    /**
     * Draws both halves of the hold prompt on one baseline, white on the black left half and black
     * on the white right half. In the zh_CN layout the count goes into startPromptFormat,
     * otherwise into startPromptAlt; String.format ignores unused arguments, so only the string
     * that receives count needs a specifier for it.
     */
    private void drawStartPrompt(int count, Canvas canvas) {
        scorePaint.setStrokeWidth(18.0F);
        scorePaint.setTextSize(60F);
        scorePaint.setAntiAlias(true);
        scorePaint.setStyle(Paint.Style.FILL);
        if (chineseLocale) {
            scorePaint.setColor(Color.WHITE);
            canvas.drawText(String.format(startPromptFormat, count), viewWidth / 2 - 245,
                    viewHeight / 2 - 100, scorePaint);
            scorePaint.setColor(Color.BLACK);
            canvas.drawText(startPromptAlt, viewWidth / 2, viewHeight / 2 - 100, scorePaint);
        } else {
            scorePaint.setColor(Color.WHITE);
            canvas.drawText(startPromptFormat, viewWidth / 2 - 245, viewHeight / 2 - 100, scorePaint);
            scorePaint.setColor(Color.BLACK);
            canvas.drawText(String.format(startPromptAlt, count), viewWidth / 2,
                    viewHeight / 2 - 100, scorePaint);
        }
    }

    /**
     * Fills the eight help lines only while they are empty, so later calls keep them, but reloads
     * both prompt strings on every call. It runs from the constructor, from surfaceCreated and on
     * every frame that draws help. The left lines come from context and the right lines and
     * prompts from host, so host must already be assigned.
     */
    private void loadStrings(Context context) {
        if (context != null) {
            if (TextUtils.isEmpty(helpLeft1)) {
                helpLeft1 = context.getResources().getString(R.string.game_help_tip);
            }
            if (TextUtils.isEmpty(helpLeft2)) {
                helpLeft2 = context.getResources().getString(R.string.game_help_tip1);
            }
            if (TextUtils.isEmpty(helpLeft3)) {
                helpLeft3 = context.getResources().getString(R.string.game_help_tip2);
            }
            if (TextUtils.isEmpty(helpLeft4)) {
                helpLeft4 = context.getResources().getString(R.string.game_help_tip3);
            }
            if (TextUtils.isEmpty(helpRight1)) {
                helpRight1 = host.getResources().getString(R.string.game_help_tip_2);
            }
            if (TextUtils.isEmpty(helpRight2)) {
                helpRight2 = host.getResources().getString(R.string.game_help_tip1_2);
            }
            if (TextUtils.isEmpty(helpRight3)) {
                helpRight3 = host.getResources().getString(R.string.game_help_tip2_2);
            }
            if (TextUtils.isEmpty(helpRight4)) {
                helpRight4 = host.getResources().getString(R.string.game_help_tip3_2);
            }
            startPromptFormat = host.getResources().getString(R.string.start_prompt);
            startPromptAlt = host.getResources().getString(R.string.start_prompt_2);
        }
    }

    /**
     * Draws four left lines in white and four right lines in black, stepping 80 px down from 265
     * px above the centre. Outside zh_CN the text shrinks from 60 to 35, and the third and fourth
     * left lines start nearer the centre, at 147 and 120 px instead of 245 and 125.
     */
    private void drawHelpText(Canvas canvas) {
        loadStrings(host);
        helpPaint.setColor(Color.WHITE);
        helpPaint.setStrokeWidth(30F);
        int textSize = 60;
        int offset = 245;
        int offset2 = 125;
        if (!chineseLocale) {
            textSize = 35;
            offset = 147;
            offset2 = 120;
        }
        helpPaint.setTextSize(textSize);
        helpPaint.setAntiAlias(true);
        helpPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(helpLeft1, viewWidth / 2 - 360, viewHeight / 2 - 265, helpPaint);
        canvas.drawText(helpLeft2, viewWidth / 2 - 360, viewHeight / 2 - 185, helpPaint);
        canvas.drawText(helpLeft3, viewWidth / 2 - offset, viewHeight / 2 - 105, helpPaint);
        canvas.drawText(helpLeft4, viewWidth / 2 - offset2, viewHeight / 2 - 25, helpPaint);
        helpPaint.setColor(Color.BLACK);
        canvas.drawText(helpRight1, viewWidth / 2, viewHeight / 2 - 265, helpPaint);
        canvas.drawText(helpRight2, viewWidth / 2, viewHeight / 2 - 185, helpPaint);
        canvas.drawText(helpRight3, viewWidth / 2, viewHeight / 2 - 105, helpPaint);
        canvas.drawText(helpRight4, viewWidth / 2, viewHeight / 2 - 25, helpPaint);
    }

    /**
     * Draws a 6 px white bar centred on the canvas; layoutColumn puts sprite edges 3 px either
     * side of the centre, which is where this bar ends.
     */
    private void drawDivider(Canvas canvas) {
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        canvas.drawRect(canvasWidth / 2 - 3, 0, canvasWidth / 2 + 3, canvasHeight, dividerPaint);
    }

    /**
     * Places the ten sprites of one ring in getParent order, starting with the head at half the
     * view height. In the right zone, even-indexed sprites sit against the right edge and odd ones
     * against the divider; even-indexed left sprites end at the divider. Each later sprite is
     * stacked from the one placed before it, its getNext, with minGap plus 0 to 60 random pixels
     * between them.
     */
    private void layoutColumn(Sprite sprite1, int width, boolean bLeftZone, boolean bFlowUp) {
        Sprite tmp = sprite1;
        int spriteInx = 0;
        do {
            tmp.setWidth(width);
            if (bLeftZone) {
                if (spriteInx % 2 == 0) {
                    tmp.setRight(viewWidth / 2 - 3);
                }
            } else if (spriteInx % 2 == 0) {
                tmp.setRight(viewWidth);
            } else {
                tmp.setLeft(viewWidth / 2 + 3);
            }
            spriteInx++;
            if (tmp == sprite1) {
                tmp.setTop(viewHeight / 2);
                tmp.setVisible(true);
            } else if (bFlowUp) {
                // Flowing up, the new top lies above the previous top by the previous sprite's
                // height, minGap and a random 0..60. Example: previous top 960, height 200, minGap
                // 320 and random 30 give 410. A sprite that would end above y 0 is parked just
                // above the screen and hidden.
                int top = (tmp.getNext().getTop() - tmp.getNext().getHeight() - minGap - (int) (60D * (1.0D - random
                        .nextDouble())));
                if (top + tmp.getHeight() > 0) {
                    tmp.setTop(top);
                    tmp.setVisible(true);
                } else {
                    tmp.setTop(-tmp.getHeight());
                    tmp.setVisible(false);
                }
            } else {
                // Flowing down mirrors this: the new top lies below the previous top by this
                // sprite's height plus the gap, and a sprite that would start at or past
                // viewHeight is parked hidden at the bottom edge.
                int top = (tmp.getNext().getTop() + tmp.getHeight() + minGap + (int) (60D * (1.0D - random.nextDouble())));
                if (top < viewHeight) {
                    tmp.setTop(top);
                    tmp.setVisible(true);
                } else {
                    tmp.setTop(viewHeight);
                    tmp.setVisible(false);
                }
            }
            tmp = tmp.getParent();
        } while (tmp != sprite1);
    }

    /**
     * Puts each circle in the middle of its half, at 5/6 of the height when its side flows up and
     * at 1/6 otherwise, then sets the sprite width to a third of the view. For a 1080x1920 view
     * this gives circles at x 270 and 810, y 1600, and a sprite width of 360. viewWidth and
     * viewHeight must be set first.
     */
    private void layoutZones() {
        leftZone.setX(viewWidth / 2 / 2);
        rightZone.setX(viewWidth / 2 + leftZone.getX());
        zoneY = viewHeight * 5 / 6;
        if (rightFlowUp) {
            rightZone.setY(zoneY);
        } else {
            rightZone.setY(viewHeight - zoneY);
        }
        if (leftFlowUp) {
            leftZone.setY(zoneY);
        } else {
            leftZone.setY(viewHeight - zoneY);
        }
        int width = viewWidth / 3;
        layoutColumn(leftHead, width, true, leftFlowUp);
        layoutColumn(rightHead, width, false, rightFlowUp);
    }

    /**
     * Builds two rings of 10 sprites, a head plus 9. Each new sprite becomes the previous one's
     * parent and takes it as next, and closing the ring makes getParent run head, s1, ..., s9,
     * head, with getNext going the other way. Right sprites are black.
     */
    private void initObjects() {
        fillPaint.setColor(Color.BLUE);
        colors[0] = Color.WHITE;
        colors[1] = Color.BLACK;
        dividerPaint = new Paint();
        dividerPaint.setColor(Color.WHITE);
        dividerPaint.setStrokeWidth(1.0F);
        accentPaint.setColor(Color.BLUE);
        accentPaint.setStrokeWidth(2.0F);
        backgroundPaint.setColor(Color.WHITE);
        leftHead = new Sprite();
        rightHead = new Sprite(Color.BLACK);
        Sprite leftLast = leftHead;
        Sprite rightLast = rightHead;
        for (int i = 0; i < 9; ++i) {
            Sprite leftSprite = new Sprite();
            leftLast.setParent(leftSprite);
            leftSprite.setNext(leftLast);
            Sprite rightSprite = new Sprite(Color.BLACK);
            rightLast.setParent(rightSprite);
            rightSprite.setNext(rightLast);
            leftLast = leftSprite;
            rightLast = rightSprite;
        }

        leftLast.setParent(leftHead);
        rightLast.setParent(rightHead);
        leftHead.setNext(leftLast);
        rightHead.setNext(rightLast);

        // mPaint1 (white) goes to the left circle, drawn on the black half, and mPaint2 (black) to
        // the right circle, drawn on the white half; both circles have radius 40.
        Paint mPaint1 = new Paint();
        mPaint1.setColor(Color.WHITE);
        mPaint1.setStrokeWidth(1.0F);
        mPaint1.setAntiAlias(true);

        Paint mPaint2 = new Paint();
        mPaint2.setColor(Color.BLACK);
        mPaint2.setStrokeWidth(1.0F);
        mPaint2.setAntiAlias(true);
        leftZone = new Circle();
        rightZone = new Circle();
        leftZone.setPaint(mPaint1);
        rightZone.setPaint(mPaint2);
        leftZone.setRadius(40);
        rightZone.setRadius(40);
    }

    /**
     * Moves one ring upward in the running state, and only draws it in ready and ended. The two
     * search loops start at the head, pass the run of visible sprites up to the first hidden one,
     * then go on to the next visible one. The walk therefore starts at the first visible sprite
     * after a hidden one in getParent order, or at the head when the ring is all visible or all
     * hidden.
     */
    private void scrollUpColumn(Sprite sprite1, int level, Canvas canvas, int baseSpeed, int divisor) {
        Sprite tmp = sprite1;
        while (tmp.isVisible()) {
            tmp = tmp.getParent();
            if (tmp == sprite1)
                break;
        }
        while (!tmp.isVisible()) {
            tmp = tmp.getParent();
            if (tmp == sprite1) {
                break;
            }
        }

        // Example: score 40 with divisor 6 and base 4 gives 40/6+4 = 10; the cap of 30 is reached
        // at score 156.
        int speed = level / divisor + baseSpeed;
        if (speed > maxSpeed) {
            speed = maxSpeed;
        }
        while (true) {
            if (GameState.getInstance().getState() == 2) {
                if (tmp.isVisible()) {
                    tmp.shiftUp(speed, canvas.getHeight());
                    // A sprite whose bottom has passed above y 0 is hidden and parked at the
                    // bottom, then skipped without drawing, and the walk goes on to its parent.
                    if (tmp.getTop() + tmp.getHeight() < 0) {
                        tmp.setVisible(false);
                        tmp.setTop(canvas.getHeight());
                        tmp = tmp.getParent();
                        continue;
                    }
                    tmp.draw(canvas);
                } else if (tmp.getNext().isVisible()) {
                    int top = (tmp.getNext().getTop() + tmp.getNext().getHeight() + minGap + (int) (60D * (1.0D - random
                            .nextDouble())));
                    if (top < canvas.getHeight()) {
                        tmp.setTop(top);
                        tmp.setVisible(true);
                    }
                    break;
                }
            } else if (GameState.getInstance().getState() == 1 || GameState.getInstance().getState() == 3) {
                tmp.draw(canvas);
            }
            // The walk ends at the first hidden sprite it reaches; in ready and ended, each
            // visible sprite on the way is drawn without moving.
            if (!tmp.isVisible()) {
                break;
            }
            tmp = tmp.getParent();
        }
    }

    /**
     * Same walk as scrollUpColumn, with the direction reversed: sprites move down, a sprite that
     * passes the bottom is parked hidden at -height, and a hidden sprite re-enters there once its
     * getNext sprite has dropped far enough.
     */
    private void scrollDownColumn(Sprite sprite1, int level, Canvas canvas, int baseSpeed, int divisor) {
        Sprite tmp = sprite1;
        while (tmp.isVisible()) {
            tmp = tmp.getParent();
            if (tmp == sprite1) {
                break;
            }
        }
        while (!tmp.isVisible()) {
            tmp = tmp.getParent();
            if (tmp == sprite1) {
                break;
            }
        }
        int speed = level / divisor + baseSpeed;
        if (speed > maxSpeed) {
            speed = maxSpeed;
        }
        while (true) {
            if (GameState.getInstance().getState() == 2) {
                if (tmp.isVisible()) {
                    tmp.shiftDown(speed, canvas.getHeight());
                    if (tmp.getTop() > canvas.getHeight()) {
                        tmp.setVisible(false);
                        tmp.setTop(-tmp.getHeight());
                        tmp = tmp.getParent();
                        continue;
                    }
                    tmp.draw(canvas);
                } else if (tmp.getNext().isVisible()) {
                    // Entry test: the previous sprite's top minus its height and minGap, plus this
                    // sprite's height, must be positive. Example: top 500, heights 200, minGap 320
                    // gives 500-200-320+200 = 180 > 0, so it enters. No random spacing is added
                    // here.
                    if (tmp.getNext().getTop() - tmp.getNext().getHeight() - minGap + tmp.getHeight() > 0) {
                        tmp.setTop(-tmp.getHeight());
                        tmp.setVisible(true);
                    }
                    break;
                }
            } else if (GameState.getInstance().getState() == 1 || GameState.getInstance().getState() == 3) {
                tmp.draw(canvas);
            }
            if (!tmp.isVisible()) {
                break;
            }
            tmp = tmp.getParent();
        }
    }

    /**
     * Paints the left half black and the right half white, adds the divider, draws the circles
     * only outside the running state, then hands off to updateFrame. A null canvas, or an
     * exception (which is logged), yields false, so that frame never reports a collision.
     */
    private boolean drawFrame(Canvas canvas2) {
        try {
            if (canvas2 != null) {
                canvas2.drawColor(Color.BLACK);
                canvas2.drawRect(canvas2.getWidth() / 2, 0, canvas2.getWidth(), canvas2.getHeight(), backgroundPaint);
                drawDivider(canvas2);
                if (GameState.getInstance().getState() != 2) {
                    if (leftZone != null && rightZone != null) {
                        leftZone.draw(canvas2);
                        rightZone.draw(canvas2);
                    }
                }
                return updateFrame(leftZone, rightZone, canvas2);
            }
        } catch (Exception e) {
            Log.e("GameView", "exception in update " + e.getMessage());
        }
        return false;
    }

    /**
     * Ends the game when a finger lifts and stops the pulse timer; unlike a collision in
     * updateFrame, it neither records the score nor touches the music.
     */
    private void stopMoving() {
        GameState.getInstance().setEnded();
        if (moveTimer != null) {
            moveTimer.cancel();
            moveTimer = null;
        }
        if (moveTask != null) {
            moveTask.cancel();
            moveTask = null;
        }
    }

    int zoneWidth;
    private int zoneY; // y of the circles
    int lineWidth;
    /**
     * Static, so the draw step of every GameView instance is serialised on one lock.
     */
    private static Object drawLock = new Object();

    private int[] colors = new int[2];

    private boolean leftFlowUp = true;
    private boolean rightFlowUp = true;
    /**
     * Upper bound on the speed computed in scrollUpColumn and scrollDownColumn.
     */
    private int maxSpeed = 30;
    private int speedA = maxSpeed;
    private int speedB = maxSpeed;

    private int leftSpeedBase = 4;
    private int leftSpeedDivisor = 6;
    private int leftAltSpeedBase = 4;
    private int leftAltSpeedDivisor = 6;
    /**
     * The right side starts faster (base 7) and speeds up every 4 points; each Alt pair is used
     * only when its side's flow flag is false, and both flags start true.
     */
    private int rightSpeedBase = 7;
    private int rightSpeedDivisor = 4;
    private int rightAltSpeedBase = 7;
    private int rightAltSpeedDivisor = 46;
    private OutlinePaint pacer = new OutlinePaint();
    private boolean showHelp = true;

    Paint helpPaint = new Paint();
    Paint scorePaint = new Paint();

    /**
     * host must be assigned before loadStrings, which reads the right-hand strings and the prompts
     * from it. Registering this view as the holder callback makes surfaceCreated start the game
     * thread once the surface exists.
     */
    public GameView(Activity activity) {
        super(activity);
        zoneWidth = 60;
        lineWidth = 18;
        host = activity;
        loadStrings(activity);
        score = 0;
        initObjects();
        holder = getHolder();
        holder.addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Built by instance initialisers, each holding this view; GameStopHandler starts play and
     * stops the press timer when it gets a what of zero or less.
     */
    Handler countdownHandler = new GameStopHandler(this);

    /**
     * ScoreHandler adds one to the static score for each message with what == 2 and reports the
     * new value to scoreListener.
     */
    Handler scoreHandler = new ScoreHandler(this);

    /**
     * Idle state: a one-finger touch moves the game to ready, stops any press countdown and zeroes
     * the score. It returns true for every idle-state event, so onTouchEvent stops there and the
     * same event is not read again as a ready-state touch.
     */
    private boolean isGameStop(MotionEvent event) {
        if (GameState.getInstance().getState() == 4) {
            if (event.getPointerCount() == 1) {
                GameState.getInstance().setReady();
                if (pressTimer != null) {
                    pressTimer.cancel();
                    pressTimer = null;
                }

                if (pressTask != null) {
                    pressTask.cancel();
                    pressTask = null;
                }
                score = 0;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Ready state: with two or more pointers, pointers 0 and 1 must lie in opposite circles, in
     * either order. When they do, the press timer starts once, first after 100 ms and then every
     * second, and the help text is hidden. Any other touch clears holding and cancels that timer.
     * Every ready-state event is consumed.
     */
    private boolean isGameReady(MotionEvent event) {
        boolean leftF;
        boolean rightF;
        if (GameState.getInstance().getState() == 1) {
            if (event.getPointerCount() >= 2) {
                leftF = (leftZone.contains((int) event.getX(0), (int) event.getY(0)))
                        && rightZone.contains((int) event.getX(1), (int) event.getY(1));
                rightF = (rightZone.contains((int) event.getX(0), (int) event.getY(0)))
                        && leftZone.contains((int) event.getX(1), (int) event.getY(1));
                if (!leftF && !rightF) {
                    holding = false;
                    if (pressTimer != null) {
                        pressTimer.cancel();
                        pressTimer = null;
                    }

                    if (pressTask != null) {
                        pressTask.cancel();
                        pressTask = null;
                    }
                    return true;
                }
                // The null check keeps repeated move events during one hold from starting more
                // timers.
                if (pressTimer == null) {
                    startVisible = false;
                    holding = true;
                    pressTask = new CountdownTask(this);
                    pressTimer = new Timer();
                    pressTimer.schedule(pressTask, 100L, 1000L);
                }
                return true;
            } else {
                holding = false;
                if (pressTimer != null) {
                    pressTimer.cancel();
                    pressTimer = null;
                }

                if (pressTask != null) {
                    pressTask.cancel();
                    pressTask = null;
                }
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Ended state: two pointers on opposite circles put the game straight back to running, and
     * anything else leaves it ended; every ended-state event is consumed.
     */
    private boolean isGameEnded(MotionEvent event) {
        boolean leftF;
        boolean rightF;

        if (GameState.getInstance().getState() == 3) {
            if (event.getPointerCount() >= 2) {
                leftF = (leftZone.contains((int) event.getX(0), (int) event.getY(0)))
                        && rightZone.contains((int) event.getX(1), (int) event.getY(1));
                rightF = (rightZone.contains((int) event.getX(0), (int) event.getY(0)))
                        && leftZone.contains((int) event.getX(1), (int) event.getY(1));
                if (!leftF && !rightF) {
                    return true;
                }
                GameState.getInstance().setRunning();
            }
            return true;
        } else {
            return false;
        }

    }

    private boolean isGameRunning(MotionEvent event) {
        if (GameState.getInstance().getState() == 2) {
            // Only ACTION_MOVE, the second finger down, or ACTION_DOWN with exactly two pointers
            // keep playing; anything else, such as lifting a finger, ends the game.
            if (event.getAction() != MotionEvent.ACTION_MOVE && (event.getAction() != MotionEvent.ACTION_POINTER_2_DOWN)
                    && (event.getAction() != MotionEvent.ACTION_DOWN || event.getPointerCount() != 2)) {
                stopMoving();
                return true;
            }
            if (event.getPointerCount() >= 2) {
                for (int i = 0; i < 2; ++i) {
                    int x = (int) event.getX(i);
                    int y = (int) event.getY(i);
                    // Each of the first two pointers moves the circle of the half it lies in, but
                    // only within a band 45 px from the outer edge and 48 px from the centre. For
                    // a 1080 px view that is x 46..491 on the left and 589..1034 on the right; a
                    // pointer outside both bands moves neither circle.
                    if (x < viewWidth / 2 - 48 && (x > 45)) {
                        leftZone.setX(x);
                        leftZone.setY(y);
                    } else if (x > viewWidth / 2 + 48
                            && (x < viewWidth - 45)) {
                        rightZone.setX(x);
                        rightZone.setY(y);
                    }
                }
                // The pulse task is scheduled once per game, at once and then every second;
                // stopMoving and a collision cancel it, and the next running touch creates a new
                // one.
                if (moveTimer == null) {
                    moveTimer = new Timer();
                    moveTask = new PulseTask(this);
                    moveTimer.schedule(moveTask, 0, 1000L);
                }
                lastTouchTime = System.currentTimeMillis();
            } else {
                // Fewer than two pointers, for example a move with only one finger left, ends the
                // game.
                stopMoving();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * The four state checks are exclusive: each returns true only in its own state, so at most one
     * acts on an event. Only the idle path, and events in no known state, reach the superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // the idle state is handled here, but the event still goes to the view
        if (isGameStop(event)) {
            return super.onTouchEvent(event);
        }

        if (isGameReady(event)) {
            return true;
        }

        if (isGameEnded(event)) {
            return true;
        }

        if (isGameRunning(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    Handler crashHandler = new GameHandler(this);

    /**
     * Game loop: while running, it locks the canvas, draws a frame under drawLock and posts it. A
     * collision stops the loop, and dispatchMessage hands what 3, with the score in arg1, to
     * crashHandler synchronously on this thread rather than through a message queue.
     */
    @Override
    public void run() {

        while (running) {
            long startTime = System.currentTimeMillis();
            try {
                synchronized (drawLock) {
                    canvas = holder.lockCanvas();
                    boolean collided = drawFrame(canvas);
                    holder.unlockCanvasAndPost(canvas);
                    if (collided) {
                        running = false;
                        if (crashHandler != null) {
                            Message msg = new Message();
                            msg.what = 3;
                            msg.arg1 = score;
                            crashHandler.dispatchMessage(msg);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("GameView", " exception at run " + e.getMessage());
            }
            // Busy-waits with yield until more than 15 ms have passed since the frame began, which
            // caps the loop near 62 frames per second; a frame that already took longer is not
            // delayed.
            int timeDiff = (int) (System.currentTimeMillis() - startTime);
            while (timeDiff <= 15) {
                timeDiff = (int) (System.currentTimeMillis() - startTime);
                // we need to throttle the frame rate
                Thread.yield();
            }
        }
    }

    TimerTask pressTask;
    TimerTask moveTask, musicTask;
    long lastTouchTime;
    /**
     * Base vertical spacing in pixels between consecutive sprites of a ring, used by layoutColumn
     * and both scroll methods.
     */
    int minGap = 320;

    public void setMusicControlListener(GameCallbacks listener) {
        this.musicListener = listener;
    }

    public void setShowScoreListener(IntListener listener) {
        this.scoreListener = listener;
    }

    public void setShowScorePageControlListener(ResultListener listener) {
        this.scorePageListener = listener;
    }

    /**
     * Only records the new size; sprites and circles keep the old layout until relayout or the
     * next surfaceCreated.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.viewWidth = width;
        viewHeight = height;
        fillPaint.setTextSize(34F);
    }

    private int viewWidth;
    private int viewHeight;

    private Circle leftZone, rightZone;

    Random random = new Random();
    boolean ready = true;

    /**
     * Order matters here: the help preference and the locale are read before the strings load, the
     * size is measured from a locked canvas before layoutZones uses it, and the state becomes
     * ready before the thread starts, so the first frames draw the board without moving it.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        musicListener.loadMusic();
        // init status variables
        showHelp = ScoreStorage.getHelpTip(host);
        if (TextUtils.equals("zh_CN", getResources().getConfiguration().locale.toString())) {
            chineseLocale = true;
        } else {
            chineseLocale = false;
        }
        loadStrings(host);
        Canvas canvas = getHolder().lockCanvas();
        // If lockCanvas returns null, the earlier viewWidth and viewHeight stay in use for the
        // layout.
        if (canvas != null) {
            viewWidth = canvas.getWidth();
            viewHeight = canvas.getHeight();
            getHolder().unlockCanvasAndPost(canvas);
        }
        layoutZones();
        // A crash leaves the game idle, and the next game counts from 0; a game left mid-play
        // keeps its score.
        if (GameState.getInstance().getState() == 4) {
            score = 0;
        }
        GameState.getInstance().setReady();

        startVisible = true;
        // start thread
        running = true;
        gameThread = new Thread(this);
        gameThread.start();
        musicListener.startMusic();
    }

    /**
     * Only clears running; the game thread leaves its loop after the frame in progress and is not
     * joined here.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;

    }

}
