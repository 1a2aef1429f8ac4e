/*
 * Robolectric tests cover the boost screens: the in-app boost with its boosting and done
 * fragments, the shortcut boost result screen with its looping animations, and the dialog that
 * turns auto boost off or postpones it. The activity manager is shadowed by RunningApps.ShadowAm,
 * and the static RunningApps helpers settle and frames, with the killed list of stopped packages,
 * are used to wait on conditions, move frames on and check which apps were stopped. Every
 * BoostActivity is opened through start so tearDown can destroy it, and the last boost time and
 * postponed flag are read back through AppSettingsDb.
 */
package com.zalrenex.eddeo.ui.act;

import static com.zalrenex.eddeo.app.db.mod.mm.RunningApps.CHAT;
import static com.zalrenex.eddeo.app.db.mod.mm.RunningApps.GAME;
import static com.zalrenex.eddeo.app.db.mod.mm.RunningApps.frames;
import static com.zalrenex.eddeo.app.db.mod.mm.RunningApps.killed;
import static com.zalrenex.eddeo.app.db.mod.mm.RunningApps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.remoteconf.config.AutoBoostConfigure;
import com.zalrenex.eddeo.app.db.AppSettingsDb;
import com.zalrenex.eddeo.app.db.mod.mm.RunningApps;
import com.zalrenex.eddeo.ui.dialog.DisableDialogFragment;
import com.zalrenex.eddeo.ui.fragment.BoostDoneFragment;
import com.zalrenex.eddeo.ui.fragment.BoostingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.ShadowAm.class)
public class BoostScreensTest {
    private final AppSettingsDb settings = new AppSettingsDb(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        RunningApps.install();
    }

    /**
     * Controllers in the order their screens were opened; one test removes and destroys the first
     * itself.
     */
    private final List<ActivityController<BoostActivity>> started = new ArrayList<>();

    /** Each is destroyed after the test, as it listens for BoostEvent on the process-wide bus. */
    private BoostActivity start() {
        started.add(Robolectric.buildActivity(BoostActivity.class).setup());
        return started.get(started.size() - 1).get();
    }

    @After
    public void tearDown() {
        for (ActivityController<BoostActivity> controller : started) {
            controller.destroy();
        }
    }

    private static Fragment shown(BoostActivity activity) {
        // Whichever fragment the manager holds under R.id.ec; the boosting and done fragments are
        // both looked up this way.
        return activity.getSupportFragmentManager().findFragmentById(R.id.ec);
    }

    private static String doneText(BoostActivity activity) {
        // Waits until the done fragment is the one shown, then reads its root view, which is cast
        // to a TextView.
        settle(() -> shown(activity) instanceof BoostDoneFragment);
        return ((TextView) shown(activity).getView()).getText().toString();
    }

    @Test
    public void boostScreenStopsTheCheckedAppsOneByOneAndShowsTheirMemory() {
        BoostActivity activity = start();
        // Waiting for the boosting fragment first checks the screen passes through it before
        // reaching the done one.
        settle(() -> shown(activity) instanceof BoostingFragment);

        // The system app stays unchecked: not stopped, and its memory is not counted.
        assertEquals("Freed 29.3 MB of memory", doneText(activity));
        // Only GAME and CHAT are stopped, in that order.
        assertEquals(Arrays.asList(GAME, CHAT), killed);
        // The stored boost time must fall within the last minute.
        assertTrue(System.currentTimeMillis() - settings.getLastBoostTime() < 60000L);
    }

    @Test
    public void withinThreeMinutesItIsDoneAtOnceAndPostponeBackDatesOnce() {
        // A boost just now plus a pending postpone: the screen should finish at once without
        // stopping anything.
        settings.markBoosted();
        settings.setPostponed(true);
        long interval = AutoBoostConfigure.getCurrentConfigure().interval;

        assertEquals("Your phone is already optimized", doneText(start()));
        assertTrue(killed.isEmpty());
        long backDated = settings.getLastBoostTime();
        // The postpone moves the last boost time back by half the configured interval, with a
        // minute of slack, and is then cleared so it applies once.
        assertEquals(System.currentTimeMillis() - interval / 2, backDated, 60000L);
        assertFalse(settings.isPostponed());

        // Now more than three minutes ago: the next boost runs and the time is not moved again.
        started.remove(0).destroy();
        BoostActivity activity = start();
        assertEquals(backDated, settings.getLastBoostTime());
        doneText(activity);
        assertEquals(Arrays.asList(GAME, CHAT), killed);
    }

    @Test
    public void shortcutBoostStopsTheCheckedAppsAndRevealsTheirMemory() {
        BoostResultActivity activity = Robolectric.buildActivity(BoostResultActivity.class).setup().get();
        // The message view uses the id from the preference library's R class.
        TextView message = activity.findViewById(android.support.v7.preference.R.id.message);
        settle(() -> message.getText().length() > 0);

        assertEquals("29.3MB freed", message.getText().toString());
        assertEquals(Arrays.asList(GAME, CHAT), killed);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.cw).getVisibility());

        activity.findViewById(R.id.p5).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingTheShortcutBoostStopsItsEndlessLoops() {
        // Frames come only as the clock is moved on; the endless loops run twice here.
        ShadowChoreographer.setPaused(true);
        ActivityController<BoostResultActivity> page = Robolectric.buildActivity(BoostResultActivity.class).setup();
        frames(1000);
        // The animators are private fields read by name, so renaming them in BoostResultActivity
        // breaks these lines.
        Animator logo = ReflectionHelpers.getField(page.get(), "logoAnimator");
        Animator stars = ReflectionHelpers.getField(page.get(), "starAnimator");
        assertTrue(logo.isRunning() && stars.isRunning());
        page.get().finish();
        page.pause().stop().destroy();
        // After finish and the full pause, stop and destroy sequence, neither animator may still
        // be running.
        assertFalse(logo.isRunning() || stars.isRunning());

        // Closed during the 400 ms entrance: no loop starts.
        BoostResultActivity early = Robolectric.buildActivity(BoostResultActivity.class).setup().get();
        early.finish();
        // Even after moving 1000 frames on, the closed screen never created its logo animator.
        frames(1000);
        assertNull(ReflectionHelpers.getField(early, "logoAnimator"));
    }

    @Test
    public void disableDialogTurnsAutoBoostOffOrPostponesTheNextShortcutBoost() {
        settings.setGuideAccepted(true);
        BoostResultActivity activity = Robolectric.buildActivity(BoostResultActivity.class).setup().get();
        // The positive button turns auto boost off without setting the postponed flag.
        choose(activity, DialogInterface.BUTTON_POSITIVE);
        assertFalse(settings.isAutoBoostOn());
        assertFalse(settings.isPostponed());

        // The negative button only sets the postponed flag; the next shortcut screen consumes it
        // by back-dating the last boost time by half the interval.
        choose(activity, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(settings.isPostponed());
        Robolectric.buildActivity(BoostResultActivity.class).setup();
        long interval = AutoBoostConfigure.getCurrentConfigure().interval;
        assertEquals(System.currentTimeMillis() - interval / 2, settings.getLastBoostTime(), 60000L);
        assertFalse(settings.isPostponed());
    }

    private static void choose(BoostResultActivity activity, int button) {
        DisableDialogFragment dialog = DisableDialogFragment.newInstance();
        // Idling after show lets the fragment transaction create the dialog, and idling after the
        // click lets the button handler's posted work run.
        dialog.show(activity.getSupportFragmentManager(), "disable_dialog");
        ShadowLooper.idleMainLooper();
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }
}
