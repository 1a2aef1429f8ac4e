/*
 * A started service that keeps one BroadcastDispatchReceiver registered at runtime from onCreate
 * until onDestroy. It listens for screen, unlock, battery and power broadcasts and for package
 * added and removed. start() launches it, and START_STICKY asks the system to recreate it after it
 * is killed, in which case onCreate registers the receiver again. It offers no binding.
 */
package com.zalrenex.eddeo.app.svc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.jyux.cejon.log.AppLog;
import com.zalrenex.eddeo.app.db.mod.AppDataManager;
import com.zalrenex.eddeo.app.rcv.BroadcastDispatchReceiver;

/**
 * Keeps one receiver registered for the broadcasts that manifest receivers never get.
 */
public class MonitorService extends Service {
    private BroadcastDispatchReceiver receiver;

    public static void start(Context context) {
        context.startService(new Intent(context, MonitorService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Subscribed first, so the sticky battery reading delivered on registering is kept.
        AppDataManager.getInstance();
        receiver = new BroadcastDispatchReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // Registering for ACTION_BATTERY_CHANGED delivers the current sticky battery intent to the
        // receiver at once, which is why AppDataManager has to exist before this call.
        registerReceiver(receiver, filter);

        // Package broadcasts carry a package: uri, so they need a filter with that scheme.
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        // The same receiver object is registered under two filters, and the single
        // unregisterReceiver call in onDestroy removes both registrations.
        registerReceiver(receiver, packageFilter);

        AppLog.log("MonitorService", "receiver registered");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system restart the service after killing it, so the receiver
        // comes back without another start() call.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        AppLog.log("MonitorService", "receiver unregistered");
        super.onDestroy();
    }
}
