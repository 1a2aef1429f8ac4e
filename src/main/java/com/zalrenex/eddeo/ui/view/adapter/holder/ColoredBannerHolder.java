/*
 * Holds a colored banner row whose root is a FrameLayout, with action, primary and secondary
 * texts, an icon and a badge, and recolors its rounded background on demand.
 */
package com.zalrenex.eddeo.ui.view.adapter.holder;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;

public class ColoredBannerHolder extends RecyclerView.ViewHolder {

    public final View background;

    public final FrameLayout root;
    public final TextView actionText;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final ImageView iconView;
    public final TextView badgeText;

    public ColoredBannerHolder(View itemView) {
        super(itemView);

        background = itemView.findViewById(R.id.h0);

        // The inflated root itself must be a FrameLayout, or this cast throws.
        root = (FrameLayout) itemView;
        actionText = (TextView) itemView.findViewById(R.id.title);
        primaryText = (TextView) itemView.findViewById(R.id.k3);
        secondaryText = (TextView) itemView.findViewById(R.id.k2);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        badgeText = (TextView) itemView.findViewById(R.id.h);
    }

    public void tintBackground(int resId) {
        int color = itemView.getContext().getResources().getColor(resId);

        // mutate() gives this view its own drawable state, so setting the color does not change
        // other views drawn from the same resource. The background must be a GradientDrawable.
        GradientDrawable shape = (GradientDrawable) background.getBackground().mutate();
        shape.setColor(color);
    }
}
