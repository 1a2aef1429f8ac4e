/*
 * Runs the auto boost and battery saver flows end to end with Robolectric. Broadcasts go to
 * PowerStateReceiver, ScreenStateReceiver and AutoSaverReceiver, and the activities they start are
 * built in turn. Their sheets and result texts are checked against the processes and memory that
 * RunningApps installs through ShadowAm. Some tests change Build.VERSION.SDK_INT and the shared
 * AutoBoostConfigure fields, and tearDown sets them back so the next test starts from the runner's
 * level with auto boost enabled and direct mode off.
 */
package com.zalrenex.eddeo.app.rcv;

import static com.zalrenex.eddeo.app.db.mod.mm.RunningApps.CHAT;
import static com.zalrenex.eddeo.app.db.mod.mm.RunningApps.GAME;
import static com.zalrenex.eddeo.app.db.mod.mm.RunningApps.killed;
import static com.zalrenex.eddeo.app.db.mod.mm.RunningApps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.remoteconf.config.AutoBoostConfigure;
import com.zalrenex.eddeo.app.db.AppSettingsDb;
import com.zalrenex.eddeo.app.db.mod.SaverAppStore;
import com.zalrenex.eddeo.app.db.mod.mm.RunningApps;
import com.zalrenex.eddeo.ui.act.BatterySaverActivity;
import com.zalrenex.eddeo.ui.act.BoostActivity;
import com.zalrenex.eddeo.ui.act.BoostResultActivity;
import com.zalrenex.eddeo.ui.act.BoostResultActivity2;
import com.zalrenex.eddeo.ui.act.BoostResultActivity3;
import com.zalrenex.eddeo.ui.act.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.ShadowAm.class)
public class AutoBoostTest {
    private static final String AUTO_BOOST = "com.just.cleaner.power.booster.master.a.action.autoBoost";
    private static final String AUTO_SAVER = "com.just.cleaner.power.booster.master.a.action.autoSaver";

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppSettingsDb settings = new AppSettingsDb(app);
    private final AutoBoostConfigure remote = AutoBoostConfigure.getCurrentConfigure();
    /**
     * The runner's own SDK level, kept so tearDown can restore it after setSdk.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @Before
    public void setUp() {
        RunningApps.install();
        settings.setGuideAccepted(true);
    }

    @After
    public void tearDown() {
        setSdk(sdk);
        remote.enable = true;
        remote.directMode = false;
    }

    private static void setSdk(int sdk) {
        // Reflection overwrites the static SDK_INT so version checks in app code see the chosen
        // level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /** PowerStateReceiver gets the action; the broadcast it sends is delivered. */
    private void power(String action) {
        new PowerStateReceiver().onReceive(app, new Intent(action));
        ShadowLooper.idleMainLooper();
    }

    private Intent waitForStart(Class<? extends Activity> screen) {
        // settle polls because app loading runs off the main thread; peek leaves the start queued
        // so the get below can take it.
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void screenOffThenUnplugOpensTheSheetWhoseCountdownOpensTheBoost() {
        new ScreenStateReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        power(Intent.ACTION_POWER_DISCONNECTED);
        Intent sheet = waitForStart(BoostResultActivity3.class);
        // The boost count has already risen when the sheet is started, before anything is done on
        // the sheet.
        assertEquals(1, settings.getBoostCount());

        Activity sheetActivity = Robolectric.buildActivity(BoostResultActivity3.class, sheet).setup().get();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("3 apps are slowing down your phone", text(dialog.findViewById(R.id.ga)));
        // The sheet counts all three processes: 20000 + 10000 + 5000 = 35000 KB, and 35000 / 1024
        // = 34.18, shown with one decimal as 34.2 MB.
        assertEquals("Boost 34.2 MB", text(dialog.findViewById(R.id.c3)));
        // The sheet finishes itself when its countdown runs out; settle advances the clock in 100
        // ms steps until then.
        settle(sheetActivity::isFinishing);
        Intent boost = shadowOf(sheetActivity).getNextStartedActivity();
        assertEquals("BottomSheet", boost.getStringExtra("entry_point"));

        BoostResultActivity2 result = Robolectric.buildActivity(BoostResultActivity2.class, boost).setup().get();
        TextView summary = result.findViewById(R.id.c9);
        settle(() -> summary.length() > 0);
        // The boost frees only the two user apps, 30000 KB / 1024 = 29.3 MB, and only they are
        // recorded as killed, in list order.
        assertEquals("Freed 29.3 MB of memory", text(summary));
        assertEquals(Arrays.asList(GAME, CHAT), killed);
        settle(result::isFinishing);
    }

    @Test
    public void memoryPastTwoGigabytesIsShownInGigabytesOnEveryBoostScreen() {
        // The game process at 3000000 KB pushes every total past a gigabyte: the sheet's 3015000
        // KB / 1024 / 1024 = 2.88 and the freed 3010000 KB = 2.87, both shown as 2.9 GB.
        RunningApps.pssKb.put(101, 3000000);
        new ScreenStateReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        power(Intent.ACTION_POWER_DISCONNECTED);
        Robolectric.buildActivity(BoostResultActivity3.class, waitForStart(BoostResultActivity3.class)).setup();
        assertEquals("Boost 2.9 GB", text(ShadowDialog.getLatestDialog().findViewById(R.id.c3)));

        Intent boost = new Intent(app, BoostResultActivity2.class).putExtra("entry_point", "BottomSheet");
        TextView summary = Robolectric.buildActivity(BoostResultActivity2.class, boost).setup().get().findViewById(R.id.c9);
        settle(() -> summary.length() > 0);
        assertEquals("Freed 2.9 GB of memory", text(summary));

        BoostResultActivity shortcut = Robolectric.buildActivity(BoostResultActivity.class).setup().get();
        TextView message = shortcut.findViewById(android.support.v7.preference.R.id.message);
        settle(() -> message.length() > 0);
        // The shortcut result joins value and unit with no space, unlike the other two screens.
        assertEquals("2.9GB freed", text(message));
    }

    @Test
    public void firstBroadcastOnlyActivatesEachBoostCountsOneAndDirectModeOpensTheBoostAtOnce() {
        // With direct mode on, the start goes straight to BoostResultActivity2 with no sheet in
        // between.
        remote.directMode = true;
        power(Intent.ACTION_USER_PRESENT);
        // After a single USER_PRESENT, nothing is started and the boost count stays at 0.
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertEquals(0, settings.getBoostCount());

        power(Intent.ACTION_USER_PRESENT);
        assertEquals("DirectAutoBoost", waitForStart(BoostResultActivity2.class).getStringExtra("entry_point"));
        assertEquals(1, settings.getBoostCount());

        power(Intent.ACTION_POWER_DISCONNECTED);
        // Disconnect also needs two broadcasts before a boost starts, and that boost raises the
        // count to 2.
        power(Intent.ACTION_POWER_DISCONNECTED);
        waitForStart(BoostResultActivity2.class);
        assertEquals(2, settings.getBoostCount());
    }

    @Test
    public void onSdk23TheSaverSheetListsTheUserAppsAndItsButtonOpensTheBoost() {
        // With remote auto boost off and SDK 23, USER_PRESENT leads to the battery saver sheet
        // instead of a boost.
        remote.enable = false;
        setSdk(23);
        power(Intent.ACTION_USER_PRESENT);
        Intent saver = waitForStart(BatterySaverActivity.class);
        // SDK_INT is restored before the sheet is built, so the sheet itself runs at the runner's
        // level.
        setSdk(sdk);

        Activity sheet = Robolectric.buildActivity(BatterySaverActivity.class, saver).setup().get();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The count covers the two installed user apps, GAME and CHAT, and leaves out the system
        // app.
        assertEquals("Found 2 apps draining your battery", text(dialog.findViewById(R.id.cf)));
        TextView button = dialog.findViewById(R.id.nr);
        assertEquals("Optimize 2", text(button));
        button.performClick();
        Intent home = shadowOf(sheet).getNextStartedActivity();
        assertEquals("BatterySaver", home.getStringExtra("intent_goto"));

        Activity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        Intent boost = shadowOf(homeActivity).getNextStartedActivity();
        assertEquals(BoostActivity.class.getName(), boost.getComponent().getClassName());
        // The sheet's button goes through HomeActivity with intent_goto BatterySaver, which
        // forwards to BoostActivity with the auto_battery_saver entry point.
        assertEquals("auto_battery_saver", boost.getStringExtra("entry_point"));
    }

    @Test
    public void autoBoostWinsOverAutoSaverWhichNeedsSdk23OrLower() {
        setSdk(23);
        power(Intent.ACTION_USER_PRESENT);
        new AutoSaverReceiver().onReceive(app, new Intent(AUTO_SAVER));
        // On SDK 23 with auto boost enabled, USER_PRESENT sends the auto boost action and the auto
        // saver broadcast adds nothing, so one action is recorded.
        assertEquals(Arrays.asList(AUTO_BOOST), actionsSent());

        remote.enable = false;
        setSdk(sdk);
        power(Intent.ACTION_USER_PRESENT);
        new AutoSaverReceiver().onReceive(app, new Intent(AUTO_SAVER));
        ShadowLooper.idleMainLooper();
        // At the runner's own level with auto boost disabled, neither broadcast adds an action,
        // and no screen is started.
        assertEquals(Arrays.asList(AUTO_BOOST), actionsSent());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    private ArrayList<String> actionsSent() {
        ArrayList<String> actions = new ArrayList<>();
        // getBroadcastIntents returns the broadcasts sent from the application during this test,
        // in sending order.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void emptyRunningListClosesTheSaverSheet() {
        // Both saveApps overloads are given an empty value, so the store is empty whichever form
        // is read; the sheet then finishes during setup.
        SaverAppStore.saveApps(new ArrayList<>());
        SaverAppStore.saveApps("");
        assertTrue(Robolectric.buildActivity(BatterySaverActivity.class).setup().get().isFinishing());
    }
}
