/*
 * A rectangle drawn on a canvas and hit-tested against a Circle. It has a position (left, top), a
 * size (width, height), and right and bottom edges that the setters keep in step. It also carries
 * parent and next links to other sprites and starts hidden as a 100×30 box at the origin.
 */
package com.taldenor.leftright;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Sprite {
	private int width = 100;
	private int height = 30;
	private Paint paint;
	private Sprite parent;
	private boolean visible = false;
	private Sprite next;
	private int left = 0;
	private int top = 0;
	private int right = left + width;
	private int bottom = top + height;

	/**
	 * Derives right and bottom from the top-left corner and size; every position setter but
	 * setRight calls it.
	 */
	private void recalculateBounds() {
		this.right = this.left + this.width;
		this.bottom = this.top + this.height;
	}

	/**
	 * Used when the right edge is fixed, moving the left edge: right 300 and width 100 give left
	 * 200.
	 */
	private void recalculateLeft() {
		this.left = this.right - this.width;
		this.bottom = this.top + this.height;
	}

	public void setTop(int top) {
		this.top = top;
		recalculateBounds();
	}

	/**
	 * Moves the box down by y, keeping its size.
	 */
	public void shiftDown(int y, int maxDownY) {
		this.top += y;
		recalculateBounds();
	}

	public void draw(Canvas canvas) {
		// A hidden sprite or a null canvas draws nothing.
		if (!visible || canvas == null)
			return;

		canvas.drawRect(left, top, right, bottom, paint);
	}

	public void setParent(Sprite spr) {
		parent = spr;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean isVisible() {
		return visible;
	}

	// 检测是否碰撞到Circle
	public boolean collidesWith(Circle circle) {
		// Edges are compared with the circle's center plus or minus half its radius, inclusively.
		// Example: radius 10 gives a box of ±5 around the center; a hidden sprite never collides.
		if (!visible)
			return false;
		// 不只是判断 x 的值，还确保圆形和矩形的 y 坐标也是交叉的。
		if (this.top <= (circle.getY() + (circle.getRadius() / 2))
				&& this.bottom >= (circle.getY() - (circle.getRadius() / 2))
				&& this.left <= (circle.getX() + (circle.getRadius() / 2))
				&& this.right >= (circle.getX() - (circle.getRadius() / 2)))
			return true;
		return false;
	}

	public int getTop() {
		return top;
	}

	public void setLeft(int left) {
		this.left = left;
		recalculateBounds();
	}

	public void shiftUp(int y, int minUpY) {
		this.top -= y;
		recalculateBounds();
	}

	public void setNext(Sprite sprite) {
		this.next = sprite;
	}

	public int getHeight() {
		return height;
	}

	public void setRight(int right) {
		this.right = right;
		recalculateLeft();
	}

	public Sprite getParent() {
		return parent;
	}

	public Sprite(int color) {
		paint = new Paint();
		paint.setColor(color);
	}

	public Sprite() {
		paint = new Paint();
		paint.setColor(Color.WHITE);
	}

	public void setWidth(int width) {
		this.width = width;
		recalculateBounds();
	}

	public Sprite getNext() {
		return next;
	}

}
