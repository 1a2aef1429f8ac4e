/*
 * Holds a native ad row built on the Google Play services ad format: title, body, button, icon,
 * media view and an ad-choices image, each found by id once. It shares its ids with
 * RatedMediaAdHolder, so both fit layouts with the same child views, and any id a layout lacks
 * leaves that field null.
 */
package com.zalrenex.eddeo.ui.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.just.cleaner.power.booster.master.R;

public class MediaAdHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public TextView body;
    public Button callToAction;

    public ImageView icon;
    public MediaView media;

    public ImageView adChoice;

    public MediaAdHolder(View itemView) {
        super(itemView);

        title = (TextView) itemView.findViewById(R.id.bj);
        body = (TextView) itemView.findViewById(R.id.bh);
        callToAction = (Button) itemView.findViewById(R.id.bi);

        icon = (ImageView) itemView.findViewById(R.id.bg);
        media = (MediaView) itemView.findViewById(R.id.bl);

        adChoice = (ImageView) itemView.findViewById(R.id.bk);
    }
}
