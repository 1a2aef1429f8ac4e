/*
 * Facebook native ad row that adds the media and ad icon views to the shared ones. It shows the
 * media view and hides the cover image, so the media takes the cover's place.
 */
package com.zalrenex.eddeo.ui.view.adapter.holder;

import android.view.View;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.just.cleaner.power.booster.master.R;

public class FacebookAdHolder extends NativeAdBaseHolder {

    public AdIconView adIcon;
    public MediaView media;

    public FacebookAdHolder(View itemView) {
        super(itemView);

        media = (MediaView) itemView.findViewById(R.id.jf);
        adIcon = (AdIconView) itemView.findViewById(R.id.a_);

        if (media != null) {
            media.setVisibility(View.VISIBLE);
        }

        if (coverImage != null) {
            coverImage.setVisibility(View.GONE);
        }
    }
}
