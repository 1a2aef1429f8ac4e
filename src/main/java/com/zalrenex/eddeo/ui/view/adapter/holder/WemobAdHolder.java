package com.zalrenex.eddeo.ui.view.adapter.holder;

import android.view.View;

import com.wemob.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Native ad row that registers its views with the ad SDK. The factory builds it for types 18 and
 * 19.
 */
public class WemobAdHolder extends NativeAdBaseHolder {
    
    public WemobAdHolder(View itemView) {
        super(itemView);
    }
    
    /**
     * With allViewsClickable, the whole row is registered, with title, cover, icon, sponsored label
     * and button as click targets. Otherwise only the button is registered.
     */
    public void bindNativeAd(NativeAd ad, boolean allViewsClickable) {
        if (allViewsClickable && itemView != null) {
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(titleText);
            clickableViews.add(coverImage);
            clickableViews.add(iconImage);
            clickableViews.add(sponsoredText);
            clickableViews.add(actionButton);
            ad.registerViewForInteraction(itemView, clickableViews);
            
        } else {
            ad.registerViewForInteraction(actionButton);
        }
    }
}
