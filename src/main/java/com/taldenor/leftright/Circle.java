/*
 * A circle with a position, a radius and a Paint, drawn on a Canvas and hit-tested against a
 * point.
 */
package com.taldenor.leftright;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Circle {
    private int x;
    private int y;
    private int radius;
    private Paint paint;

    public int getRadius() {
        return radius;
    }

    public void setRadius(final int radius) {
        this.radius = radius;
    }

    public void draw(final Canvas canvas) {
        canvas.drawCircle(x, y, radius, paint);
    }

    public void setPaint(final Paint paint) {
        this.paint = paint;
    }

    /**
     * Tests against a square reaching 2*radius from the centre on each side, with open bounds. For
     * example, x=100 and radius=10 accept mx from 81 to 119, but not 80 or 120.
     */
    public boolean contains(final int mx, final int my) {
        return mx > x - 2 * radius && mx < x + 2 * radius && my > y - 2 * radius
                && my < y + 2 * radius;
    }

    public int getX() {
        return x;
    }

    public void setX(final int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(final int y) {
        this.y = y;
    }
}
