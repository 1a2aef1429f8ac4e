// Stand-in for the ad mediation service (native, banner and interstitial ads of several networks).
// No network is linked in: every request is dropped, nothing ever fills and no listener is called,
// so each screen goes on without an ad.
package com.jyux.cejon.ads;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

public class AdLoader {

    public static final String PLACEMENT = "charge_lock";
    public static final String POSITION_SPLASH = "splash";
    public static final String POSITION_CLEAN_MAIN = "clean_main";
    public static final String POSITION_CLEAN_EXTRA = "clean_extra";
    public static final String POSITION_CLEAN_EXIT = "clean_exit";
    public static final String POSITION_CLEAN_PRELOAD = "clean_preload";
    public static final String BOOST_MAIN = "boost_main";
    public static final String BOOST_SECONDARY = "boost_secondary";
    public static final String BOOST_EXTRA = "boost_extra";
    public static final String BOOST_EXIT = "boost_exit";
    public static final String adSlot = "boost_result";
    public static final String SLOT_RESULT = "boost_result2";
    public static final String SLOT_APP_MANAGER = "app_manager";

    public interface AdLoadListener {
        void onAdLoaded(AdResult result);
    }

    public static AdLoader get(Context context, String slot) {
        return new AdLoader();
    }

    public static AdLoader getLoader(Context context, String slot) {
        return new AdLoader();
    }

    public static AdLoader getNative(String slot) {
        return new AdLoader();
    }

    public static AdLoader create(Context context, String slot) {
        return new AdLoader();
    }

    public static void load(Context context, String slot) {
    }

    public static void destroy(Context context, String slot) {
    }

    public static void release(Context context, String slot) {
    }

    public void init(Context context, boolean consent, AdSize size) {
    }

    public void load(Context context, boolean consent) {
    }

    public void load(Context context, AdSize size) {
    }

    public void loadWithConsent(Context context, boolean consent, AdSize size) {
    }

    public void loadBanner(Context context, boolean consent, AdSize size) {
    }

    public void loadBannerDefault(Context context, AdSize size) {
    }

    public void loadDefault(Context context) {
    }

    public void preload(Context context) {
    }

    public void preload(Context context, boolean consent) {
    }

    public void preloadWithConsent(Context context, boolean consent) {
    }

    // A cached ad would be returned at once; the listener would get a later one.
    public AdResult request(AdLoadListener listener) {
        return null;
    }

    public AdResult load(AdLoadListener listener) {
        return null;
    }

    public boolean isReady() {
        return false;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
