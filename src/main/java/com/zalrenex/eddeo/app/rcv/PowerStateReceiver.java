/*
 * Tracks charger connection and reacts to unplugging and unlocking. On connection it records the
 * start of charging in AppSettingsDb; when the charging lock screen is enabled, it also preloads
 * an ad and opens ChargingLockActivity. On disconnection or user-present it posts a
 * DisconnectEvent, and a disconnection also ends the charging record. It then takes at most one
 * follow-up: the auto boost broadcast, the auto saver broadcast (API M and below only), or
 * ChargeStatusActivity. The static powerConnected flag filters repeated connection broadcasts.
 */
package com.zalrenex.eddeo.app.rcv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jyux.cejon.ads.AdLoader;
import com.jyux.cejon.log.AppLog;
import com.zalrenex.eddeo.event.DisconnectEvent;
import com.zalrenex.eddeo.app.db.AppSettingsDb;
import com.zalrenex.eddeo.app.db.mod.AppDataManager;
import com.zalrenex.eddeo.config.AutoBoostConfig;
import com.zalrenex.eddeo.config.AutoSaverConfig;
import com.zalrenex.eddeo.config.ScreenLockConfig;
import com.zalrenex.eddeo.ui.act.ChargingLockActivity;
import com.zalrenex.eddeo.ui.act.ChargeStatusActivity;

import org.greenrobot.eventbus.EventBus;

public class PowerStateReceiver extends BroadcastReceiver {

    /**
     * Static, so it persists across receiver instances in the process. It is set on connection and
     * cleared on disconnection or user-present, which lets a later connection through again.
     */
    private static boolean powerConnected = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            return;
        }

        if (intent == null) {
            return;
        }

        AppLog.log("OCXSEOS", "onReceiver:" + intent.getAction());

        String action = intent.getAction();
        final AppSettingsDb settings = new AppSettingsDb(context);

        final AppDataManager dataManager = AppDataManager.getInstance();

        if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
            // A second connection broadcast is ignored until a disconnect or user-present
            // broadcast has cleared the flag.
            if (powerConnected) {
                AppLog.log("OCXSEOS", "already connected");
                return;
            }

            powerConnected = true;

            AppLog.log("OCXSEOS", "connected");

            AppLog.log("OCXSEOS", "onReceive is screen Lock enabled:" + settings.isScreenLockEnabled() + "  charging:" + AppDataManager.getInstance().isCharging());

            // Returns without any charging bookkeeping unless AppDataManager itself reports
            // charging; powerConnected stays true either way.
            if (dataManager == null || !dataManager.isCharging()) {
                return;
            }

            if (!settings.isCharging()) {
                AppLog.log("OCXSEOS", "set charging start");
                settings.setCharging(true);
                settings.flush();
                settings.setBatteryLevel(dataManager.getBatteryLevel());
                if (dataManager.getBatteryLevel() == 100) {
                    AppLog.log("OCXSEOS", "set charging ok");
                    settings.commit();
                }
            }

            // The lock screen needs both ScreenLockConfig and the stored setting to allow it.
            if (!ScreenLockConfig.isEnabled(context) || !settings.isScreenLockEnabled()) {
                return;
            }


            // The medium-rectangle ad is loaded before the lock activity starts.
            AdLoader loader = AdLoader.getLoader(context, AdLoader.PLACEMENT);
            loader.load(context.getApplicationContext(), com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);

            ChargingLockActivity.start(context);
        } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED) || action.equals(Intent.ACTION_USER_PRESENT)) {
            boolean showVoltageTemp = false;

            // Only a real disconnect ends the charging record and saves the current level as the
            // last level. User-present changes no stored charging state; it only marks the charge
            // screen as showable when the device is still charging.
            if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                showVoltageTemp = true;

                if (settings.isCharging()) {
                    AppLog.log("OCXSEOS", "set charging start");
                    settings.setCharging(false);
                }

                settings.clearChargeState();

                if (dataManager != null) {
                    settings.setLastLevel(dataManager.getBatteryLevel());
                }
            } else if (dataManager != null && dataManager.isCharging()) {
                showVoltageTemp = true;
            }

            EventBus.getDefault().post(new DisconnectEvent());

            powerConnected = false;
            AppLog.log("OCXSEOS", "disconnected");


            //do auto boost
            if (AutoBoostConfig.isEnabled(context)) {
                AppLog.log("OCXSEOS", "auto boost enable do auto boost");
                context.sendBroadcast(new Intent("com.just.cleaner.power.booster.master.a.action.autoBoost"));
                return;
            }

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                if (AutoSaverConfig.isEnabled(context)) {
                    AppLog.log("OCXSEOS", "auto saver enable do auto saver");
                    context.sendBroadcast(new Intent("com.just.cleaner.power.booster.master.a.action.autoSaver"));
                    return;
                }
            }

            if (showVoltageTemp && ScreenLockConfig.canShowChargeScreen(context)) {
                // The lock count goes up by one each time the charge screen is shown.
                settings.setScreenLockCount(settings.getScreenLockCount() + 1);
                Intent statusIntent = new Intent(context, ChargeStatusActivity.class);
                statusIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                statusIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivity(statusIntent);
                return;
            }
        }
    }
}
