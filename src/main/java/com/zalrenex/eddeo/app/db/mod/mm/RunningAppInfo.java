package com.zalrenex.eddeo.app.db.mod.mm;

import android.graphics.drawable.Drawable;

/**
 * An installed app with a running process. Only checked apps are stopped.
 */
public class RunningAppInfo {
    public String packageName;
    public String name;
    public Drawable icon;
    // KB
    public int memorySize;
    public boolean checked;

    @Override
    public String toString() {
        return packageName + "(" + memorySize + "KB" + (checked ? ", checked)" : ")");
    }
}
