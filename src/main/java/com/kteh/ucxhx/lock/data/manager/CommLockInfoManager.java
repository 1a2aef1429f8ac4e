/*
 * Turns the launcher activities the package manager reports into CommLockInfo objects, one per
 * distinct package, minus this app's own. Only one instance is kept, tied to an application
 * context.
 */
package com.kteh.ucxhx.lock.data.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.kteh.ucxhx.databases.bean.CommLockInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the launchable installed apps other than this one.
 */
public class CommLockInfoManager {
    private static CommLockInfoManager instance;
    private final Context context;

    private CommLockInfoManager(Context context) {
        this.context = context;
    }

    public static synchronized CommLockInfoManager getInstance(Context ctx) {
        Context app = ctx.getApplicationContext();
        // Only the application context is stored, and a new instance replaces the old one when a
        // caller's application context differs from it.
        if (instance == null || instance.context != app) {
            instance = new CommLockInfoManager(app);
        }
        return instance;
    }

    /** One entry per package with a launcher activity, in the package manager's order. */
    public List<CommLockInfo> getLockInfos() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // A LinkedHashSet keeps first-seen order and drops repeats, so an app with two launcher
        // activities yields one entry.
        Set<String> packages = new LinkedHashSet<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            packages.add(info.activityInfo.packageName);
        }
        // Removing after the loop drops this app whether or not it has a launcher activity; an
        // empty query gives an empty list.
        packages.remove(context.getPackageName());
        List<CommLockInfo> infos = new ArrayList<>();
        for (String packageName : packages) {
            infos.add(new CommLockInfo(packageName));
        }
        return infos;
    }
}
