/*
 * Holds a banner row with a progress bar, used for view types 9, 11 and 12. Its root is the
 * inflated FrameLayout, and it finds the shaped background, title, body, bar, icon and status text
 * by id.
 */
package com.zalrenex.eddeo.ui.view.adapter.holder;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;

public class ProgressBannerHolder extends RecyclerView.ViewHolder {

    public final FrameLayout root;

    public final View background;

    public final TextView titleText;
    public final TextView bodyText;
    public final ProgressBar progressBar;
    public final ImageView iconView;
    public final TextView statusText;

    public ProgressBannerHolder(View itemView) {
        super(itemView);

        root = (FrameLayout) itemView;
        background = itemView.findViewById(R.id.h0);

        titleText = (TextView) itemView.findViewById(R.id.title);
        bodyText = (TextView) itemView.findViewById(R.id.d9);
        progressBar = (ProgressBar) itemView.findViewById(R.id.d8);
        iconView = (ImageView) itemView.findViewById(R.id.d7);
        statusText = (TextView) itemView.findViewById(R.id.d6);
    }

    public void tintBackground(int resId) {
        int color = itemView.getContext().getResources().getColor(resId);

        // The color is set directly on the drawable the background view returns, which must be a
        // GradientDrawable or the cast throws.
        GradientDrawable shape = (GradientDrawable) background.getBackground();
        shape.setColor(color);
    }
}
