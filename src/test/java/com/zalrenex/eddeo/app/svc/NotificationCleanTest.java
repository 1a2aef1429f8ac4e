/*
 * Robolectric tests drive the notification-cleaning feature end to end: the permission screen, the
 * app list with its white-list switches, the listener service that removes notifications, and the
 * summary notification that reports a count. Helpers install fake packages and add them as
 * launcher entries through RunningApps, post notifications by adding them to the shadow's active
 * list and then calling onNotificationPosted, and read back which notifications remain and what
 * the summary says. The list screen loads its apps in an AsyncTask, so setUp makes such tasks run
 * inline before the service is created. Settings written by one screen are read back through
 * AppSettingsDb within the same test.
 */
package com.zalrenex.eddeo.app.svc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;

import com.just.cleaner.power.booster.master.R;
import com.zalrenex.eddeo.app.db.AppSettingsDb;
import com.zalrenex.eddeo.app.db.mod.mm.RunningApps;
import com.zalrenex.eddeo.ui.act.NotificationAppsActivity;
import com.zalrenex.eddeo.ui.act.NotificationPermissionActivity;
import com.zalrenex.eddeo.ui.adp.holder.AppListHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationCleanTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads back what the screens stored, such as whether cleaning is enabled.
     */
    private final AppSettingsDb settings = new AppSettingsDb(app);
    private NotificationListenerService service;

    @Before
    public void setUp() {
        // The app list loads in an AsyncTask: run it in place.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setupService creates the service and calls its onCreate, so the tests hold a live
        // instance whose shadow tracks active notifications.
        service = Robolectric.setupService(NotificationListenerService.class);
    }

    /** A launcher entry; the package is installed (with an icon and label) only when asked. */
    private void addApp(String pkg, boolean installed) {
        // An uninstalled package is still added as a launcher entry, so
        // uninstalledPackageDropsOutOfTheList can check that the list skips it.
        if (installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.nonLocalizedLabel = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
            shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(1));
        }
        RunningApps.addLauncher(pkg, null);
    }

    private void post(String pkg, int id) {
        // Both package arguments get the same name and the notification is empty; the id keeps two
        // posts from one package distinct.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, 0, 0,
                new Notification(), Process.myUserHandle(), null, 0);
        // The notification must already be active in the shadow, so a cancellation made in
        // onNotificationPosted removes it from what getActiveNotifications returns.
        shadowOf(service).addActiveNotification(sbn);
        service.onNotificationPosted(sbn);
    }

    /**
     * A package appears once per active notification, so duplicates are kept and the order follows
     * the shadow's list.
     */
    private List<String> activePackages() {
        List<String> packages = new ArrayList<>();
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            packages.add(sbn.getPackageName());
        }
        return packages;
    }

    /**
     * Returns the text of the posted notification with id 4140, or null when none is posted, for
     * example after it has been cancelled.
     */
    private CharSequence summaryText() {
        Notification summary = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(4140);
        return summary == null ? null : summary.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    private RecyclerView appList(Intent intent) {
        NotificationAppsActivity apps = Robolectric.buildActivity(NotificationAppsActivity.class, intent).setup().get();
        // Runs the work posted to the main looper, such as the app list coming back from its task,
        // before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = apps.findViewById(R.id.lg);
        // Without a measure and a layout of 480 by 2000 the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void grantedAccessCleansNotificationsOfAppsNotWhiteListed() {
        addApp("com.example.chat", true);
        addApp("com.example.news", true);
        // Puts this app's listener component into the enabled-listeners secure setting, so
        // notification access reads as granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationListenerService.class).flattenToString());

        NotificationPermissionActivity permission =
                Robolectric.buildActivity(NotificationPermissionActivity.class).setup().get();
        // The button works once the intro animation has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        permission.findViewById(R.id.fn).performClick();
        // With access granted, the tap must open the app list and store cleaning as enabled.
        Intent next = shadowOf(permission).getNextStartedActivity();
        assertEquals(NotificationAppsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, settings.isNotificationCleanEnabled());

        RecyclerView list = appList(next);
        // Two rows, one for each installed launcher entry.
        assertEquals(2, list.getAdapter().getItemCount());
        AppListHolder chat = (AppListHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("com.example.chat", chat.title.getText().toString());
        // Turns the white-list switch on for the chat row.
        chat.whiteSwitch.performClick();

        post("com.example.chat", 1);
        post("com.example.news", 2);
        post("com.example.news", 3);
        // Of three posts, only the white-listed chat one stays; both news notifications are
        // removed, so the summary counts 2.
        assertEquals(Collections.singletonList("com.example.chat"), activePackages());
        assertEquals("Notifications cleaned: 2", summaryText().toString());

        // The white list is kept: a new screen shows the switch on.
        chat = (AppListHolder) appList(next).findViewHolderForAdapterPosition(0);
        assertEquals(true, chat.whiteSwitch.isChecked());
    }

    @Test
    public void cleaningOffCleansAndPostsNothingAndTheSwitchPostsOrCancelsTheSummary() {
        // Cleaning is off by default, so the post stays active and no summary is posted.
        post("com.example.news", 1);
        assertEquals(Collections.singletonList("com.example.news"), activePackages());
        assertNull(summaryText());

        NotificationAppsActivity apps = Robolectric.buildActivity(NotificationAppsActivity.class).setup().get();
        SwitchCompat cleaning = apps.findViewById(R.id.kh);
        // Turning cleaning on posts the summary with a zero count and requests one listener
        // rebind.
        cleaning.performClick();
        assertEquals("Notifications cleaned: 0", summaryText().toString());
        assertEquals(1, ShadowNotificationListenerService.getRebindRequestCount());

        // Turning it off again cancels the summary and leaves later posts alone, so both news
        // notifications stay active.
        cleaning.performClick();
        assertEquals(false, settings.isNotificationCleanEnabled());
        assertNull(summaryText());
        post("com.example.news", 2);
        assertEquals(Arrays.asList("com.example.news", "com.example.news"), activePackages());
        assertNull(summaryText());
    }

    @Test
    public void uninstalledPackageDropsOutOfTheList() {
        // Cleaning is enabled straight in settings rather than through the permission screen.
        settings.setNotificationCleanEnabled(true);
        addApp("com.example.gone", false);
        addApp("com.example.chat", true);

        RecyclerView list = appList(new Intent(app, NotificationAppsActivity.class));
        // Both packages were added as launcher entries, but only the installed one gets a row.
        assertEquals(1, list.getAdapter().getItemCount());
        AppListHolder row = (AppListHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("com.example.chat", row.title.getText().toString());
    }
}
