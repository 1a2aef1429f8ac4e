// Stand-in for Google Mobile Ads: native app-install ad.
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd extends NativeAd {

    private final double starRating;

    public NativeAppInstallAd(String headline, String body, String callToAction, String iconUrl,
                              double starRating) {
        super(headline, body, callToAction, iconUrl);
        // Caller-set here, not from a loaded ad.
        this.starRating = starRating;
    }

    public double getStarRating() {
        return starRating;
    }
}
