/*
 * Runs an automatic boost when its broadcast arrives, provided auto boost is enabled. The first
 * qualifying broadcast only activates auto boost and returns; later ones raise and report the
 * stored boost count and open a boost result screen. In direct mode BoostResultActivity2 opens at
 * once. Otherwise a main-looper handler waits for RunningAppLoader to report MSG_LOADED before
 * opening BoostResultActivity3.
 */
package com.zalrenex.eddeo.app.rcv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jyux.cejon.log.AppLog;
import com.jyux.cejon.analytics.EventTracker;
import com.zalrenex.eddeo.app.db.AppSettingsDb;
import com.zalrenex.eddeo.app.db.mod.mm.RunningAppLoader;
import com.zalrenex.eddeo.config.AutoBoostConfig;
import com.zalrenex.eddeo.ui.act.BoostResultActivity2;
import com.zalrenex.eddeo.ui.act.BoostResultActivity3;

/**
 * 自动优化广播
 */
public class FastBoostReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            return;
        }

        String action = intent.getAction();
        final Context appContext = context.getApplicationContext();

        AppLog.log("FastBoostReceiver", "onReceive:" + action);

        if (!AutoBoostConfig.isEnabled(appContext)) {
            AppLog.log("FastBoostReceiver", "auto boost disable");
            return;
        }

        // A broadcast that finds auto boost enabled but not yet activated only activates it, so
        // the boost itself runs on a later broadcast. ScreenStateReceiver also activates auto
        // boost on every screen-off.
        if (!AutoBoostConfig.isActivated(appContext)) {
            AutoBoostConfig.activate(appContext);
            return;
        }

        AppSettingsDb settings = new AppSettingsDb(appContext);
        int boostCount = settings.getBoostCount();
        // Clearing the pending flag is applied before the count is raised. The new count is set
        // afterwards, with no further apply or commit in this method.
        settings.setPendingBoost(false);
        settings.apply();

        // The stored count is read, incremented, saved and reported: a stored 4 becomes 5, and 5
        // is also what EventTracker receives.
        boostCount++;
        settings.setBoostCount(boostCount);


        EventTracker.track(appContext, boostCount);

        // Direct mode opens the result at once; otherwise it waits until running apps are loaded
        // (MSG_LOADED).
        if (AutoBoostConfig.isDirectMode(appContext)) {
            Intent resultIntent = new Intent(appContext, BoostResultActivity2.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Only the direct path tags the launch with the entry_point extra; the handler path
            // sets no extras.
            resultIntent.putExtra("entry_point", "DirectAutoBoost");
            context.startActivity(resultIntent);
        } else {
            final Intent resultIntent = new Intent(appContext, BoostResultActivity3.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            final Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    AppLog.log("FastBoostReceiver", "msg.what = " + msg.what);

                    switch (msg.what) {
                        // running apps loaded
                        case RunningAppLoader.MSG_LOADED: {
                            appContext.startActivity(resultIntent);
                            AppLog.log("FastBoostReceiver", "MSG_ON_GET_FINISHED");
                        }
                        break;
                    }
                }
            };

            RunningAppLoader.INSTANCE.requestLoad(handler);
        }


    }
}
