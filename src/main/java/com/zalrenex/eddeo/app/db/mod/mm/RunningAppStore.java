package com.zalrenex.eddeo.app.db.mod.mm;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import com.jyux.cejon.log.AppLog;

import org.litepal.LitePalApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans the running apps and stops the checked ones, reporting to one handler: scan 0, 1 per app
 * (obj), 2; stop all at once 3, 4 per stopped app, 5; stop one by one 7 and 8 per app (obj, arg1
 * 0-based index, arg2 total).
 */
public enum RunningAppStore {
    INSTANCE;

    private volatile Handler handler;
    private volatile List<RunningAppInfo> scannedApps = new ArrayList<>();
    private final List<RunningAppInfo> killQueue = new ArrayList<>();
    private int next;

    /** Scans off the main thread. */
    public void startScan(Handler h) {
        handler = h;
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(0, null, 0, 0);
                List<RunningAppInfo> apps = RunningAppLoader.load(LitePalApplication.getContext());
                scannedApps = apps;
                for (RunningAppInfo app : apps) {
                    send(1, app, 0, 0);
                }
                send(2, null, 0, 0);
            }
        }).start();
    }

    /** Later messages go to h; starts a scan for it. */
    public void setHandler(Handler h) {
        startScan(h);
    }

    public List<RunningAppInfo> getScannedApps() {
        return scannedApps;
    }

    public void finishScan(List<RunningAppInfo> apps, Handler h) {
        handler = h;
        send(3, null, 0, 0);
        for (RunningAppInfo app : apps) {
            if (app.checked) {
                kill(app);
                send(4, app, 0, 0);
            }
        }
        send(5, null, 0, 0);
    }

    /** Queues at most max apps for killNext. */
    public synchronized void startKill(List<RunningAppInfo> apps, Handler h, int max) {
        handler = h;
        killQueue.clear();
        killQueue.addAll(apps.subList(0, Math.min(max, apps.size())));
        next = 0;
    }

    /** Stops the next queued app if it is checked, and reports it either way. */
    public synchronized void killNext() {
        if (next >= killQueue.size()) {
            return;
        }
        RunningAppInfo app = killQueue.get(next);
        if (app.checked) {
            kill(app);
        }
        send(7, app, next, killQueue.size());
        send(8, app, next, killQueue.size());
        next++;
    }

    public synchronized void finishKill() {
        killQueue.clear();
        next = 0;
    }

    private void kill(RunningAppInfo app) {
        AppLog.d("RunningAppStore", "kill " + app.packageName);
        ActivityManager am = (ActivityManager) LitePalApplication.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(app.packageName);
    }

    private void send(int what, Object obj, int arg1, int arg2) {
        Handler h = handler;
        if (h != null) {
            h.obtainMessage(what, arg1, arg2, obj).sendToTarget();
        }
    }
}
