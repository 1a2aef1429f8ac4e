/*
 * A one-shot service. Each start command makes sure the push channel exists, posts a reminder that
 * opens BoostActivity with entry_point "push", and then stops itself. The id 4150 is fixed, so a
 * new reminder replaces one that is still showing instead of stacking.
 */
package com.zalrenex.eddeo.app.svc;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.log.AppLog;
import com.zalrenex.eddeo.ui.act.BoostActivity;

/**
 * Posts the boost reminder notification, then stops.
 */
public class PushService extends Service {
    private static final int NOTIFICATION_ID = 4150;
    private static final String CHANNEL_ID = "push";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.monitor_push_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent boost = new Intent(this, BoostActivity.class);
        boost.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // entry_point is the same extra that HomeActivity forwards, so the boost screen can tell
        // that it was opened from this reminder.
        boost.putExtra("entry_point", "push");
        // With request code 0 and FLAG_UPDATE_CURRENT, a matching PendingIntent that already
        // exists is reused with these new extras.
        PendingIntent pi = PendingIntent.getActivity(this, 0, boost,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        nm.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_more)
                .setContentTitle(getString(R.string.monitor_push_title))
                .setContentText(getString(R.string.monitor_push_text))
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build());
        AppLog.log("PushService", "push posted");

        // The notification stays posted after the service stops. START_NOT_STICKY keeps the system
        // from recreating the service, so no reminder is posted again without a new start.
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
