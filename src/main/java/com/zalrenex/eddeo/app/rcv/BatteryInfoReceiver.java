/*
 * Turns battery broadcasts into EventBus events and keeps the charging flag in AppSettingsDb. A
 * battery-changed intent is copied field by field into a BatteryInfoEvent, stamped with the
 * current time and posted. Battery-low and battery-okay each post an empty event, and battery-okay
 * also commits the settings. The charging-start steps repeat those PowerStateReceiver takes on
 * power connection, and both guard them on isCharging() being false.
 */
package com.zalrenex.eddeo.app.rcv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.jyux.cejon.log.AppLog;
import com.zalrenex.eddeo.event.BatteryInfoEvent;
import com.zalrenex.eddeo.event.BatteryLowEvent;
import com.zalrenex.eddeo.event.BatteryOkayEvent;
import com.zalrenex.eddeo.app.db.AppSettingsDb;

import org.greenrobot.eventbus.EventBus;

public class BatteryInfoReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            return;
        }

        String action = intent.getAction();
        // A fresh AppSettingsDb is built on each broadcast, from the application context.
        final AppSettingsDb settings =
                new AppSettingsDb(context.getApplicationContext());


        // The action is compared without a null check, so the intent must carry an action; any
        // action other than these three is ignored.
        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            final BatteryInfoEvent event = new BatteryInfoEvent();
            // Defaults apply when an extra is missing: level and scale fall back to 100, plugged
            // to 0, temperature and voltage to 0, and present to true. A bare intent therefore
            // reads as a full, unplugged battery.
            event.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
            event.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            event.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            event.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
            event.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            event.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            event.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            event.present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true);
            event.technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

            event.timestamp = System.currentTimeMillis();

            AppLog.log("BatteryInfoReceiver", "level=" + event.level + ", scale=" + event.scale + ", plugged=" + event.plugged
                    + ", health=" + event.health + ", status=" + event.status + ", temperature=" + event.temperature
                    + ", voltage=" + event.voltage + ", present=" + event.present + ", technology=" + event.technology);

            EventBus.getDefault().post(event);

            // This marks charging on a battery change seen while the flag is off and a charger is
            // plugged. A level of exactly 100 also commits at once, as it does in
            // PowerStateReceiver.
            if (settings != null && !settings.isCharging() && event.plugged != 0) {
                AppLog.log("BatteryInfoReceiver", "set charging start");
                // The flag is set and flushed before the starting level is recorded. Commit
                // follows only when the level is exactly 100; below that this branch leaves the
                // level uncommitted, and the battery-okay branch below is where commit is called.
                settings.setCharging(true);
                settings.flush();
                settings.setBatteryLevel(event.level);
                if (event.level == 100) {
                    AppLog.log("BatteryInfoReceiver", "set charging ok");
                    settings.commit();
                }
            }
        } else if (action.equals(Intent.ACTION_BATTERY_LOW)) {
            EventBus.getDefault().post(new BatteryLowEvent());

        } else if (action.equals(Intent.ACTION_BATTERY_OKAY)) {
            EventBus.getDefault().post(new BatteryOkayEvent());

            if (settings != null) {
                settings.commit();
            }

        }
    }
}
