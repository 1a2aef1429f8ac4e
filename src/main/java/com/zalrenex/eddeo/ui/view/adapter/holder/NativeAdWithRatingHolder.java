/*
 * Holds a native ad row like NativeAdHolder's, with the same ids for title, icon, body, call to
 * action and ad-choices image, plus a rating shown as text. The factory creates it for view types
 * 22 and 24 from one layout.
 */
package com.zalrenex.eddeo.ui.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;

public class NativeAdWithRatingHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView title;
    public TextView body;
    public TextView rating;
    public TextView callToAction;

    public ImageView adChoice;

    public NativeAdWithRatingHolder(View itemView) {
        super(itemView);

        title = (TextView) itemView.findViewById(R.id.eg);
        icon = (ImageView) itemView.findViewById(R.id.eh);
        body = (TextView) itemView.findViewById(R.id.ee);
        callToAction = (TextView) itemView.findViewById(R.id.ef);

        adChoice = (ImageView) itemView.findViewById(R.id.ei);
        rating = (TextView) itemView.findViewById(R.id.ed);
    }
}
