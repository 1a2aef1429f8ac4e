/*
 * Holds a compact native ad row with title, icon, body, call-to-action text and an ad-choices
 * image. Its ids match NativeAdWithRatingHolder, minus the rating.
 */
package com.zalrenex.eddeo.ui.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;

public class NativeAdHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public ImageView icon;
    public TextView body;
    public TextView callToAction;
    public ImageView adChoice;

    public NativeAdHolder(View itemView) {
        super(itemView);

        title = (TextView) itemView.findViewById(R.id.eg);
        icon = (ImageView) itemView.findViewById(R.id.eh);
        body = (TextView) itemView.findViewById(R.id.ee);
        // The call to action is read as a TextView, so a Button in the layout also fits.
        callToAction = (TextView) itemView.findViewById(R.id.ef);

        adChoice = (ImageView) itemView.findViewById(R.id.ei);
    }
}
