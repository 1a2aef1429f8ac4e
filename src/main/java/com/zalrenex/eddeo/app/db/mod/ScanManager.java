package com.zalrenex.eddeo.app.db.mod;

import android.os.Environment;

import com.jyux.cejon.log.AppLog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds junk on shared storage (app caches under Android/data, .thumbnails folders, *.tmp and
 * *.log files) off the main thread, keeps what it found with a selection flag each, and deletes
 * the selected items.
 */
public class ScanManager {

    /** Posted on EventBus when a scan ends. */
    public static class ScanFinishedEvent {
    }

    /** A junk file or folder; selected by default. */
    public static class JunkItem {
        public final String path;
        public final long size;
        public boolean selected = true;

        JunkItem(File file, long size) {
            this.path = file.getPath();
            this.size = size;
        }
    }

    private static ScanManager instance;

    private List<JunkItem> items = new ArrayList<>();
    private boolean scanning;
    private volatile boolean scanFinished;

    public static synchronized ScanManager getInstance() {
        if (instance == null) {
            instance = new ScanManager();
        }
        return instance;
    }

    /** Starts a scan unless one is running; the one running posts its event to every subscriber. */
    public synchronized void startScan() {
        if (scanning) {
            return;
        }
        scanning = true;
        scanFinished = false;
        items = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File root = Environment.getExternalStorageDirectory();
                List<JunkItem> found = new ArrayList<>();
                walk(root, new File(root, "Android/data"), found);
                synchronized (ScanManager.this) {
                    items = found;
                    scanning = false;
                    scanFinished = true;
                }
                AppLog.d("ScanManager", "scan finished, items " + found.size());
                EventBus.getDefault().post(new ScanFinishedEvent());
            }
        }).start();
    }

    private void walk(File dir, File appDataDir, List<JunkItem> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName();
            if (f.isDirectory()) {
                if (name.equals(".thumbnails")
                        || name.equals("cache") && appDataDir.equals(f.getParentFile().getParentFile())) {
                    add(f, found);
                } else {
                    walk(f, appDataDir, found);
                }
            } else if (name.endsWith(".tmp") || name.endsWith(".log")) {
                add(f, found);
            }
        }
    }

    private static void add(File f, List<JunkItem> found) {
        long size = sizeOf(f);
        // An empty file or folder frees nothing.
        if (size > 0) {
            found.add(new JunkItem(f, size));
        }
    }

    private static long sizeOf(File f) {
        File[] files = f.listFiles();
        if (files == null) {
            return f.length();
        }
        long size = 0;
        for (File child : files) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File f) {
        File[] files = f.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        if (!f.delete()) {
            AppLog.d("ScanManager", "could not delete " + f);
        }
    }

    public boolean isScanFinished() {
        return scanFinished;
    }

    public synchronized List<JunkItem> getItems() {
        return new ArrayList<>(items);
    }

    public synchronized long getSelectedSize() {
        long size = 0;
        for (JunkItem item : items) {
            if (item.selected) {
                size += item.size;
            }
        }
        return size;
    }

    public synchronized void setSelected(JunkItem item, boolean selected) {
        item.selected = selected;
    }

    /** Deletes the selected items (call off the main thread) and returns the bytes they held. */
    public long clean() {
        List<JunkItem> selected = new ArrayList<>();
        synchronized (this) {
            for (JunkItem item : items) {
                if (item.selected) {
                    selected.add(item);
                }
            }
            items.removeAll(selected);
        }
        long freed = 0;
        for (JunkItem item : selected) {
            File f = new File(item.path);
            delete(f);
            // What could not be deleted still holds its bytes.
            freed += item.size - sizeOf(f);
        }
        return freed;
    }
}
