/*
 * Static helpers that copy one native ad's fields into a row holder's views and return the
 * holder's root view. Four ad kinds are handled. The Facebook and Appnext ads arrive wrapped in an
 * AdResult and also get click registration, limited by AdConsentChecker on the result's slot. The
 * two Google formats are only filled in. The text and image helpers skip views a layout leaves
 * out.
 */
package com.zalrenex.eddeo.ui.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.jyux.cejon.AdConsentChecker;
import com.jyux.cejon.ads.AdResult;
import com.zalrenex.eddeo.ui.view.adapter.holder.AppnextAdHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.FacebookAdHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.NativeAdWithRatingHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.RatedMediaAdHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a native ad's texts and images into a row holder's views and returns the row.
 */
public class AdViewBinder {

    /**
     * result.ad must be a Facebook NativeAd, or the cast throws ClassCastException.
     */
    public static View bindFacebook(AdResult result, FacebookAdHolder holder) {
        com.facebook.ads.NativeAd ad = (com.facebook.ads.NativeAd) result.ad;
        setText(holder.titleText, ad.getAdTitle());
        setText(holder.bodyText, ad.getAdBody());
        setText(holder.socialText, ad.getAdSocialContext());
        setText(holder.actionButton, ad.getAdCallToAction());

        // As for the other networks: with consent the texts open the ad too, else only the button.
        // Media and icon views go to the SDK, which fills them.
        List<View> clickableViews = new ArrayList<>();
        // The button is always clickable. The title and body are added only when the consent check
        // passes for this slot.
        clickableViews.add(holder.actionButton);
        if (AdConsentChecker.check(result.slot)) {
            clickableViews.add(holder.titleText);
            clickableViews.add(holder.bodyText);
        }
        // Registered on the whole row, with the media and icon views passed separately from the
        // clickable list.
        ad.registerViewForInteraction(holder.itemView, holder.media, holder.adIcon, clickableViews);
        return holder.itemView;
    }

    public static View bindAppnext(AdResult result, AppnextAdHolder holder) {
        // result.ad must be an Appnext NativeAd. The rating text comes from the store rating, and
        // both images load through Glide.
        com.appnext.nativeads.NativeAd ad = (com.appnext.nativeads.NativeAd) result.ad;
        setText(holder.titleText, ad.getAdTitle());
        setText(holder.bodyText, ad.getAdDescription());
        setText(holder.rating, ad.getStoreRating());
        loadImage(holder.iconImage, ad.getIconURL());
        loadImage(holder.coverImage, ad.getWideImageURL());

        // Click wiring is left to the holder, which gets the consent result.
        holder.bindClickableViews(ad, AdConsentChecker.check(result.slot));
        return holder.itemView;
    }

    /**
     * Only fills views; nothing is registered with the ad here. ratingBar is used directly rather
     * than through a helper, so this layout must contain it.
     */
    public static View bindAppInstall(NativeAppInstallAd ad, RatedMediaAdHolder holder) {
        setText(holder.title, ad.getHeadline());
        setText(holder.body, ad.getBody());
        setText(holder.callToAction, ad.getCallToAction());
        holder.ratingBar.setRating((float) ad.getStarRating());
        loadImage(holder.icon, ad.getIconUrl());
        return holder.itemView;
    }

    /**
     * Same as bindAppInstall, but with no rating.
     */
    public static View bindContent(NativeContentAd ad, NativeAdWithRatingHolder holder) {
        setText(holder.title, ad.getHeadline());
        setText(holder.body, ad.getBody());
        setText(holder.callToAction, ad.getCallToAction());
        loadImage(holder.icon, ad.getIconUrl());
        return holder.itemView;
    }

    // Row layouts may leave out optional views, whose lookups are then null.
    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * A null URL or missing view leaves the view as it was, so a recycled row can keep its
     * previous image.
     */
    private static void loadImage(ImageView view, String url) {
        if (view != null && url != null) {
            Glide.with(view.getContext()).load(url).into(view);
        }
    }
}
