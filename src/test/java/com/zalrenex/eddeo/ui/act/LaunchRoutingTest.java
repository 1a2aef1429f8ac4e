/*
 * Robolectric tests of where LaunchActivity and SplashActivity send the user once their timer
 * ends. Each case builds an intro screen, runs the main looper on, and reads the one screen it
 * started. AppSettingsDb holds the launch count and feature flags that pick the target; the tests
 * set these before a run or read them after it.
 */
package com.zalrenex.eddeo.ui.act;

import static com.zalrenex.eddeo.app.db.mod.mm.RunningApps.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zalrenex.eddeo.app.db.AppSettingsDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {

    /**
     * Shares the store that the intro screens write. The asserts assume a launch count of 0 when
     * each test starts, so a test's first route is launch 1.
     */
    private final AppSettingsDb settings = new AppSettingsDb(RuntimeEnvironment.getApplication());

    /** Runs the intro past its 5.4 s timer and returns the class of the screen it opened. */
    private static String route(Class<? extends Activity> intro) {
        // setup() runs create, start and resume, so the timer is running when idling begins. Six
        // seconds of idle time passes it. getNextStartedActivity then pops the started intent off
        // Robolectric's queue.
        Activity activity = Robolectric.buildActivity(intro).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(true, activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void introWaitsWhileAwayAndBackEndsItWithoutRouting() {
        // Frames come only as the clock is moved on.
        ShadowChoreographer.setPaused(true);
        ActivityController<LaunchActivity> away = Robolectric.buildActivity(LaunchActivity.class).setup();
        // While stopped before its timer ends, the screen starts nothing however far the clock
        // moves. Once resumed, the rest of the wait routes it.
        away.pause().stop();
        frames(10000);
        assertNull(shadowOf(away.get()).getNextStartedActivity());
        away.start().resume();
        frames(6000);
        assertNotNull(shadowOf(away.get()).getNextStartedActivity());

        ActivityController<SplashActivity> back = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back ends the splash with no screen started. Both runs together leave a count of 1, so
        // only one of them is counted as a launch.
        back.get().onBackPressed();
        back.pause().stop().destroy();
        frames(6000);
        assertNull(shadowOf(back.get()).getNextStartedActivity());
        assertEquals(1, settings.getLaunchCount());
    }

    @Test
    public void firstLaunchFromIconShowsAutoBoostPrompt() {
        assertEquals(PermissionGuideActivity.class.getName(), route(LaunchActivity.class));
        assertEquals(1, settings.getLaunchCount());
        assertEquals(true, settings.isAutoBoostPromptShown());
    }

    @Test
    public void shortcutSplashShowsEachPromptOnceOnEveryThirdLaunch() {
        String home = HomeActivity.class.getName();
        // Launches 1, 4 and 7 each show the next prompt not yet shown. Launch 10 is also a prompt
        // launch, but it finds all three shown and goes home.
        String[] expected = {PermissionGuideActivity.class.getName(), home, home,
                ChargeLockEnableActivity.class.getName(), home, home,
                NotificationPermissionActivity.class.getName(), home, home, home};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("launch " + (i + 1), expected[i], route(SplashActivity.class));
        }
        assertEquals(10, settings.getLaunchCount());
    }

    @Test
    public void earlierPromptWinsUnlessItsFeatureIsOn() {
        settings.setGuideAccepted(true);
        settings.setChargeMonitorEnabled(true);
        settings.setNotificationCleanEnabled(true);
        assertEquals(HomeActivity.class.getName(), route(LaunchActivity.class));

        // Each reset to 0 makes the next route launch 1, which is a prompt launch. With every flag
        // on it goes home. Turning flags off one at a time shows that the guide beats the charge
        // lock, which beats notifications.
        settings.setLaunchCount(0);
        settings.setNotificationCleanEnabled(false);
        assertEquals(NotificationPermissionActivity.class.getName(), route(LaunchActivity.class));

        settings.setLaunchCount(0);
        settings.setChargeMonitorEnabled(false);
        assertEquals(ChargeLockEnableActivity.class.getName(), route(LaunchActivity.class));

        settings.setLaunchCount(0);
        settings.setGuideAccepted(false);
        assertEquals(PermissionGuideActivity.class.getName(), route(LaunchActivity.class));
    }
}
