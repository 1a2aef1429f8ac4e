/*
 * Keeps two snapshots, each replaced whole. The list of launchable apps, each flagged as excluded
 * or not, is rebuilt from the package manager's launcher query on each reload. The latest
 * BatteryInfoEvent is stored by an EventBus subscriber registered when the singleton is created.
 * Both fields are volatile, so a reader on another thread sees either the old or the new value.
 */
package com.zalrenex.eddeo.app.db.mod;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.jyux.cejon.log.AppLog;
import com.zalrenex.eddeo.event.BatteryInfoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.LitePalApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The launchable installed apps, and the last battery reading posted on the EventBus.
 */
public class AppDataManager {
    private static AppDataManager instance;

    private volatile List<AppEntry> entries = new ArrayList<>();
    private volatile BatteryInfoEvent batteryInfo;

    private AppDataManager() {
        // Registering here means battery events posted before the first getInstance call are not
        // caught.
        EventBus.getDefault().register(this);
    }

    public static synchronized AppDataManager getInstance() {
        if (instance == null) {
            instance = new AppDataManager();
        }
        return instance;
    }

    /** This app itself and system apps are left alone. */
    public static boolean isExcluded(Context context, ApplicationInfo info) {
        return info.packageName.equals(context.getPackageName())
                || (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /** Rebuilds the entries from the apps that have a launcher activity. */
    public void reload() {
        Context context = LitePalApplication.getContext();
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppEntry> list = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (ResolveInfo ri : pm.queryIntentActivities(launcher, 0)) {
            ApplicationInfo info = ri.activityInfo.applicationInfo;
            // add returns false for a package already seen, so a package with several launcher
            // activities gets one entry.
            if (seen.add(info.packageName)) {
                list.add(new AppEntry(info.packageName, isExcluded(context, info)));
            }
        }
        // A new list is swapped in rather than the old one edited, so getEntries never returns a
        // half-built list.
        entries = list;
        AppLog.d("AppDataManager", "entries: " + list.size());
    }

    public List<AppEntry> getEntries() {
        return entries;
    }

    @Subscribe
    public void onEvent(BatteryInfoEvent event) {
        batteryInfo = event;
    }

    /** The last reading, or null before the first one. */
    public BatteryInfoEvent getBatteryInfo() {
        return batteryInfo;
    }

    public boolean isCharging() {
        BatteryInfoEvent info = batteryInfo;
        // The field is read once into a local so the null check and the read use the same event;
        // any nonzero plugged value counts as charging.
        return info != null && info.plugged != 0;
    }

    /** Percent, or -1 before the first reading. */
    public int getBatteryLevel() {
        BatteryInfoEvent info = batteryInfo;
        // Integer division after scaling to percent: level 45 of scale 50 gives 4500 / 50 = 90.
        return info == null ? -1 : info.level * 100 / info.scale;
    }
}
