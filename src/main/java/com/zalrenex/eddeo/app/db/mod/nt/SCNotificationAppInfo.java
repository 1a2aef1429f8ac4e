package com.zalrenex.eddeo.app.db.mod.nt;

import android.content.pm.ApplicationInfo;

import com.kteh.ucxhx.app.prefs.PrefsManager;

/**
 * An app in the notification cleaner's list. Its white-list flag is stored per package, so
 * notifications of a white-listed app are never cleaned.
 */
public class SCNotificationAppInfo {
    private final String packageName;
    private ApplicationInfo appInfo;
    private boolean sysApp;

    public SCNotificationAppInfo(String packageName) {
        this.packageName = packageName;
    }

    public static boolean isWhite(String packageName) {
        return PrefsManager.getInstance().getBoolean("nt_white_" + packageName, false);
    }

    public String getPackageName() {
        return packageName;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setSysApp(boolean sysApp) {
        this.sysApp = sysApp;
    }

    public boolean isWhite() {
        return isWhite(packageName);
    }

    public void setWhite(boolean white) {
        PrefsManager.getInstance().putBoolean("nt_white_" + packageName, white);
    }
}
