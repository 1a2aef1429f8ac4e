package com.zalrenex.eddeo.app.db.mod;

/**
 * A launchable installed app. Excluded apps (this app and system apps) are never stopped.
 */
public class AppEntry {
    private final String packageName;
    public boolean excluded;

    public AppEntry(String packageName, boolean excluded) {
        this.packageName = packageName;
        this.excluded = excluded;
    }

    public String getPackageName() {
        return packageName;
    }
}
