package com.zalrenex.eddeo.config;

import android.content.Context;

import com.jyux.cejon.log.AppLog;
import com.jyux.cejon.remoteconf.config.AutoBoostConfigure;
import com.zalrenex.eddeo.app.db.AppSettingsDb;

/**
 * Auto boost: on when the remote configuration allows it and the user switched it on.
 */
public class AutoBoostConfig {

    public static boolean isEnabled(Context context) {
        return AutoBoostConfigure.getCurrentConfigure().enable && new AppSettingsDb(context).isAutoBoostOn();
    }

    /** Marks a boost as pending once the configured interval has passed since the last one. */
    public static void activate(Context context) {
        if (!isEnabled(context)) {
            return;
        }
        AppSettingsDb settings = new AppSettingsDb(context);
        long since = System.currentTimeMillis() - settings.getLastBoostTime();
        if (since >= AutoBoostConfigure.getCurrentConfigure().interval) {
            AppLog.log("AutoBoostConfig", "activated, last boost " + since + " ms ago");
            settings.setPendingBoost(true);
        }
    }

    public static boolean isActivated(Context context) {
        return new AppSettingsDb(context).isPendingBoost();
    }

    public static boolean isDirectMode(Context context) {
        return AutoBoostConfigure.getCurrentConfigure().directMode;
    }
}
