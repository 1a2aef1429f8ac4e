package com.zalrenex.eddeo.app.svc;

import android.service.notification.StatusBarNotification;

import com.jyux.cejon.log.AppLog;
import com.zalrenex.eddeo.app.db.AppSettingsDb;
import com.zalrenex.eddeo.app.db.mod.nt.NotificationCleaner;
import com.zalrenex.eddeo.app.db.mod.nt.SCNotificationAppInfo;

/**
 * While notification cleaning is on, cancels every clearable notification of another app that is
 * not white-listed and counts it in the cleaner's summary.
 */
public class NotificationListenerService extends android.service.notification.NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (!new AppSettingsDb(this).isNotificationCleanEnabled()) {
            return;
        }
        String packageName = sbn.getPackageName();
        // Our own summary and ongoing notifications (which can't be dismissed) stay.
        if (getPackageName().equals(packageName) || !sbn.isClearable()
                || SCNotificationAppInfo.isWhite(packageName)) {
            return;
        }
        AppLog.d("NotificationListener", "clean " + packageName);
        cancelNotification(sbn.getKey());
        NotificationCleaner.getInstance(this).onNotificationCleaned();
    }
}
