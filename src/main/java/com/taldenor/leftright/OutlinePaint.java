/*
 * Holds a black paint with a stroke width of 4, set up in the constructor.
 */
package com.taldenor.leftright;

import android.graphics.Color;
import android.graphics.Paint;

public class OutlinePaint {

	private Paint strokePaint;
	
	public OutlinePaint()
    {
        strokePaint = new Paint();//初始化画笔
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStrokeWidth(4);
    }
}
