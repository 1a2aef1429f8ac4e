/*
 * Robolectric tests cover screens that depend on usage access: the app manager list, the usage and
 * feature guides, and the cooler. installApps puts three packages into the shadow package manager,
 * one flagged as a system app, each with a running process, and setUsageAccess switches this app's
 * usage-stats app-op. tapForSettings and returnFromSettings model the round trip to the system
 * usage-access settings: the tap must start that settings action, and the return delivers a
 * cancelled result, runs the main looper and reports the next screen started. Tests change the
 * app-op mode between the tap and the return to stand for a grant or a denial made in the
 * settings.
 */
package com.zalrenex.eddeo.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppManagerCoolerTest {

    private static final String ONE = "com.example.one";
    private static final String TWO = "com.example.two";
    /**
     * The system-flagged package, which the tests expect to be neither listed nor stopped.
     */
    private static final String SYSTEM = "com.android.sysapp";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Two user apps and one system app, each with a running process. */
    private void installApps() {
        // Process ids follow the list size, so the three processes get 100, 101 and 102.
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String pkg : new String[]{ONE, TWO, SYSTEM}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            // Only SYSTEM gets FLAG_SYSTEM; the two example packages count as user apps.
            info.applicationInfo.flags = pkg.equals(SYSTEM) ? ApplicationInfo.FLAG_SYSTEM : 0;
            shadowOf(app.getPackageManager()).installPackage(info);
            ActivityManager.RunningAppProcessInfo process =
                    new ActivityManager.RunningAppProcessInfo(pkg, 100 + processes.size(), new String[]{pkg});
            processes.add(process);
        }
        // setProcesses replaces the shadow's whole running-process list with these three.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    private void setUsageAccess(boolean allowed) {
        // The mode is set for this app's own uid and package; MODE_IGNORED, not MODE_ALLOWED,
        // marks access as refused.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /** Taps the view, checks it opened the usage-access settings and returns that request. */
    private static Intent tapForSettings(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        // Fails the test if the tap opened anything other than the usage-access settings.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, request.getAction());
        return request;
    }

    private static Intent returnFromSettings(Activity activity, Intent request) {
        // The result is always RESULT_CANCELED with no data, so only the app-op mode, not the
        // result code, can tell a grant from a denial.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the return started no screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void appManagerListsUserAppsAndRebuildsOnlyOnGrant() {
        installApps();
        setUsageAccess(false);
        UsagePermissionActivity activity = Robolectric.buildActivity(UsagePermissionActivity.class).setup().get();

        ListView list = activity.findViewById(R.id.app_list);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter's items are ApplicationInfo objects, so each row yields its package
            // name.
            listed.add(((ApplicationInfo) list.getAdapter().getItem(i)).packageName);
        }
        // Neither the system app nor this app is listed.
        assertEquals(new HashSet<>(Arrays.asList(ONE, TWO)), new HashSet<>(listed));
        // Binds the row for TWO and taps its uninstall view, which must send ACTION_DELETE with a
        // package: URI for that package.
        list.getAdapter().getView(listed.indexOf(TWO), null, list).findViewById(R.id.app_uninstall).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + TWO, uninstall.getDataString());

        // The settings open; a second later BaseActivity's hint shows.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("AMFragment");
        Intent request = tapForSettings(activity, R.id.usage_access);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.hint_usage_access), ShadowToast.getTextOfLatestToast());

        returnFromSettings(activity, request);
        // Returning without a grant keeps the same fragment instance.
        assertSame(fragment, activity.getSupportFragmentManager().findFragmentByTag("AMFragment"));

        setUsageAccess(true);
        returnFromSettings(activity, tapForSettings(activity, R.id.usage_access));
        // After a grant the return replaces the fragment and hides the usage_access view.
        assertNotSame(fragment, activity.getSupportFragmentManager().findFragmentByTag("AMFragment"));
        assertEquals(View.GONE, activity.findViewById(R.id.usage_access).getVisibility());
    }

    @Test
    public void usageGuideButtonWorksOnceItsAnimationEndsAndAGrantFinishesIt() {
        setUsageAccess(false);
        Intent start = new Intent(app, UsageGuideActivity.class).putExtra("feature", app.getString(R.string.a8));
        UsageGuideActivity guide = Robolectric.buildActivity(UsageGuideActivity.class, start).setup().get();
        // Three seconds of clock time let the entrance animation end before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent request = tapForSettings(guide, R.id.gq);
        setUsageAccess(true);
        returnFromSettings(guide, request);
        // A grant found on return closes the guide.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void coolerGuideOpensCoolerOnGrantOrSkipNotOnDeny() {
        setUsageAccess(false);
        Intent start = new Intent(app, FeatureGuideActivity.class).putExtra("feature", app.getString(R.string.ct));
        FeatureGuideActivity guide = Robolectric.buildActivity(FeatureGuideActivity.class, start).setup().get();
        // With access still refused, returning starts nothing and the guide stays open.
        assertEquals(null, returnFromSettings(guide, tapForSettings(guide, R.id.gq)));
        assertEquals(false, guide.isFinishing());

        setUsageAccess(true);
        Intent next = returnFromSettings(guide, tapForSettings(guide, R.id.gq));
        // A grant on return opens the cooler and finishes the guide.
        assertEquals(CoolerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        setUsageAccess(false);
        // A fresh guide, still without access, is used to check the R.id.pb tap on its own.
        guide = Robolectric.buildActivity(FeatureGuideActivity.class, start).setup().get();
        guide.findViewById(R.id.pb).performClick();
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(CoolerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void coolerShowsTheTemperatureAndStopsTheRunningApps() throws InterruptedException {
        installApps();
        // EXTRA_TEMPERATURE is in tenths of a degree, so 415 must show as 41.5 °C; the broadcast
        // is sticky so a screen created later can still read it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 415));
        CoolerActivity cooler = Robolectric.buildActivity(CoolerActivity.class).setup().get();
        assertEquals("41.5 °C", ((TextView) cooler.findViewById(R.id.cooler_temp)).getText().toString());

        cooler.findViewById(R.id.cooler_btn).performClick();
        TextView result = cooler.findViewById(R.id.cooler_result);
        // The result comes back from background work: up to 1000 rounds of 10 ms, about ten
        // seconds, each idling the main looper, until the text starts with Apps.
        for (int i = 0; i < 1000 && !result.getText().toString().startsWith("Apps"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The system app is not stopped.
        assertEquals("Apps stopped: 2", result.getText().toString());
        // getBackgroundPackage keeps only the latest package passed to killBackgroundProcesses;
        // the test does not pin the order, so either user app is accepted.
        String last = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
        assertTrue(last.equals(ONE) || last.equals(TWO));
    }
}
