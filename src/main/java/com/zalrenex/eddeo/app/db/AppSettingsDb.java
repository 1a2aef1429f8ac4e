/*
 * Reads and writes named settings in the "app_settings" SharedPreferences file through one editor
 * made in the constructor, and each setter applies its change at once. Several method pairs are
 * aliases over a single key: three getter/setter pairs share the postpone flag, two getters read
 * the charge lock and two the notification clean flag, and setLastBoostTime, setLastAutoBoostTime
 * and markBoosted all write the last boost time. Absent keys read as false, 0 or 0L.
 */
package com.zalrenex.eddeo.app.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * The app's settings in one SharedPreferences file. Names that mean the same value share one key;
 * every setter writes through at once.
 */
public class AppSettingsDb {
    /**
     * Each constant is the key of one stored value, and each is read and written only through the
     * methods below.
     */
    private static final String CHARGING = "charging";
    private static final String CHARGE_START_LEVEL = "charge_start_level";
    private static final String LAST_LEVEL = "last_level";
    private static final String BOOST_COUNT = "boost_count";
    private static final String PENDING_BOOST = "pending_boost";
    private static final String LAST_BOOST_TIME = "last_boost_time";
    private static final String POSTPONE = "postpone";
    private static final String AUTO_BOOST = "auto_boost";
    private static final String CHARGE_LOCK = "charge_lock";
    private static final String CHARGE_MONITOR = "charge_monitor";
    private static final String NOTIFICATION_CLEAN = "notification_clean";
    private static final String SCREEN_LOCK_COUNT = "screen_lock_count";
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String LAST_CLEAN_TIME = "last_clean_time";
    private static final String AUTO_BOOST_PROMPT = "auto_boost_prompt_shown";
    private static final String CHARGE_PROMPT = "charge_prompt_shown";
    private static final String NOTIFICATION_PROMPT = "notification_prompt_shown";

    private final SharedPreferences prefs;
    /**
     * Shared by every write below, so all setters act on the same pending edit set.
     */
    private final SharedPreferences.Editor editor;

    public AppSettingsDb(Context context) {
        prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /** Waits until the file is loaded. */
    public void open() {
        // The first access to a SharedPreferences waits until its file has been read, so calling
        // this early keeps that wait out of later reads.
        prefs.getAll();
    }

    public void flush() {
        // Same as apply: both hand the editor's changes to the asynchronous disk write.
        editor.apply();
    }

    public void apply() {
        editor.apply();
    }

    public void commit() {
        // Unlike apply, commit writes on the calling thread and returns only once the write is
        // done.
        editor.commit();
    }

    /**
     * Every setter goes through one of these three, so each change is applied on its own rather
     * than batched.
     */
    private void put(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    private void put(String key, int value) {
        editor.putInt(key, value).apply();
    }

    private void put(String key, long value) {
        editor.putLong(key, value).apply();
    }

    public boolean isCharging() {
        return prefs.getBoolean(CHARGING, false);
    }

    public void setCharging(boolean charging) {
        put(CHARGING, charging);
    }

    public void setBatteryLevel(int level) {
        // Stores the level under the charge start key, not the last level key; clearChargeState
        // removes this same key.
        put(CHARGE_START_LEVEL, level);
    }

    public void clearChargeState() {
        // Only the start level is removed; the charging flag and last level stay as they were.
        editor.remove(CHARGE_START_LEVEL).apply();
    }

    public void setLastLevel(int level) {
        put(LAST_LEVEL, level);
    }

    public int getBoostCount() {
        return prefs.getInt(BOOST_COUNT, 0);
    }

    public void setBoostCount(int count) {
        put(BOOST_COUNT, count);
    }

    public boolean isPendingBoost() {
        return prefs.getBoolean(PENDING_BOOST, false);
    }

    public void setPendingBoost(boolean pending) {
        put(PENDING_BOOST, pending);
    }

    public long getLastBoostTime() {
        return prefs.getLong(LAST_BOOST_TIME, 0L);
    }

    public void setLastBoostTime(long time) {
        put(LAST_BOOST_TIME, time);
    }

    public void setLastAutoBoostTime(long time) {
        // Auto and manual boosts share one timestamp, so this and setLastBoostTime overwrite each
        // other.
        setLastBoostTime(time);
    }

    public void markBoosted() {
        // Uses wall-clock milliseconds, so the stored value moves if the device clock is changed.
        setLastBoostTime(System.currentTimeMillis());
    }

    public boolean isPostponed() {
        return prefs.getBoolean(POSTPONE, false);
    }

    public void setPostponed(boolean postponed) {
        put(POSTPONE, postponed);
    }

    public boolean shouldPostponeAutoBoost() {
        // shouldPostponeAutoBoost, needsPostpone and isPostponed read the one POSTPONE key, and
        // their three setters write it, so setting through any one changes what all three return.
        return isPostponed();
    }

    public void setPostponeAutoBoost(boolean postpone) {
        setPostponed(postpone);
    }

    public boolean needsPostpone() {
        return isPostponed();
    }

    public void setNeedsPostpone(boolean postpone) {
        setPostponed(postpone);
    }

    public boolean isAutoBoostOn() {
        return prefs.getBoolean(AUTO_BOOST, false);
    }

    public void setGuideAccepted(boolean accepted) {
        // Accepting the guide is what turns auto boost on: this writes the AUTO_BOOST key that
        // isAutoBoostOn reads.
        put(AUTO_BOOST, accepted);
    }

    public boolean isScreenLockEnabled() {
        // isScreenLockOn reads this same key, and setChargeLockEnabled is the setter for both.
        return prefs.getBoolean(CHARGE_LOCK, false);
    }

    public boolean isScreenLockOn() {
        return isScreenLockEnabled();
    }

    public void setChargeLockEnabled(boolean enabled) {
        put(CHARGE_LOCK, enabled);
    }

    public boolean isChargeMonitorOn() {
        return prefs.getBoolean(CHARGE_MONITOR, false);
    }

    public void setChargeMonitorEnabled(boolean enabled) {
        put(CHARGE_MONITOR, enabled);
    }

    public boolean isNotificationCleanEnabled() {
        return prefs.getBoolean(NOTIFICATION_CLEAN, false);
    }

    public boolean isNotificationCleanerOn() {
        // Reads the same key as isNotificationCleanEnabled.
        return isNotificationCleanEnabled();
    }

    public void setNotificationCleanEnabled(boolean enabled) {
        put(NOTIFICATION_CLEAN, enabled);
    }

    public int getScreenLockCount() {
        return prefs.getInt(SCREEN_LOCK_COUNT, 0);
    }

    public void setScreenLockCount(int count) {
        put(SCREEN_LOCK_COUNT, count);
    }

    public int getLaunchCount() {
        return prefs.getInt(LAUNCH_COUNT, 0);
    }

    public void setLaunchCount(int count) {
        put(LAUNCH_COUNT, count);
    }

    public long getLastCleanTime() {
        return prefs.getLong(LAST_CLEAN_TIME, 0L);
    }

    public void saveCleanTime() {
        // getLastCleanTime returns 0 until this has been called once.
        put(LAST_CLEAN_TIME, System.currentTimeMillis());
    }

    public boolean isAutoBoostPromptShown() {
        return prefs.getBoolean(AUTO_BOOST_PROMPT, false);
    }

    public void markAutoBoostPromptShown() {
        // The three mark methods only ever set their flag to true; nothing here sets one back.
        put(AUTO_BOOST_PROMPT, true);
    }

    public boolean isChargePromptShown() {
        return prefs.getBoolean(CHARGE_PROMPT, false);
    }

    public void markChargePromptShown() {
        put(CHARGE_PROMPT, true);
    }

    public boolean isNotificationPromptShown() {
        return prefs.getBoolean(NOTIFICATION_PROMPT, false);
    }

    public void markNotificationPromptShown() {
        put(NOTIFICATION_PROMPT, true);
    }

    /** Notification listeners exist from API 18 on. */
    public boolean canShowNotificationPrompt() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
