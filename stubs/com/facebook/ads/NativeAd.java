// Stand-in for the Facebook Audience Network SDK: a loaded native ad (read by AdViewBinder).
package com.facebook.ads;

import android.view.View;

import java.util.List;

public class NativeAd {

    private final String title;
    private final String body;
    private final String socialContext;
    private final String callToAction;

    public NativeAd(String title, String body, String socialContext, String callToAction) {
        this.title = title;
        this.body = body;
        this.socialContext = socialContext;
        this.callToAction = callToAction;
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdBody() {
        return body;
    }

    public String getAdSocialContext() {
        return socialContext;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    // The SDK fills the media and icon views and opens the ad on a click of the listed views;
    // there is no SDK here.
    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView iconView,
                                           List<View> clickableViews) {
    }
}
