/*
 * Base for the native ad rows. The constructor looks up the views every ad layout shares (cover,
 * icon, title, body, social and sponsored text, action button, root), and when the layout has a
 * shimmer image it sets up an endless sweep of it across the button. A 500 ms animator runs first,
 * and only when it ends is the sweep built, reading view widths at that moment. The sweep then
 * follows the row's window: cancelled on detach, started on attach.
 */
package com.zalrenex.eddeo.ui.view.adapter.holder;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;

public class NativeAdBaseHolder extends RecyclerView.ViewHolder {

    public ImageView coverImage;
    public ImageView iconImage;
    public TextView titleText;
    public TextView bodyText;
    public TextView socialText;
    public TextView sponsoredText;
    public AppCompatButton actionButton;
    public RelativeLayout rootLayout;

    /**
     * Null when the layout has no shimmer view, and then no animation is set up.
     */
    public ImageView shimmerImage;
    /**
     * Null until the delay animator ends, which is why the attach callbacks check it.
     */
    private ObjectAnimator shimmerAnimator;

    public NativeAdBaseHolder(View itemView) {
        super(itemView);

        coverImage = (ImageView) itemView.findViewById(R.id.hr);
        iconImage = (ImageView) itemView.findViewById(R.id.icon);
        titleText = (TextView) itemView.findViewById(R.id.title);
        bodyText = (TextView) itemView.findViewById(R.id.nv);
        socialText = (TextView) itemView.findViewById(R.id.n5);
        sponsoredText = (TextView) itemView.findViewById(R.id.fa);

        actionButton = (AppCompatButton) itemView.findViewById(R.id.p);
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.a7);

        shimmerImage = (ImageView) itemView.findViewById(R.id.mp);
        if (shimmerImage != null) {
            // This animator has no update listener, so its only effect is the end callback, 500 ms
            // later.
            ValueAnimator animator = ValueAnimator.ofInt(0, itemView.getWidth());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        // Sweep the shimmer across the action button, starting fully off its left edge
                        shimmerAnimator = ObjectAnimator.ofFloat(shimmerImage, View.TRANSLATION_X,
                                (float) -(shimmerImage.getWidth() / 2 + shimmerImage.getWidth() *
                                        Math.abs(Math.cos(Math.toRadians(shimmerImage.getRotation())))),
                                actionButton.getWidth());
                        // Example: a 40 px shimmer at rotation 0 starts at -(20 + 40) = -60 px and
                        // moves to the button's width, while at 60 degrees cos is 0.5, so it
                        // starts at -40. Each pass takes 1600 ms.
                        shimmerAnimator.setDuration(1600);
                        shimmerAnimator.setInterpolator(new LinearInterpolator());
                        shimmerAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        shimmerAnimator.setRepeatMode(ValueAnimator.RESTART);
                        // A row already off screen starts it when it is attached again.
                        if (ViewCompat.isAttachedToWindow(itemView)) {
                            shimmerAnimator.start();
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(500);

            animator.start();
            // The shimmer runs only while the row is on screen, so a dropped row is not kept alive.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (shimmerAnimator != null) {
                        // Null-checked because the row can be attached before the delay ends.
                        shimmerAnimator.start();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (shimmerAnimator != null) {
                        shimmerAnimator.cancel();
                    }
                }
            });
        }
    }
}
