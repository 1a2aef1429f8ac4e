package com.zalrenex.eddeo.app.db.mod.nt;

import android.content.Context;

import com.kteh.ucxhx.databases.bean.CommLockInfo;
import com.kteh.ucxhx.lock.data.manager.CommLockInfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps whose notifications the cleaner handles: the launchable installed apps.
 */
public class NotificationAppRepository {
    private final Context context;

    public NotificationAppRepository(Context context) {
        this.context = context;
    }

    /** A new mutable list on every call; callers filter it in place. */
    public List<SCNotificationAppInfo> getAll() {
        List<SCNotificationAppInfo> apps = new ArrayList<>();
        for (CommLockInfo info : CommLockInfoManager.getInstance(context).getLockInfos()) {
            apps.add(new SCNotificationAppInfo(info.getPackageName()));
        }
        return apps;
    }
}
