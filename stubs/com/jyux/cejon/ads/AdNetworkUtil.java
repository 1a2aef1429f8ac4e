// Stand-in for the ad mediation service: facts about its ad networks.
package com.jyux.cejon.ads;

public class AdNetworkUtil {

    // Banner networks deliver their ad as a ready View.
    public static boolean isViewAd(String network) {
        return network.endsWith("_banner");
    }
}
