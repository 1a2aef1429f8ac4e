package com.zalrenex.eddeo.app.db.mod;

import android.text.TextUtils;

import com.zalrenex.eddeo.app.db.mod.mm.RunningAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The running apps that auto saver found, kept for the battery saver screen it opens next.
 */
public class SaverAppStore {
    private static List<RunningAppInfo> runningApps = new ArrayList<>();
    private static String encodedApps = "";

    public static void saveApps(List<RunningAppInfo> apps) {
        runningApps = new ArrayList<>(apps);
    }

    /** Package names joined by commas (AutoSaverConfig.encode). */
    public static void saveApps(String encoded) {
        encodedApps = encoded;
    }

    public static List<RunningAppInfo> getRunningApps() {
        return runningApps;
    }

    public static int getAppCount() {
        return TextUtils.isEmpty(encodedApps) ? 0 : encodedApps.split(",").length;
    }
}
