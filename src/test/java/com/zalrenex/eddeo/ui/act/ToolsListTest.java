/*
 * Robolectric tests of the tools list in ItemListActivity and of ViewHolderFactory, which turns a
 * row type into its holder. openTools builds the screen and lays out its RecyclerView tall enough
 * for every row to get a holder. tap clicks a row and pops the intent it started. setUsageAccess
 * sets the usage-stats app op that the App Manager and CPU Cooler rows check. The last two cases
 * build holders straight from the factory under a live activity.
 */
package com.zalrenex.eddeo.ui.act;

import static com.zalrenex.eddeo.app.db.mod.mm.RunningApps.addLauncher;
import static com.zalrenex.eddeo.app.db.mod.mm.RunningApps.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.just.cleaner.power.booster.master.R;
import com.zalrenex.eddeo.ui.adp.holder.AppListHolder;
import com.zalrenex.eddeo.ui.view.adapter.ViewHolderFactory;
import com.zalrenex.eddeo.ui.view.adapter.holder.AdHolderPlain;
import com.zalrenex.eddeo.ui.view.adapter.holder.AnimatedHeaderHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.AppnextAdHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.ColoredBannerHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.ColoredHeaderHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.FacebookAdHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.FrameHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.InstalledAppsHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.LayoutHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.NativeAdWithRatingHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.ProgressBannerHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.RatedMediaAdHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.WemobAdHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ToolsListTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ItemListActivity tools;
    private RecyclerView cards;

    private void openTools() {
        tools = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        cards = tools.findViewById(R.id.lg);
        // A 480 by 5000 pixel layout puts every row on screen. findViewHolderForAdapterPosition
        // gives null for any row that was not laid out.
        cards.measure(0, 0);
        cards.layout(0, 0, 480, 5000);
    }

    private Intent tap(int position) {
        // Each call consumes one started intent, so the next tap reads only its own.
        cards.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(tools).getNextStartedActivity();
    }

    private void setUsageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Sets the usage-stats op for this app's own uid and package. MODE_IGNORED stands for
        // access not granted and MODE_ALLOWED for granted.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void eachCardOpensItsFeatureAndTheUsageGuideWhileAccessIsMissing() {
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        openTools();
        // Screens are listed by row position. While access is missing, rows 2 and 3 open a guide
        // and pass their own name in the "feature" extra.
        Class<?>[] screens = {BoostActivity.class, HomeActivity2.class, UsageGuideActivity.class,
                FeatureGuideActivity.class, NotificationPermissionActivity.class, ChargeLockEnableActivity.class};
        assertEquals(screens.length, cards.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            Intent opened = tap(i);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            if (i == 2) {
                assertEquals("App Manager", opened.getStringExtra("feature"));
            } else if (i == 3) {
                assertEquals("CPU Cooler", opened.getStringExtra("feature"));
            }
        }
        ColoredHeaderHolder cooler = (ColoredHeaderHolder) cards.findViewHolderForAdapterPosition(3);
        assertEquals("CPU Cooler", cooler.title.getText().toString());

        // The mode changes without reopening the screen, so rows 2 and 3 must check access at
        // click time rather than when they are bound.
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        assertEquals(UsagePermissionActivity.class.getName(), tap(2).getComponent().getClassName());
        assertEquals(CoolerActivity.class.getName(), tap(3).getComponent().getClassName());
    }

    @Test
    public void appPreviewSkipsAnAppWithoutIconAndStopsAtFour() {
        // Six packages are installed, and app1 has no icon set. So the four icon slots should hold
        // app0, app2, app3 and app4, and app5 is left out. Each ColorDrawable is a distinct
        // object, which lets assertSame check that the row shows the very drawable the package
        // manager returns.
        Drawable[] icons = new Drawable[6];
        for (int i = 0; i < 6; i++) {
            String pkg = "com.example.app" + i;
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
            if (i != 1) {
                icons[i] = new ColorDrawable(i);
                shadowOf(app.getPackageManager()).setApplicationIcon(pkg, icons[i]);
            }
            addLauncher(pkg, null);
        }
        openTools();
        // The App Manager row sits at position 2, as in the first test.
        InstalledAppsHolder appManager = (InstalledAppsHolder) cards.findViewHolderForAdapterPosition(2);
        assertSame(icons[0], appManager.appIcons[0].getDrawable());
        assertSame(icons[2], appManager.appIcons[1].getDrawable());
        assertSame(icons[3], appManager.appIcons[2].getDrawable());
        assertSame(icons[4], appManager.appIcons[3].getDrawable());
    }

    @Test
    public void everyFactoryTypeBuildsItsHolderAndAnUnknownTypeGivesNull() {
        ViewGroup parent = new FrameLayout(Robolectric.buildActivity(ItemListActivity.class).setup().get());
        // types and holders are parallel arrays of 28 entries each, so an entry added to one needs
        // its partner at the same index. Some types share a holder: 4, 1004, 3 and 15 all give
        // FacebookAdHolder, and 8 and 1008 both give FrameHolder. Among 100 to 106, type 102 gives
        // InstalledAppsHolder and 106 gives AppListHolder.
        int[] types = {0, 2, -1, 9, 11, 12, 4, 1004, 3, 15, 100, 101, 103, 104, 105, 102, 106, 8, 1008,
                10, 16, 17, 18, 19, 22, 24, 21, 23};
        Class<?>[] holders = {AnimatedHeaderHolder.class, ColoredBannerHolder.class, LayoutHolder.class,
                ProgressBannerHolder.class, ProgressBannerHolder.class, ProgressBannerHolder.class,
                FacebookAdHolder.class, FacebookAdHolder.class, FacebookAdHolder.class, FacebookAdHolder.class,
                ColoredHeaderHolder.class, ColoredHeaderHolder.class, ColoredHeaderHolder.class,
                ColoredHeaderHolder.class, ColoredHeaderHolder.class, InstalledAppsHolder.class,
                AppListHolder.class, FrameHolder.class, FrameHolder.class, AdHolderPlain.class,
                AppnextAdHolder.class, AppnextAdHolder.class, WemobAdHolder.class, WemobAdHolder.class,
                NativeAdWithRatingHolder.class, NativeAdWithRatingHolder.class,
                RatedMediaAdHolder.class, RatedMediaAdHolder.class};
        for (int i = 0; i < types.length; i++) {
            assertEquals("type " + types[i], holders[i], ViewHolderFactory.createViewHolder(parent, types[i]).getClass());
        }
        // Types 7 and 107 fall between listed types and give no holder at all.
        assertNull(ViewHolderFactory.createViewHolder(parent, 7));
        assertNull(ViewHolderFactory.createViewHolder(parent, 107));
    }

    @Test
    public void rowLoopsRunOnlyOnScreenAndANullAppnextAdRegistersNothing() {
        // Frames come only as the clock is moved on; the endless loops run twice here.
        ShadowChoreographer.setPaused(true);
        ViewGroup parent = Robolectric.buildActivity(ItemListActivity.class).setup().get().findViewById(android.R.id.content);
        // Per the factory table, type 0 builds an AnimatedHeaderHolder and type 16 an
        // AppnextAdHolder.
        RecyclerView.ViewHolder header = ViewHolderFactory.createViewHolder(parent, 0);
        AppnextAdHolder ad = (AppnextAdHolder) ViewHolderFactory.createViewHolder(parent, 16);
        parent.addView(header.itemView);
        parent.addView(ad.itemView);
        frames(1000);
        // The animators are read from private fields by name. Renaming pulseAnimator or
        // shimmerAnimator in the holders breaks this test.
        Animator pulse = ReflectionHelpers.getField(header, "pulseAnimator");
        Animator shimmer = ReflectionHelpers.getField(ad, "shimmerAnimator");
        assertTrue(pulse.isRunning() && shimmer.isRunning());

        // Detaching stops both loops at once. Attaching again restarts the shimmer without any
        // frames passing, so the animations follow window attach and detach.
        parent.removeAllViews();
        assertFalse(pulse.isRunning() || shimmer.isRunning());
        parent.addView(ad.itemView);
        assertTrue(shimmer.isRunning());

        // A null ad with false must return without throwing; no assertion follows.
        ad.bindClickableViews(null, false);
    }
}
