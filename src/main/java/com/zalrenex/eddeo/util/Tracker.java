/*
 * Passes one app-start event to EventTracker with the caller's context.
 */
package com.zalrenex.eddeo.util;

import android.content.Context;

import com.jyux.cejon.analytics.EventTracker;

public class Tracker {

    /** Records one app start. */
    public static void start(Context context) {
        EventTracker.trackAppStart(context);
    }
}
