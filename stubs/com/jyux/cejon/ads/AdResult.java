// Stand-in for the ad mediation service: one loaded ad and where it came from.
package com.jyux.cejon.ads;

public class AdResult {

    // The network's ad object: a native ad of that SDK, or a ready View (AdNetworkUtil.isViewAd).
    public Object ad;
    // "fb", "appnext", "wemob", "aan", "axn" or a banner network.
    public String network;
    public String slot;
    public String placement;

    public void destroy() {
        ad = null;
    }
}
