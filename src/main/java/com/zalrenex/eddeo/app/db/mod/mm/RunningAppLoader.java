/*
 * Lists the running installed apps: it reads ActivityManager's process list, groups process ids by
 * package, and sums the memory of each installed package's processes. requestLoad runs this on a
 * new thread, stores the result in a volatile field and only then sends MSG_LOADED to the given
 * handler, so getRunningApps called after that message returns the new list. Before the first load
 * it returns an empty list. load can also be called directly, as RunningAppStore does, and then
 * blocks its caller.
 */
package com.zalrenex.eddeo.app.db.mod.mm;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;

import com.jyux.cejon.log.AppLog;
import com.zalrenex.eddeo.app.db.mod.AppDataManager;

import org.litepal.LitePalApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the running apps off the main thread; message 12 tells the caller they are ready.
 */
public enum RunningAppLoader {
    INSTANCE;

    public static final int MSG_LOADED = 12;

    private volatile List<RunningAppInfo> runningApps = new ArrayList<>();

    public void requestLoad(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The field is set before the message is sent, so the handler never reads the
                // previous list after MSG_LOADED.
                runningApps = load(LitePalApplication.getContext());
                handler.sendEmptyMessage(MSG_LOADED);
            }
        }).start();
    }

    /** The apps of the last load. */
    public List<RunningAppInfo> getRunningApps() {
        return runningApps;
    }

    /**
     * The installed apps other than this one that have a running process, each with the total PSS
     * of its processes. An excluded app (a system app) is left unchecked.
     */
    static List<RunningAppInfo> load(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();

        // package -> pids of its processes
        Map<String, List<Integer>> pids = new LinkedHashMap<>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // When pkgList is null the process name up to the first colon is used, e.g.
                // "com.example.app:remote" gives "com.example.app".
                String[] packages = process.pkgList != null ? process.pkgList
                        : new String[]{process.processName.split(":")[0]};
                for (String pkg : packages) {
                    // This app's own processes are left out.
                    if (pkg.equals(context.getPackageName())) {
                        continue;
                    }
                    // Packages keep the order their first process appears, and a package running
                    // two processes collects both pids.
                    if (!pids.containsKey(pkg)) {
                        pids.put(pkg, new ArrayList<Integer>());
                    }
                    pids.get(pkg).add(process.pid);
                }
            }
        }

        List<RunningAppInfo> apps = new ArrayList<>();
        for (Map.Entry<String, List<Integer>> entry : pids.entrySet()) {
            ApplicationInfo info;
            try {
                // A name that resolves to no installed app, such as a process name that is not a
                // package, is dropped.
                info = pm.getApplicationInfo(entry.getKey(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            int[] ids = new int[entry.getValue().size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = entry.getValue().get(i);
            }
            RunningAppInfo app = new RunningAppInfo();
            app.packageName = info.packageName;
            app.name = pm.getApplicationLabel(info).toString();
            app.icon = pm.getApplicationIcon(info);
            // One query covers all the package's pids; getTotalPss is in KB, so processes of 10000
            // and 2500 give memorySize 12500.
            Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(ids);
            if (memory != null) {
                for (Debug.MemoryInfo m : memory) {
                    app.memorySize += m.getTotalPss();
                }
            }
            // This app was skipped above, so here isExcluded leaves only system apps unchecked.
            app.checked = !AppDataManager.isExcluded(context, info);
            apps.add(app);
        }
        AppLog.d("RunningAppLoader", "running apps: " + apps);
        return apps;
    }
}
