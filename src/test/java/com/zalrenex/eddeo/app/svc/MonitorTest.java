/*
 * Tests the background monitoring path. MonitorService registers receivers that record battery
 * broadcasts in AppDataManager and AppSettingsDb. Power connect and disconnect open
 * ChargingLockActivity or ChargeStatusActivity, and package add or remove opens
 * AppActionDialogActivity with an install or uninstall dialog. A push broadcast starts
 * PushService, which posts a boost notification. Several tests call ReceiverDelegate.handle
 * directly instead of broadcasting and check the results right after the call.
 */
package com.zalrenex.eddeo.app.svc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;
import com.zalrenex.eddeo.app.db.AppSettingsDb;
import com.zalrenex.eddeo.app.db.mod.AppDataManager;
import com.zalrenex.eddeo.app.db.mod.dispatch.ReceiverDelegate;
import com.zalrenex.eddeo.app.rcv.PowerStateReceiver;
import com.zalrenex.eddeo.event.DisconnectEvent;
import com.zalrenex.eddeo.ui.act.AppActionDialogActivity;
import com.zalrenex.eddeo.ui.act.BoostActivity;
import com.zalrenex.eddeo.ui.act.ChargeStatusActivity;
import com.zalrenex.eddeo.ui.act.ChargingLockActivity;
import com.zalrenex.eddeo.ui.act.HomeActivity2;
import com.zalrenex.eddeo.ui.dialog.InstallDialogFragment;
import com.zalrenex.eddeo.ui.dialog.UninstallDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
    private static final int AC = BatteryManager.BATTERY_PLUGGED_AC;

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppSettingsDb settings = new AppSettingsDb(app);

    @Before
    public void setUp() {
        // The connected flag is static and would outlive a test.
        ReflectionHelpers.setStaticField(PowerStateReceiver.class, "powerConnected", false);
        // Empties the started-service queue, so a service read later was started by the current
        // test.
        shadowOf(app).clearStartedServices();
    }

    private static Intent battery(int level, int plugged) {
        // Builds a battery intent in the system's format: level over a scale of 100 is the
        // percentage, voltage is in millivolts and temperature in tenths of a degree, so 4215
        // shows as 4.22 V and 312 as 31.2 °C.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100)
                .putExtra("plugged", plugged).putExtra(BatteryManager.EXTRA_VOLTAGE, 4215)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Sent broadcasts are queued on the main looper; idling it delivers them before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void deliver(String action) {
        // Skips broadcast registration and passes the action straight to the delegate.
        ReceiverDelegate.getInstance().handle(app, new Intent(action));
    }

    private String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private SharedPreferences prefs() {
        // Reads the app_settings preferences directly, to check keys that have no getter used
        // here.
        return app.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    @Test
    public void monitorServiceTurnsBatteryAndPowerBroadcastsIntoTheChargeScreens() {
        MonitorService.start(app);
        // MonitorService.start only records a start request; the service is then built from that
        // intent and given one start command.
        ServiceController<MonitorService> service = Robolectric.buildService(MonitorService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        send(battery(80, AC));
        assertEquals(80, AppDataManager.getInstance().getBatteryLevel());
        assertEquals(4215, AppDataManager.getInstance().getBatteryInfo().voltage);
        // A plugged value of AC marks charging as started.
        assertTrue(settings.isCharging());

        settings.setChargeLockEnabled(true);
        settings.setChargeMonitorEnabled(true);
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(ChargingLockActivity.class.getName(), nextScreen());

        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertEquals(ChargeStatusActivity.class.getName(), nextScreen());
        // One connect and disconnect cycle with the lock shown counts exactly one screen lock.
        assertEquals(1, settings.getScreenLockCount());

        Activity status = Robolectric.buildActivity(ChargeStatusActivity.class).setup().get();
        // The status screen is built without extras, so level, voltage and temperature come from
        // the last battery broadcast.
        assertEquals("80%", text(status, R.id.charge_status_level));
        assertEquals("Voltage: 4.22 V", text(status, R.id.charge_status_voltage));
        assertEquals("Temperature: 31.2 °C", text(status, R.id.charge_status_temperature));
        status.findViewById(R.id.charge_status_close).performClick();
        assertTrue(status.isFinishing());

        service.destroy();
        // After destroy, no receiver matches the battery intent, so the service's battery receiver
        // is gone.
        assertFalse(shadowOf(app).hasReceiverForIntent(battery(80, AC)));
    }

    @Test
    public void packageAddedOpensTheInstallDialogAndClosingEndsTheScreen() {
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).installPackage(notes);
        // The service is only created, with no start command, and package broadcasts still reach
        // its handling.
        Robolectric.buildService(MonitorService.class).create();

        send(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("dialog_type_install", open.getStringExtra("extra_dialog_type"));
        // The app name is the installed package's label, found through the package manager.
        assertEquals("Notes", open.getStringExtra("extra_app_name"));

        ActivityController<AppActionDialogActivity> controller =
                Robolectric.buildActivity(AppActionDialogActivity.class, open).setup();
        // After a full pause, stop, start and resume cycle, exactly one fragment is present, so
        // coming back does not add the dialog again.
        controller.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        AppActionDialogActivity host = controller.get();
        assertEquals(1, host.getSupportFragmentManager().getFragments().size());
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("dialog_install");
        assertTrue(dialog instanceof InstallDialogFragment);
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        assertEquals("Notes was installed", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button closes the dialog, and the host finishes once the looper runs.
        assertTrue(host.isFinishing());
    }

    @Test
    public void removalOffersTheJunkCleanAndAnUpdateOpensNoDialog() {
        // EXTRA_REPLACING marks an update of an installed package; no dialog screen is started for
        // it.
        Intent update = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.gone"))
                .putExtra(Intent.EXTRA_REPLACING, true);
        ReceiverDelegate.getInstance().handle(app, update);
        assertNull(nextScreen());

        ReceiverDelegate.getInstance().handle(app,
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("dialog_type_uninstall", open.getStringExtra("extra_dialog_type"));
        // With no installed label to read, the extra holds the package name itself.
        assertEquals("com.example.gone", open.getStringExtra("extra_app_name"));

        AppActionDialogActivity host = Robolectric.buildActivity(AppActionDialogActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("dialog_uninstall");
        assertTrue(dialog instanceof UninstallDialogFragment);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The uninstall dialog's positive button starts HomeActivity2 and finishes the host.
        assertEquals(HomeActivity2.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    @Test
    public void pushBroadcastPostsANotificationThatOpensBoost() {
        // setPackage limits the broadcast to this app, and the push action leads to PushService
        // being started.
        send(new Intent("app.intent.action.ACTION_PUSH").setPackage(app.getPackageName()));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());

        PushService service = Robolectric.buildService(PushService.class, started).create().startCommand(0, 1).get();
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        // The notification's PendingIntent wraps the intent it will send; the shadow exposes it so
        // its target and entry point can be checked.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(BoostActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("push", open.getStringExtra("entry_point"));
        // PushService stops itself after posting the notification.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void repeatedPowerConnectedIsIgnoredUntilADisconnect() {
        settings.setChargeLockEnabled(true);
        // A plugged battery update comes before the connects, so charging is already recorded.
        ReceiverDelegate.getInstance().handle(app, battery(40, AC));

        deliver(Intent.ACTION_POWER_CONNECTED);
        assertEquals(ChargingLockActivity.class.getName(), nextScreen());
        deliver(Intent.ACTION_POWER_CONNECTED);
        // A second connect with no disconnect in between starts nothing; setUp resets the static
        // flag that records the connection.
        assertNull(nextScreen());

        deliver(Intent.ACTION_POWER_DISCONNECTED);
        // A disconnect with only the lock flag set starts no screen, but it clears the connection,
        // so the next connect shows the lock again.
        assertNull(nextScreen());
        deliver(Intent.ACTION_POWER_CONNECTED);
        assertEquals(ChargingLockActivity.class.getName(), nextScreen());
    }

    @Test
    public void chargeStartsOnlyWhenPluggedFullLevelCommitsAtOnceAndDisconnectClears() {
        ReceiverDelegate.getInstance().handle(app, battery(50, 0));
        // Level 50 with plugged 0 means running on battery, so charging is not recorded.
        assertFalse(new AppSettingsDb(app).isCharging());

        ReceiverDelegate.getInstance().handle(app, battery(100, AC));
        assertTrue(new AppSettingsDb(app).isCharging());
        // Already at 100 when plugged, the start level is written straight away.
        assertEquals(100, prefs().getInt("charge_start_level", -1));

        ReceiverDelegate.getInstance().handle(app, battery(96, AC));
        deliver(Intent.ACTION_POWER_DISCONNECTED);
        assertFalse(new AppSettingsDb(app).isCharging());
        assertFalse(prefs().contains("charge_start_level"));
        // The disconnect clears charging and the start level and keeps 96, the level from the
        // update just before it.
        assertEquals(96, prefs().getInt("last_level", -1));
    }

    @Test
    public void lockScreenFollowsTheBatteryAndClosesOnDisconnectEvent() {
        ReceiverDelegate.getInstance().handle(app, battery(55, AC));
        ChargingLockActivity lock = Robolectric.buildActivity(ChargingLockActivity.class).setup().get();
        // The lock screen is set to show over the keyguard.
        assertTrue(shadowOf(lock).getShowWhenLocked());
        assertEquals("55%", text(lock, R.id.charging_lock_level));
        assertEquals("Charging", text(lock, R.id.charging_lock_state));

        // Both views change while the screen stays open: 56% and Not charging follow from plugged
        // 0, with no rebuild of the activity.
        ReceiverDelegate.getInstance().handle(app, battery(56, 0));
        assertEquals("56%", text(lock, R.id.charging_lock_level));
        assertEquals("Not charging", text(lock, R.id.charging_lock_state));

        EventBus.getDefault().post(new DisconnectEvent());
        // The lock screen finishes on a DisconnectEvent from the default EventBus, and finishing
        // is already true right after post returns.
        assertTrue(lock.isFinishing());
    }
}
