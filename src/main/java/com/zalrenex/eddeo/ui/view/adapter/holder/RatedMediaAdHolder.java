/*
 * Holds a native ad row for view types 21 and 23, with the same title, body, button, icon, media
 * and ad-choices ids as MediaAdHolder plus a RatingBar. Each field is found by id once, here, so
 * binding code can fill the views without further lookups, and an id missing from the layout
 * leaves its field null.
 */
package com.zalrenex.eddeo.ui.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.just.cleaner.power.booster.master.R;

public class RatedMediaAdHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public TextView body;
    public Button callToAction;

    public ImageView icon;
    public RatingBar ratingBar;
    public MediaView media;

    public ImageView adChoice;

    public RatedMediaAdHolder(View itemView) {
        super(itemView);

        title = (TextView) itemView.findViewById(R.id.bj);
        body = (TextView) itemView.findViewById(R.id.bh);
        callToAction = (Button) itemView.findViewById(R.id.bi);

        icon = (ImageView) itemView.findViewById(R.id.bg);
        ratingBar = (RatingBar) itemView.findViewById(R.id.bm);
        media = (MediaView) itemView.findViewById(R.id.bl);

        adChoice = (ImageView) itemView.findViewById(R.id.bk);
    }
}
