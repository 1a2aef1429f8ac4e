package com.zalrenex.eddeo.config;

import android.content.Context;
import android.text.TextUtils;

import com.zalrenex.eddeo.app.db.AppSettingsDb;
import com.zalrenex.eddeo.app.db.mod.AppEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Auto saver is the SDK 23 and lower form of auto boost, so it follows the same user switch.
 */
public class AutoSaverConfig {

    public static boolean isEnabled(Context context) {
        return new AppSettingsDb(context).isAutoBoostOn();
    }

    /** The apps' package names joined by commas. */
    public static String encode(List<AppEntry> apps) {
        List<String> names = new ArrayList<>();
        for (AppEntry app : apps) {
            names.add(app.getPackageName());
        }
        return TextUtils.join(",", names);
    }
}
