package com.taldenor.leftright;

import android.graphics.Color;
import android.graphics.Paint;

public class OutlinePaint {

	private Paint strokePaint;
	
	public OutlinePaint()
    {
        strokePaint = new Paint(Color.BLACK);//初始化画笔
        // Stroke width takes effect only when the paint style draws strokes.
        strokePaint.setStrokeWidth(4);
    }
}
