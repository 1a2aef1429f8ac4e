// Stand-in for Google Mobile Ads: base class of the native ad formats.
package com.google.android.gms.ads.formats;

public abstract class NativeAd {

    private final String headline;
    private final String body;
    private final String callToAction;
    private final String iconUrl;

    /**
     * Values come from the caller, not from an SDK-loaded ad.
     */
    protected NativeAd(String headline, String body, String callToAction, String iconUrl) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.iconUrl = iconUrl;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
