// Stand-in for the analytics service: each event is written as one log line instead of being sent.
package com.jyux.cejon.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class EventTracker {

    private static final String TAG = "EventTracker";

    private static void log(String event, Object... args) {
        Log.i(TAG, args.length == 0 ? event : event + " " + Arrays.toString(args));
    }

    public static void trackAppStart(Context context) {
        log("app_start");
    }

    public static void trackSplashLaunch(Context context, String source) {
        log("splash_launch", source);
    }

    public static void trackEntryPoint(String entryPoint) {
        log("entry_point", entryPoint);
    }

    public static void trackEntryPoint(Context context, String entryPoint) {
        log("entry_point", entryPoint);
    }

    public static void trackEntry(Context context, String entryPoint) {
        log("boost_result_entry", entryPoint);
    }

    public static void trackListEntry(Context context, String entryPoint) {
        log("list_entry", entryPoint);
    }

    public static void logBoostEntry(Context context, String entryPoint) {
        log("boost_entry", entryPoint);
    }

    public static void trackEvent(String event) {
        log(event);
    }

    public static void logEvent(String event) {
        log(event);
    }

    public static void track(Context context, int boostCount) {
        log("fast_boost", boostCount);
    }

    public static void track(Context context, String entryPoint) {
        log("boost_result_ad", entryPoint);
    }

    public static void track(Context context, String entryPoint, String state) {
        log("boost_result_ad", entryPoint, state);
    }

    public static void trackAdEvent(Context context, String entryPoint, String state) {
        log("ad", entryPoint, state);
    }

    public static void trackImpression(Context context, String adName) {
        log("ad_impression", adName);
    }

    public static void trackButtonClick(Context context) {
        log("button_click");
    }

    public static void trackBoostDialogShown(Context context) {
        log("boost_dialog_shown");
    }

    public static void trackBatterySaverShown(Context context) {
        log("battery_saver_shown");
    }

    public static void trackBatterySaverAction(Context context, String action) {
        log("battery_saver_action", action);
    }

    public static void trackBatterySaverClosed(Context context) {
        log("battery_saver_closed");
    }

    public static void trackGuideShown(Context context) {
        log("guide_shown");
    }

    public static void trackGuideAction(Context context, String source) {
        log("guide_enable", source);
    }

    public static void trackGuideSkipped(Context context) {
        log("guide_skipped");
    }

    public static void trackAppManagerPermissionGranted(Context context) {
        log("usage_access_granted", "app_manager");
    }

    public static void trackCoolerPermissionGranted(Context context) {
        log("usage_access_granted", "cooler");
    }

    public static void trackUsagePermissionGranted(Context context) {
        log("usage_access_granted");
    }

    public static void trackChargeLockEnabled(Context context, String source) {
        log("charge_lock_on", source);
    }

    public static void trackChargeMonitorEnabled(Context context, String source) {
        log("charge_monitor_on", source);
    }

    public static void logNotificationCleanEntry(Context context, String entryPoint) {
        log("notification_clean_entry", entryPoint);
    }

    public static void logNotificationSettingsOpen(Context context, String source) {
        log("notification_settings_open", source);
    }

    public static void logNotificationAccessGranted(Context context, String source) {
        log("notification_access_granted", source);
    }

    public static void logNotificationCleanOn(Context context, String source) {
        log("notification_clean_on", source);
    }

    public static void logNotificationCleanOff(Context context, String source) {
        log("notification_clean_off", source);
    }
}
