// Stand-in for the Wemob ads SDK: a loaded native ad.
package com.wemob.ads;

import android.view.View;

import java.util.List;

public class NativeAd {

    private final String title;
    private final String body;
    private final String coverUrl;
    private final String iconUrl;

    public NativeAd(String title, String body, String coverUrl, String iconUrl) {
        this.title = title;
        this.body = body;
        this.coverUrl = coverUrl;
        this.iconUrl = iconUrl;
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdBody() {
        return body;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    // The SDK opens the ad on a click of these views; there is no SDK here.
    public void registerViewForInteraction(View adView, List<View> clickableViews) {
    }

    public void registerViewForInteraction(View clickableView) {
    }
}
