/*
 * Holds one app's package name as an immutable value, set once by the constructor.
 */
package com.kteh.ucxhx.databases.bean;

/**
 * One launchable installed app.
 */
public class CommLockInfo {
    private final String packageName;

    public CommLockInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
