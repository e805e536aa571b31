/*
 * Draws a battery: a gray outline, a small filled terminal on the right, and a green bar whose
 * width is power percent of the inner width. setPower stores the level and calls invalidate() so
 * onDraw runs again.
 */
package com.galnero.discoveryou.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery outline filled to the level set by setPower (0-100).
 */
public class BatteryView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int power;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPower(int power) {
        this.power = power;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 2f;
        // Leaves a 4px strip at the right edge for the terminal.
        float right = getWidth() - 4f;
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawRect(stroke, stroke, right, getHeight() - stroke, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(right, getHeight() / 3f, getWidth(), getHeight() * 2 / 3f, paint);
        paint.setColor(Color.rgb(76, 175, 80));
        // Fill width is (right − 3·stroke)·power/100. For example, width 54 gives right 50 and an
        // inner width of 44, so power 50 fills 22px starting at x=4. Power is used as given: 100
        // ends the bar at right − 2, and larger values extend it further.
        canvas.drawRect(2 * stroke, 2 * stroke, 2 * stroke + (right - 3 * stroke) * power / 100f, getHeight() - 2 * stroke, paint);
    }
}
