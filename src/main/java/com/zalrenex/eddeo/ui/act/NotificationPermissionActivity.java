/*
 * Asks the user for notification-listener access. An intro animation plays, and when it ends an
 * animated button gets its click handler. A click with access already granted enables cleaning and
 * moves on to NotificationAppsActivity. Otherwise it opens the system listener settings for a
 * result and schedules handler message 3. onActivityResult repeats the access check, and the
 * listener service is started on each creation whether or not access exists yet.
 */
package com.zalrenex.eddeo.ui.act;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.log.AppLog;
import com.jyux.cejon.analytics.EventTracker;
import com.jyux.cejon.ServiceLauncher;
import com.zalrenex.eddeo.app.db.AppSettingsDb;
import com.zalrenex.eddeo.app.svc.NotificationListenerService;

public class NotificationPermissionActivity extends BaseActivity {
    private AppSettingsDb db;

    private void openNotificationAccessSettings() {
        EventTracker.logNotificationSettingsOpen(this, "HBUIDQY");
        Intent settingsIntent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        // Request code 4660 must match the check in onActivityResult, or returning from settings
        // will not be recognised.
        startActivityForResult(settingsIntent, 4660);
    }

    /**
     * Returns true when any enabled listener belongs to this package, whichever of its components
     * it is.
     */
    private boolean isNotificationAccessEnabled() {
        String packageName = getPackageName();
        // The setting holds colon-separated flattened component names of enabled listeners.
        final String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            // A value such as "a.b/a.b.S:c.d/c.d.T" splits into two names; any that fail to
            // unflatten come back null and are skipped. A null or empty setting returns false.
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; ++i) {
                ComponentName compName = ComponentName.unflattenFromString(names[i]);
                if (compName != null) {
                    if (TextUtils.equals(packageName, compName.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void startNotificationService() {
        ServiceLauncher.start(NotificationListenerService.class);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result code is ignored and access is re-read instead. If the user returns without
        // granting it, nothing happens and this screen stays.
        if (requestCode == 4660 && isNotificationAccessEnabled()) {
            if (db != null) {
                db.setNotificationCleanEnabled(true);
            }
            EventTracker.logNotificationCleanOn(this, "HBUIDQY");
            EventTracker.logNotificationAccessGranted(this, "HBUIDQY");
            Intent appsIntent = new Intent(this, NotificationAppsActivity.class);
            appsIntent.putExtra("entry_point", "notification_clean_prompt");
            startActivity(appsIntent);
            // Finishing keeps back navigation from returning to this prompt.
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("entry_point")) {
            EventTracker.logNotificationCleanEntry(this, intent.getStringExtra("entry_point"));
        }
        db = new AppSettingsDb(this);
        LottieAnimationView introAnimationView = (LottieAnimationView) findViewById(R.id.gv);
        // fromFileSync reads and parses the asset on the calling thread, here the main thread.
        introAnimationView.setComposition(LottieComposition.Factory.fromFileSync(this, "notification.json"));
        introAnimationView.playAnimation();
        // The button gets its composition and click handler only in onAnimationEnd, so it cannot
        // act before the intro finishes.
        introAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppLog.debug("devlog", "onAnimationEnd");
                LottieAnimationView openButton = (LottieAnimationView) findViewById(R.id.fn);
                openButton.setComposition(LottieComposition.Factory.fromFileSync(NotificationPermissionActivity.this, "btn_notif.json"));
                openButton.playAnimation();
                openButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.logNotificationCleanEntry(NotificationPermissionActivity.this, "HBUIDQY");
                        if (isNotificationAccessEnabled()) {
                            if (db != null) {
                                db.setNotificationCleanEnabled(true);
                            }
                            EventTracker.logNotificationCleanOn(NotificationPermissionActivity.this, "HBUIDQY");
                            AppLog.info("TRACE", "get the permission.......");
                            Intent appsIntent = new Intent(NotificationPermissionActivity.this, NotificationAppsActivity.class);
                            appsIntent.putExtra("entry_point", "notification_clean_prompt");
                            startActivity(appsIntent);
                            finish();
                        } else {
                            AppLog.info("TRACE", "no permission.......");
                            openNotificationAccessSettings();
                            // The inherited handler may be null. Any pending message 3 is removed
                            // first so only one is queued, then it is sent again after 500 ms.
                            if (handler != null) {
                                if (handler.hasMessages(3)) {
                                    handler.removeMessages(3);
                                }
                                handler.sendEmptyMessageDelayed(3, 500L);
                            }
                        }
                    }
                });
            }
        });
        // The listener service is started on every creation, before any access check.
        startNotificationService();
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

}
