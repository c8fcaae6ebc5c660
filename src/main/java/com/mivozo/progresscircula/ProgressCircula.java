/*
 * Draws a 90-degree arc whose start angle follows the uptime clock and requests a new frame after
 * each draw while the view is shown. Colour, stroke width and speed come from styled XML
 * attributes, with defaults of white, 4 dp and 1.
 */
package com.mivozo.progresscircula;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning rim, shown while a connection is being made.
 */
public class ProgressCircula extends View {

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final float speed;

    public ProgressCircula(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressCircula);
        rimPaint.setColor(a.getColor(R.styleable.ProgressCircula_pgc_rimColor, Color.WHITE));
        rimPaint.setStrokeWidth(a.getDimension(R.styleable.ProgressCircula_pgc_rimWidth,
                4 * getResources().getDisplayMetrics().density));
        speed = a.getFloat(R.styleable.ProgressCircula_pgc_speed, 1f);
        a.recycle();
        rimPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half of a stroke falls outside its path, so insetting by half the width keeps the rim
        // inside the view.
        float inset = rimPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // At speed 1 this is 0.36 degrees per ms, one turn per second: at 2500 ms it gives 900,
        // and 900 % 360 is 180.
        float start = (SystemClock.uptimeMillis() * speed * 0.36f) % 360;
        canvas.drawArc(bounds, start, 90, false, rimPaint);
        // Frame requests stop while the view is hidden and start again only when something
        // invalidates the view.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
