package com.zalrenex.eddeo.ui.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A few translucent bubbles spread over the splash background.
 */
public class BubbleView extends View {
    // x, y and radius of each bubble, as fractions of the view's width, height and smaller side.
    private static final float[][] BUBBLES = {
            {0.15f, 0.2f, 0.08f}, {0.8f, 0.15f, 0.05f}, {0.3f, 0.75f, 0.06f},
            {0.7f, 0.6f, 0.1f}, {0.5f, 0.4f, 0.03f}, {0.9f, 0.85f, 0.04f}};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(60, 255, 255, 255));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        int side = Math.min(w, h);
        for (float[] b : BUBBLES) {
            canvas.drawCircle(b[0] * w, b[1] * h, b[2] * side, paint);
        }
    }
}
