/*
 * Keeps an in-memory count of cancelled notifications and shows it in one ongoing summary
 * notification that opens the notification app list. One instance is held per application context.
 * start() posts the summary and gets the listener service bound. After that, each
 * onNotificationCleaned() call from the listener raises the count and posts the summary again
 * under the same id, so the system replaces it instead of adding a second one. The count is not
 * stored anywhere, so a new process starts again at zero.
 */
package com.zalrenex.eddeo.app.db.mod.nt;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.ServiceLauncher;
import com.jyux.cejon.log.AppLog;
import com.zalrenex.eddeo.app.svc.NotificationListenerService;
import com.zalrenex.eddeo.ui.act.NotificationAppsActivity;

/**
 * Keeps the summary notification 4140 with the number of notifications cleaned.
 */
public class NotificationCleaner {
    public static final int NOTIFICATION_ID = 4140;
    private static final String CHANNEL = "notification_cleaner";
    private static NotificationCleaner instance;

    private final Context context;
    private int cleanedCount;

    private NotificationCleaner(Context context) {
        this.context = context;
    }

    public static synchronized NotificationCleaner getInstance(Context ctx) {
        Context app = ctx.getApplicationContext();
        // A different application context builds a new instance, and its count starts again at
        // zero.
        if (instance == null || instance.context != app) {
            instance = new NotificationCleaner(app);
        }
        return instance;
    }

    /** Cleaning turned on: shows the summary and asks the system to (re)bind the listener. */
    public void start() {
        showSummary();
        // From API 24 the platform can be asked to rebind the listener component; older versions
        // start the service through ServiceLauncher instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationListenerService.requestRebind(new ComponentName(context, NotificationListenerService.class));
        } else {
            ServiceLauncher.start(NotificationListenerService.class);
        }
    }

    public synchronized int getCleanedCount() {
        return cleanedCount;
    }

    /** Called by the listener for each notification it cancelled. */
    public synchronized void onNotificationCleaned() {
        // This runs under the instance lock that getCleanedCount also takes, so the count read for
        // the summary is the one just written.
        cleanedCount++;
        AppLog.d("NotificationCleaner", "cleaned " + cleanedCount);
        showSummary();
    }

    private void showSummary() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists only updates its name, so calling this on
            // every summary update does no harm.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.ju), NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent open = PendingIntent.getActivity(context, NOTIFICATION_ID,
                new Intent(context, NotificationAppsActivity.class), PendingIntent.FLAG_IMMUTABLE);
        String text = context.getString(R.string.nt_cleaned, getCleanedCount());
        // Posting under the fixed id 4140 replaces the previous summary. setOngoing makes it
        // non-clearable, and both the listener's isClearable check and its own-package check skip
        // it.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.nt_ic_notif)
                .setContentTitle(context.getString(R.string.ju))
                .setContentText(text)
                .setContentIntent(open)
                .setOngoing(true)
                .build());
    }
}
