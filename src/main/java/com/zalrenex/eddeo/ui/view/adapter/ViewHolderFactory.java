/*
 * Turns an integer view type into a freshly inflated row and the holder that wraps it, for a
 * RecyclerView adapter's create step. Each branch inflates one layout into the parent without
 * attaching it, then hands the view to a holder whose constructor looks up its child views.
 * Several types share a layout or a holder, so the type number decides both the look and which
 * fields a later bind can fill.
 */
package com.zalrenex.eddeo.ui.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.just.cleaner.power.booster.master.R;
import com.zalrenex.eddeo.ui.adp.holder.AppListHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.AdHolderPlain;
import com.zalrenex.eddeo.ui.view.adapter.holder.AnimatedHeaderHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.AppnextAdHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.ColoredBannerHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.ColoredHeaderHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.FacebookAdHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.FrameHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.InstalledAppsHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.LayoutHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.NativeAdWithRatingHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.ProgressBannerHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.RatedMediaAdHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.WemobAdHolder;

/**
 * Holds only a static method and keeps no state, so it needs no instance.
 */
public class ViewHolderFactory {

    // Maps a view type to its layout and holder; unknown types yield null.
    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, final int type) {
        // The inflater comes from the parent's context, so rows take the theme of the list that
        // hosts them.
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;

        if (type == 0) {
            // attachToRoot is false because RecyclerView attaches the row itself, while passing
            // the parent still lets the layout's own layout params be applied.
            view = inflater.inflate(R.layout.bo, parent, false);
            return new AnimatedHeaderHolder(view);

        } else if (type == 2) {
            view = inflater.inflate(R.layout.bm, parent, false);
            return new ColoredBannerHolder(view);

        } else if (type == -1) {
            view = inflater.inflate(R.layout.fm, parent, false);
            return new LayoutHolder(view);

        } else if (type == 9 || type == 11 || type == 12) {
            // Types 9, 11 and 12 share one layout and holder, and the holder does not record which
            // of the three it was made for.
            view = inflater.inflate(R.layout.bn, parent, false);
            return new ProgressBannerHolder(view);

        } else if (type == 4 || type == 1004) {
            // Types 4 and 1004, 3 and 15 all yield FacebookAdHolder but on different layouts, so
            // any holder field whose id is absent from the chosen layout is null.
            view = inflater.inflate(R.layout.bu, parent, false);
            return new FacebookAdHolder(view);

        } else if (type == 3) {
            view = inflater.inflate(R.layout.bw, parent, false);
            return new FacebookAdHolder(view);

        } else if (type == 100) {
            // Types 100, 101, 103, 104 and 105 produce the same layout and holder, so the rows
            // differ only in what bindColoredItem is given.
            view = inflater.inflate(R.layout.bk, parent, false);
            return new ColoredHeaderHolder(view);

        } else if (type == 101) {
            view = inflater.inflate(R.layout.bk, parent, false);
            return new ColoredHeaderHolder(view);

        } else if (type == 102) {
            // Layout bl backs both type 102 with InstalledAppsHolder and type 106 with
            // AppListHolder.
            view = inflater.inflate(R.layout.bl, parent, false);
            return new InstalledAppsHolder(view);

        } else if (type == 103) {
            view = inflater.inflate(R.layout.bk, parent, false);
            return new ColoredHeaderHolder(view);

        } else if (type == 105) {
            view = inflater.inflate(R.layout.bk, parent, false);
            return new ColoredHeaderHolder(view);

        } else if (type == 104) {
            view = inflater.inflate(R.layout.bk, parent, false);
            return new ColoredHeaderHolder(view);

        } else if (type == 8 || type == 1008) {
            view = inflater.inflate(R.layout.bq, parent, false);
            return new FrameHolder(view);

        } else if (type == 15) {
            view = inflater.inflate(R.layout.br, parent, false);
            return new FacebookAdHolder(view);

        } else if (type == 106) {
            view = inflater.inflate(R.layout.bl, parent, false);
            return new AppListHolder(view);

        } else if (type == 10) {
            // Layout bp backs both this plain holder and the Wemob holder for types 18 and 19.
            view = inflater.inflate(R.layout.bp, parent, false);
            return new AdHolderPlain(view);

        } else if (type == 16 || type == 17) {
            view = inflater.inflate(R.layout.bg, parent, false);
            return new AppnextAdHolder(view);

        } else if (type == 18 || type == 19) {
            view = inflater.inflate(R.layout.bp, parent, false);
            return new WemobAdHolder(view);

        } else if (type == 22 || type == 24) {
            view = inflater.inflate(R.layout.b4, parent, false);
            return new NativeAdWithRatingHolder(view);

        } else if (type == 21 || type == 23) {
            view = inflater.inflate(R.layout.b1, parent, false);
            return new RatedMediaAdHolder(view);

        } else {
            // Callers get null rather than an exception, so a new type must be added here before
            // an adapter reports it.
            return null;
        }
    }
}
