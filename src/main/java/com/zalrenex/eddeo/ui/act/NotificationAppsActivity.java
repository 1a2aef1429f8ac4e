/*
 * Shows the notification-cleaning switch and, while cleaning is on, the list of apps held by the
 * notification app repository. onCreate wires the views, syncs the switch and list visibility with
 * the stored setting, then starts a background task. The task resolves each stored package through
 * PackageManager and drops entries it cannot resolve. It also marks system apps and records how
 * many kept entries are white before handing the list to the adapter.
 */
package com.zalrenex.eddeo.ui.act;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;
import com.kteh.ucxhx.app.prefs.PrefsManager;
import com.zalrenex.eddeo.app.db.AppSettingsDb;
import com.zalrenex.eddeo.app.db.mod.nt.NotificationAppRepository;
import com.zalrenex.eddeo.app.db.mod.nt.NotificationCleaner;
import com.zalrenex.eddeo.app.db.mod.nt.SCNotificationAppInfo;
import com.zalrenex.eddeo.ui.adp.AppListAdapter;
import com.jyux.cejon.analytics.EventTracker;

import java.util.Iterator;
import java.util.List;

public class NotificationAppsActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private PackageManager packageManager;
    private LoadAppsTask loadTask;
    /**
     * Created once in initRecyclerView and filled by LoadAppsTask.onPostExecute, so it must exist
     * before loadApps runs.
     */
    private AppListAdapter adapter;
    private NotificationAppRepository notificationAppRepository;
    private AppSettingsDb db;
    private TextView statusText;

    private void loadApps() {
        loadTask = new LoadAppsTask();
        // THREAD_POOL_EXECUTOR runs this task in parallel instead of queuing it behind other
        // AsyncTasks on the default serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Hiding the list with GONE frees its layout space while cleaning is off; the list is still
     * loaded either way.
     */
    private void updateToggleState(boolean enabled) {
        if (enabled) {
            statusText.setText("ON");
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            statusText.setText("OFF");
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // An existing adapter is reused so that data already set on it survives another call.
        if (adapter == null) {
            adapter = new AppListAdapter(this);
        }
        recyclerView.setAdapter(adapter);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u);
        Toolbar toolbar = findViewById(R.id.oq);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.ju);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        packageManager = getPackageManager();
        notificationAppRepository = new NotificationAppRepository(this);
        db = new AppSettingsDb(this);
        recyclerView = findViewById(R.id.lg);
        statusText = findViewById(R.id.ka);
        SwitchCompat cleanSwitch = findViewById(R.id.kh);
        // The stored state is applied before the listener is attached, so this setChecked does not
        // write to the database, start the cleaner or log an event.
        boolean isEnabled = db.isNotificationCleanEnabled();
        cleanSwitch.setChecked(isEnabled);
        updateToggleState(isEnabled);

        cleanSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    db.setNotificationCleanEnabled(true);
                    updateToggleState(true);
                    // Enabling also starts the cleaner singleton; disabling does not stop it here
                    // and only clears its notification.
                    NotificationCleaner.getInstance(NotificationAppsActivity.this).start();
                    EventTracker.logNotificationCleanOn(NotificationAppsActivity.this, "KPNXSHY");
                } else {
                    db.setNotificationCleanEnabled(false);
                    updateToggleState(false);
                    // Turning cleaning off also removes the cleaner's notification.
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(NotificationCleaner.NOTIFICATION_ID);
                    EventTracker.logNotificationCleanOff(NotificationAppsActivity.this, "KPNXSHY");
                }
            }
        });
        initRecyclerView();
        loadApps();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (!isFinishing() && !stopped) {
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }


    private class LoadAppsTask extends AsyncTask<Void, Void, List<SCNotificationAppInfo>> {
        @Override
        protected List<SCNotificationAppInfo> doInBackground(Void... params) {
            // An explicit iterator lets entries be removed while walking the list.
            List<SCNotificationAppInfo> applications =
                    notificationAppRepository.getAll();
            Iterator<SCNotificationAppInfo> iterator = applications.iterator();
            int lockNum = 0;
            while (iterator.hasNext()) {
                ApplicationInfo applicationInfo = null;
                SCNotificationAppInfo scNotificationAppInfo = iterator.next();
                try {
                    // GET_UNINSTALLED_PACKAGES also matches packages uninstalled with their data
                    // kept.
                    applicationInfo = packageManager.getApplicationInfo(
                            scNotificationAppInfo.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
                    // Drop packages that cannot be resolved or have no icon.
                    if (applicationInfo == null || packageManager.getApplicationIcon(applicationInfo) == null) {
                        iterator.remove();
                    } else {
                        scNotificationAppInfo.setAppInfo(applicationInfo);
                        // The FLAG_SYSTEM bit decides the system-app mark for every kept entry.
                        if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            scNotificationAppInfo.setSysApp(true);
                        } else {
                            scNotificationAppInfo.setSysApp(false);
                        }
                        // Only kept entries are counted. For example, with 5 stored entries, 1 not
                        // found and 2 of the remaining 4 white, lockNum is 2 and the list holds 4.
                        if (scNotificationAppInfo.isWhite()) {
                            lockNum++;
                        }
                    }
                } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                    nameNotFoundException.printStackTrace();
                    // A package that is no longer installed is removed from the returned list
                    // instead of failing the whole load.
                    iterator.remove();
                }
            }
            // The count is written on every load, including zero, replacing the earlier value.
            PrefsManager.getInstance().putInt("lock_faviter_num", lockNum);
            return applications;
        }

        @Override
        protected void onPostExecute(List<SCNotificationAppInfo> list) {
            super.onPostExecute(list);
            // onPostExecute runs on the main thread, where the adapter may update the
            // RecyclerView.
            adapter.setData(list);
        }
    }

}
