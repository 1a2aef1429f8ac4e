package com.zalrenex.eddeo.app.db.mod.mm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Debug;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test set-up of running apps: two user apps and a system app, each installed with a launcher
 * activity and one process. The shadow gives their memory and records every app stopped.
 */
public class RunningApps {
    public static final String GAME = "com.example.game";
    public static final String CHAT = "com.example.chat";
    public static final String SYSTEM = "com.android.sysapp";

    public static final List<String> killed = new ArrayList<>();
    public static final Map<Integer, Integer> pssKb = new HashMap<>();

    /** GAME 20000 KB (pid 101), CHAT 10000 KB (checked apps: 29.3 MB), SYSTEM 5000 KB. */
    public static void install() {
        killed.clear();
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        processes.add(app(GAME, false, 101, 20000));
        processes.add(app(CHAT, false, 102, 10000));
        processes.add(app(SYSTEM, true, 103, 5000));
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    private static ActivityManager.RunningAppProcessInfo app(String pkg, boolean system, int pid, int kb) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        addLauncher(pkg, ai);
        pssKb.put(pid, kb);
        return new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[]{pkg});
    }

    /** Registers a launcher activity of pkg, with its application info when one is given. */
    public static void addLauncher(String pkg, ApplicationInfo ai) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = ai;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
    }

    /** Lets the loading threads and the main looper (100 ms of clock a step) run until done. */
    public static void settle(BooleanSupplier done) {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** With ShadowChoreographer paused, runs the frames of the next millis, 20 ms apart. */
    public static void frames(int millis) {
        for (int t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Implements(ActivityManager.class)
    public static class ShadowAm extends ShadowActivityManager {
        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
        }

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPss = pssKb.get(pids[i]);
            }
            return infos;
        }
    }
}
