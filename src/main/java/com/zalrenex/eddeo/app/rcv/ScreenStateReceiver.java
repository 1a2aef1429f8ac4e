/*
 * Responds to the screen turning on and off for the charging lock screen. Screen-on opens
 * ChargingLockActivity when the lock is enabled and ScreenLockConfig reports a connection.
 * Screen-off preloads the lock-screen ad under the same conditions and always activates auto
 * boost. Broadcasts that reach the end of onReceive trigger a remote config refresh.
 */
package com.zalrenex.eddeo.app.rcv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jyux.cejon.ads.AdLoader;
import com.jyux.cejon.log.AppLog;
import com.jyux.cejon.remoteconf.ConfContainerHolderSingleton;
import com.zalrenex.eddeo.app.db.AppSettingsDb;
import com.zalrenex.eddeo.config.AutoBoostConfig;
import com.zalrenex.eddeo.config.ScreenLockConfig;
import com.zalrenex.eddeo.ui.act.ChargingLockActivity;

public class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            return;
        }

        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        final AppSettingsDb settings = new AppSettingsDb(context);
        AppLog.log("ScreenStateReceiver", "onReceive ScreenStateReceiver:" + action + ",is screen Lock enabled:" + settings.isScreenLockEnabled());

        if (action.equals(Intent.ACTION_SCREEN_ON)) {

            if (!ScreenLockConfig.isEnabled(context) || !settings.isScreenLockEnabled()) {
                return;
            }

            if (!ScreenLockConfig.isConnected()) {
                return;
            }

            ChargingLockActivity.start(context);

        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            // The ad is loaded on screen-off so it is ready before the next screen-on opens the
            // lock activity.
            if (ScreenLockConfig.isEnabled(context) && settings.isScreenLockEnabled() && ScreenLockConfig.isConnected()) {
                AdLoader loader = AdLoader.getLoader(context, AdLoader.PLACEMENT);
                loader.load(context.getApplicationContext(), com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
            }
            // Runs on every screen-off, whatever the lock settings, so the next FastBoostReceiver
            // broadcast performs a boost rather than only activating.
            AutoBoostConfig.activate(context);
        }

        // Reached on screen-off, on any other action, and on screen-on only when the lock activity
        // was started; the early returns above skip it.
        ConfContainerHolderSingleton.triggerRefresh();
    }
}
