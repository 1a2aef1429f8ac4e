/*
 * Robolectric tests of the launch path and the home screen. They check that the launcher activity
 * hands over to HomeActivity after its timer and adds one to the stored launch count. Each home
 * button starts its own screen. An intent_goto extra makes HomeActivity start BoostActivity,
 * passing entry_point through, and not again after a recreate.
 */
package com.zalrenex.eddeo;

import android.content.Intent;

import com.just.cleaner.power.booster.master.R;
import com.zalrenex.eddeo.app.db.AppSettingsDb;
import com.zalrenex.eddeo.ui.act.BoostActivity;
import com.zalrenex.eddeo.ui.act.HomeActivity;
import com.zalrenex.eddeo.ui.act.HomeActivity2;
import com.zalrenex.eddeo.ui.act.ItemListActivity;
import com.zalrenex.eddeo.ui.act.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherReachesHomeAndCountsTheLaunch() {
        // Seeding a count of 1 means the later expectation of 2 shows that exactly one launch was
        // added.
        new AppSettingsDb(RuntimeEnvironment.getApplication()).setLaunchCount(1);

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Moves the main looper six seconds ahead so the launcher's delayed hand-off has run
        // before the started activity is read.
        idleMainLooper(6, TimeUnit.SECONDS);

        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, new AppSettingsDb(RuntimeEnvironment.getApplication()).getLaunchCount());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // One shadow records every start, and each getNextStartedActivity removes the start it
        // returns, so the three clicks are checked in click order.
        ShadowActivity shadow = shadowOf(home);

        home.findViewById(R.id.home_boost).performClick();
        assertEquals(BoostActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.home_clean).performClick();
        assertEquals(HomeActivity2.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.home_tools).performClick();
        assertEquals(ItemListActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void batterySaverGotoOpensBoostOnceWithTheGivenEntryPoint() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("intent_goto", "BatterySaver").putExtra("entry_point", "auto_battery_saver");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();

        Intent boost = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BoostActivity.class.getName(), boost.getComponent().getClassName());
        assertEquals("auto_battery_saver", boost.getStringExtra("entry_point"));
        // recreate rebuilds the activity as on a configuration change; no new start afterwards
        // shows the goto is acted on only once.
        controller.recreate();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // Without entry_point in the incoming intent, the forwarded boost intent has none either,
        // so no default value is filled in.
        intent.removeExtra("entry_point");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertFalse(shadowOf(home).getNextStartedActivity().hasExtra("entry_point"));
    }
}
