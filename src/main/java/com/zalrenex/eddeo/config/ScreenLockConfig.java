package com.zalrenex.eddeo.config;

import android.content.Context;

import com.jyux.cejon.remoteconf.ConfContainerHolderSingleton;
import com.jyux.cejon.remoteconf.config.ChargeLockConfigure;
import com.zalrenex.eddeo.app.db.AppSettingsDb;
import com.zalrenex.eddeo.app.db.mod.AppDataManager;

public class ScreenLockConfig {

    /** Whether the remote configuration allows the charge lock. */
    public static boolean isEnabled(Context context) {
        return ChargeLockConfigure.getCurrentConfigure().enable;
    }

    /** Whether the charger is connected, by the last battery reading. */
    public static boolean isConnected() {
        return AppDataManager.getInstance().isCharging();
    }

    public static boolean canShowChargeScreen(Context context) {
        return ConfContainerHolderSingleton.isChargeMonitorFunctionEnable()
                && new AppSettingsDb(context).isChargeMonitorOn();
    }
}
