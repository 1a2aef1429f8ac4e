// Stand-in for Google Mobile Ads: native content ad.
package com.google.android.gms.ads.formats;

public class NativeContentAd extends NativeAd {

    public NativeContentAd(String headline, String body, String callToAction, String iconUrl) {
        super(headline, body, callToAction, iconUrl);
    }
}
