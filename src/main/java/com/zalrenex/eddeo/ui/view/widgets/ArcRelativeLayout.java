package com.zalrenex.eddeo.ui.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose children are clipped to an arc-shaped lower edge: the sides end an eighth
 * of the height above the bottom and the edge curves down to touch it in the middle.
 */
public class ArcRelativeLayout extends RelativeLayout {
    private final Path clipPath = new Path();

    public ArcRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float arc = h / 8f;
        clipPath.reset();
        clipPath.moveTo(0, 0);
        clipPath.lineTo(w, 0);
        clipPath.lineTo(w, h - arc);
        // A quadratic curve through its control point below the view reaches y = h at w / 2.
        clipPath.quadTo(w / 2f, h + arc, 0, h - arc);
        clipPath.close();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
