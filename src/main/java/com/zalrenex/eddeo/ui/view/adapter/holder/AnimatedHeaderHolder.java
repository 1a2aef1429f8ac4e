/*
 * Wraps the animated header row. The constructor finds its text, bar, indicator and image views,
 * picks one of two indicators by platform version, starts an endless vertical bounce on one image,
 * and widens the arc layout's side padding on screens wider than 360 dp. The bounce is tied to
 * attach and detach callbacks, so it is cancelled when the row leaves the window and restarted
 * when it returns. All setup happens once per holder, and binding code only sets the public
 * fields.
 */
package com.zalrenex.eddeo.ui.view.adapter.holder;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;
import com.zalrenex.eddeo.ui.view.widgets.ArcRelativeLayout;

public class AnimatedHeaderHolder extends RecyclerView.ViewHolder {

    public TextView headline;
    public TextView subheadline;
    public View leftBadge;
    public View rightBadge;
    public TextView footerText;
    public TextView ratingText;

    public View topBar;
    public View middleBar;
    public View bottomBar;

    public View legacyIndicator;
    public View modernIndicator;
    public TextView priceText;

    public ArcRelativeLayout arcLayout;
    public ImageView thumbImage;
    public ImageView avatarImage;
    public TextView timeText;

    private ImageView pulseImage;
    private ObjectAnimator pulseAnimator;

    public AnimatedHeaderHolder(View itemView) {
        super(itemView);

        headline = (TextView) itemView.findViewById(R.id.l9);
        subheadline = (TextView) itemView.findViewById(R.id.l_);
        leftBadge = itemView.findViewById(R.id.l8);
        rightBadge = itemView.findViewById(R.id.c2);
        footerText = (TextView) itemView.findViewById(R.id.lb);
        ratingText = (TextView) itemView.findViewById(R.id.hd);

        topBar = itemView.findViewById(R.id.ck);
        middleBar = itemView.findViewById(R.id.cl);
        bottomBar = itemView.findViewById(R.id.cm);

        legacyIndicator = itemView.findViewById(R.id.co);
        modernIndicator = itemView.findViewById(R.id.cp);
        // API 23 and below show the legacy indicator and newer versions show the modern one, so
        // exactly one of the two is visible.
        if (Build.VERSION.SDK_INT <= 23) {
            legacyIndicator.setVisibility(View.VISIBLE);
            modernIndicator.setVisibility(View.GONE);
        } else {
            legacyIndicator.setVisibility(View.GONE);
            modernIndicator.setVisibility(View.VISIBLE);
        }

        priceText = (TextView) itemView.findViewById(R.id.o_);

        arcLayout = (ArcRelativeLayout) itemView.findViewById(R.id.ey);
        timeText = (TextView) itemView.findViewById(R.id.fc);
        avatarImage = (ImageView) itemView.findViewById(R.id.hc);
        thumbImage = (ImageView) itemView.findViewById(R.id.hb);

        pulseImage = (ImageView) itemView.findViewById(R.id.fi);
        // measure(0, 0) passes UNSPECIFIED specs, so the image reports its natural height before
        // any layout pass, and the bounce distance below is read from it.
        pulseImage.measure(0, 0);
        if (pulseImage != null) {
            // Bounce up by half the image height and back, forever
            pulseAnimator = ObjectAnimator.ofFloat(pulseImage, View.TRANSLATION_Y,
                    0.0F, -pulseImage.getMeasuredHeight() / 2, 0.0F);
            // With a 48 px measured height the keyframes are 0, -24 and 0 px (the height is halved
            // with integer division), each cycle lasting 1500 ms at constant speed and restarting
            // from 0.
            pulseAnimator.setDuration(1500);
            pulseAnimator.setInterpolator(new LinearInterpolator());
            pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
            pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
            pulseAnimator.start();
            // The bounce runs only while the row is on screen, so a dropped row is not kept alive.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Restarts the bounce each time the row is attached to a window, including
                    // when a recycled row comes back on screen.
                    pulseAnimator.start();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // cancel() ends the infinite repeat; without it the animator would keep
                    // running while the row is off screen.
                    pulseAnimator.cancel();
                }
            });
        }

        Context context = itemView.getContext();
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Screen width in dp is the pixel width divided by density.
            final float screenWidthDp = metrics.widthPixels / metrics.density;

            if (screenWidthDp > 360) {
                int padding = context.getResources().getDimensionPixelSize(R.dimen.dv);

                // Example: 1080 px at density 2.625 is about 411.4 dp, and (411.4 - 360) * 2.625 /
                // 2 is 67.5, cast to 67 px added on each side, so the space inside the padding
                // stays as wide as on a 360 dp screen.
                int extraSpace = (int) ((screenWidthDp - 360) * metrics.density / 2);
                // Top and bottom padding are set to 0, replacing any the layout gave the arc
                // layout.
                arcLayout.setPadding(padding + extraSpace, 0, padding + extraSpace, 0);
            }
        }
    }
}
