/*
 * A text view that draws a ring in its text colour around its centred text and shows a close sign
 * when idle. startCountDown posts a tick each second on a main-thread handler, and each tick
 * lowers the number shown. When the count reaches 0, the close sign returns and the listener, if
 * set, is called. Detaching from the window cancels a running count without calling the listener.
 */
package com.zalrenex.eddeo.ui.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A round close button that can count down a few seconds, showing the seconds left, and then
 * tells its listener.
 */
public class CountDownCloseButton extends AppCompatTextView {
    private static final int SECONDS = 5;
    private static final String CLOSE = "\u00D7";

    private final Handler timer = new Handler(Looper.getMainLooper());
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCountDownFinishedListener listener;
    /**
     * Seconds still to show. It matters only while a tick is pending.
     */
    private int remaining;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example with SECONDS at 5: the start shows 5 and the ticks show 4, 3, 2 and 1. The
            // fifth tick, one second after 1 appears, reaches 0, so the listener fires about 5
            // seconds after the start.
            remaining--;
            if (remaining > 0) {
                setText(String.valueOf(remaining));
                timer.postDelayed(this, 1000);
            } else {
                setText(CLOSE);
                if (listener != null) {
                    listener.onCountDownFinished();
                }
            }
        }
    };

    public CountDownCloseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(CLOSE);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnCountDownListener(OnCountDownFinishedListener listener) {
        this.listener = listener;
    }

    public void startCountDown() {
        // The pending tick is removed first, so a restart begins again from SECONDS instead of
        // running two counts at once.
        timer.removeCallbacks(tick);
        remaining = SECONDS;
        setText(String.valueOf(remaining));
        timer.postDelayed(tick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        timer.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ring.setColor(getCurrentTextColor());
        // A stroke is centred on its path, so subtracting the full stroke width leaves half a
        // stroke of margin and the ring is not clipped. For example, 48 px wide with a 2 px stroke
        // gives r = 22, with the outer edge at 23.
        float r = Math.min(getWidth(), getHeight()) / 2f - ring.getStrokeWidth();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, ring);
        // The ring is drawn before super, so the text sits on top of it.
        super.onDraw(canvas);
    }

    public interface OnCountDownFinishedListener {
        void onCountDownFinished();
    }
}
