/*
 * Holds an Appnext native ad row on top of the shared native-ad views, adding the ad container, a
 * rating text and a media view, and registers which views react to clicks.
 */
package com.zalrenex.eddeo.ui.view.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdView;
import com.just.cleaner.power.booster.master.R;

import java.util.ArrayList;
import java.util.List;

public class AppnextAdHolder extends NativeAdBaseHolder {

    public NativeAdView adView;
    public TextView rating;
    public MediaView media;

    public AppnextAdHolder(View itemView) {
        super(itemView);

        adView = (NativeAdView) itemView.findViewById(R.id.ac);
        rating = (TextView) itemView.findViewById(R.id.rating);
        media = (MediaView) itemView.findViewById(R.id.jf);
    }

    /**
     * With allViewsClickable, the title, icon, sponsored label, button and any cover or media view
     * all open the ad. Otherwise only the action button does.
     */
    public void bindClickableViews(NativeAd ad, boolean allViewsClickable) {
        // A null ad registers nothing in either branch.
        if (allViewsClickable && itemView != null && ad != null) {
            List<View> clickableViews = new ArrayList<>();
            // Title, icon, sponsored label and button are added without checks, while cover and
            // media are added only when the layout has them.
            clickableViews.add(titleText);
            if (coverImage != null) {
                clickableViews.add(coverImage);
            }
            if (media != null) {
                clickableViews.add(media);
            }
            clickableViews.add(iconImage);
            clickableViews.add(sponsoredText);
            clickableViews.add(actionButton);
            ad.registerClickableViews(clickableViews);

        } else if (ad != null) {
            // Single-view registration, so only the action button opens the ad.
            ad.registerClickableViews(actionButton);
        }
    }
}
