/*
 * Decides whether to run the battery saver when its broadcast arrives, and if so opens
 * BatterySaverActivity once the running apps have loaded. onReceive checks three gates in order:
 * auto boost must be off, the API level must be M or lower, and auto saver must be on. It then
 * reloads AppDataManager and asks RunningAppLoader to load, passing a main-looper handler. When
 * that handler gets MSG_LOADED it calls saveRunningApps, which matches running packages against
 * the entries that are not excluded and stores the matches through SaverAppStore. The activity
 * starts only if at least one app matched.
 */
package com.zalrenex.eddeo.app.rcv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jyux.cejon.log.AppLog;
import com.zalrenex.eddeo.app.db.mod.AppDataManager;
import com.zalrenex.eddeo.app.db.mod.AppEntry;
import com.zalrenex.eddeo.app.db.mod.SaverAppStore;
import com.zalrenex.eddeo.app.db.mod.mm.RunningAppInfo;
import com.zalrenex.eddeo.app.db.mod.mm.RunningAppLoader;
import com.zalrenex.eddeo.config.AutoBoostConfig;
import com.zalrenex.eddeo.config.AutoSaverConfig;
import com.zalrenex.eddeo.ui.act.BatterySaverActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自动省电广播
 */
public class AutoSaverReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            return;
        }

        String action = intent.getAction();
        final Context appContext = context.getApplicationContext();

        AppLog.log("AutoSaverReceiver", "onReceive:" + action);

        // Auto boost takes precedence, so the saver never runs while it is on. PowerStateReceiver
        // makes the same choice when it sends the boost broadcast instead of the saver one.
        if (AutoBoostConfig.isEnabled(appContext)) {
            AppLog.log("AutoSaverReceiver", "auto boost enable do auto boost");
            return;
        }

        // Only API 23 (M) and below continue; on 24 or later the receiver returns before any
        // loading starts.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return;
        }

        if (!AutoSaverConfig.isEnabled(appContext)) {
            return;
        }

        final Intent saverIntent = new Intent(appContext, BatterySaverActivity.class);
        saverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        saverIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // Runs on the main looper, so saveRunningApps and the activity start happen on the main
        // thread; MSG_LOADED marks the running-app list as loaded.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                AppLog.log("AutoSaverReceiver", "msg.what = " + msg.what);

                switch (msg.what) {
                    // running apps loaded
                    case RunningAppLoader.MSG_LOADED: {
                        if (saveRunningApps()) {
                            AppLog.log("AutoSaverReceiver", "to show battery saver");
                            appContext.startActivity(saverIntent);
                        }
                    }
                }
            }
        };


        // The entries are reloaded before the running-app load is requested; saveRunningApps later
        // reads them through getEntries.
        AppDataManager.getInstance().reload();
        RunningAppLoader.INSTANCE.requestLoad(handler);
    }

    /**
     * Returns true only when at least one running package belongs to an entry that is not
     * excluded. It indexes the running apps by package name, then walks the entries in list order
     * and collects each matching RunningAppInfo and AppEntry into two parallel lists. Example:
     * running a, b and c against entries a (excluded), b and d gives one match, b, so both lists
     * hold b and the result is true. If two running infos share a package name, the later one wins
     * in the map.
     */
    private boolean saveRunningApps() {
        final List<AppEntry> apps = AppDataManager.getInstance().getEntries();
        List<AppEntry> saverApps = new ArrayList<>();

        Map<String, RunningAppInfo> presentApps = new HashMap<>();
        final List<RunningAppInfo> appInfos = new ArrayList<>();

        appInfos.addAll(RunningAppLoader.INSTANCE.getRunningApps());

        if (appInfos != null && appInfos.size() > 0) {
            for (RunningAppInfo app : appInfos) {
                presentApps.put(app.packageName, app);
            }
        }

        // The list is reused: once its contents are copied into the map it is emptied, then
        // refilled with only the matched infos.
        appInfos.clear();

        for (AppEntry app : apps) {
            if (!app.excluded && presentApps.containsKey(app.getPackageName())) {
                appInfos.add(presentApps.get(app.getPackageName()));
                saverApps.add(app);
            }
        }

        AppLog.log("AutoSaverReceiver", "saver apps:" + appInfos);

        if (appInfos != null && appInfos.size() > 0) {
            // Two things are stored, each through saveApps: the matched running infos, then the
            // encoded matched entries.
            SaverAppStore.saveApps(appInfos);
            SaverAppStore.saveApps(AutoSaverConfig.encode(saverApps));
            return true;
        }

        return false;
    }
}
