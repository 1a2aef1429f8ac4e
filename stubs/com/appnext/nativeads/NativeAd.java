// Stand-in for the Appnext SDK: a loaded native ad.
package com.appnext.nativeads;

import android.view.View;

import java.util.List;

public class NativeAd {

    private final String title;
    private final String description;
    private final String iconUrl;
    private final String wideImageUrl;
    private final String storeRating;

    public NativeAd(String title, String description, String iconUrl, String wideImageUrl, String storeRating) {
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.wideImageUrl = wideImageUrl;
        this.storeRating = storeRating;
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdDescription() {
        return description;
    }

    public String getIconURL() {
        return iconUrl;
    }

    public String getWideImageURL() {
        return wideImageUrl;
    }

    public String getStoreRating() {
        return storeRating;
    }

    // The SDK opens the ad on a click of these views; there is no SDK here.
    public void registerClickableViews(List<View> views) {
    }

    public void registerClickableViews(View view) {
    }
}
