/*
 * Draws two concentric rings of twelve white dots, centred in the view. rotate stores one angle
 * per ring and redraws. onDraw sizes both rings from the shorter half-side and hands each ring to
 * drawRing.
 */
package com.zalrenex.eddeo.ui.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two rings of dots, each turned by its own angle.
 */
public class StarCircleView extends View {
    private static final int DOTS = 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float outerAngle;
    private float innerAngle;

    public StarCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    /** Angles in degrees. */
    public void rotate(float outer, float inner) {
        outerAngle = outer;
        innerAngle = inner;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Using half the smaller dimension keeps both rings inside the view: on a 200x100 view r
        // is 50, so the ring radii are 45 and 30 and the dot radii 2.5 and 1.75.
        float r = Math.min(cx, cy);
        drawRing(canvas, cx, cy, r * 0.9f, r * 0.05f, outerAngle);
        drawRing(canvas, cx, cy, r * 0.6f, r * 0.035f, innerAngle);
    }

    private void drawRing(Canvas canvas, float cx, float cy, float radius, float dot, float angle) {
        // save and restore bracket the rotations, so one ring's turning does not carry into the
        // next ring or later drawing.
        canvas.save();
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < DOTS; i++) {
            canvas.drawCircle(cx, cy - radius, dot, paint);
            // Each dot is drawn straight above the centre, then the canvas turns by 360/12 = 30
            // degrees; twelve steps go full circle from the ring's start angle.
            canvas.rotate(360f / DOTS, cx, cy);
        }
        canvas.restore();
    }
}
