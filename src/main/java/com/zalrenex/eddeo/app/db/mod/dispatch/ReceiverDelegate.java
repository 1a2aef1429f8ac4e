/*
 * Routes a broadcast by its action. Screen on/off, the three battery actions, and power
 * connected/disconnected plus user present each go to a new instance of the matching receiver,
 * whose onReceive runs at once on the calling thread. Package added and removed broadcasts start a
 * dialog activity that names the app and says whether it was installed or uninstalled. Actions not
 * listed are ignored.
 */
package com.zalrenex.eddeo.app.db.mod.dispatch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.jyux.cejon.log.AppLog;
import com.zalrenex.eddeo.app.rcv.BatteryInfoReceiver;
import com.zalrenex.eddeo.app.rcv.PowerStateReceiver;
import com.zalrenex.eddeo.app.rcv.ScreenStateReceiver;
import com.zalrenex.eddeo.ui.act.AppActionDialogActivity;

/**
 * Hands each broadcast MonitorService receives to the receiver that handles it.
 */
public class ReceiverDelegate {
    private static final ReceiverDelegate INSTANCE = new ReceiverDelegate();

    public static ReceiverDelegate getInstance() {
        return INSTANCE;
    }

    public void handle(Context context, Intent intent) {
        String action = intent.getAction();
        // The check must come before the switch, because switching on a null string throws
        // NullPointerException.
        if (action == null) {
            return;
        }

        switch (action) {
            case Intent.ACTION_SCREEN_ON:
            case Intent.ACTION_SCREEN_OFF:
                // A new receiver is built for each broadcast, so no receiver state lasts from one
                // call to the next.
                new ScreenStateReceiver().onReceive(context, intent);
                break;
            case Intent.ACTION_BATTERY_CHANGED:
            case Intent.ACTION_BATTERY_LOW:
            case Intent.ACTION_BATTERY_OKAY:
                new BatteryInfoReceiver().onReceive(context, intent);
                break;
            case Intent.ACTION_POWER_CONNECTED:
            case Intent.ACTION_POWER_DISCONNECTED:
            case Intent.ACTION_USER_PRESENT:
                new PowerStateReceiver().onReceive(context, intent);
                break;
            case Intent.ACTION_PACKAGE_ADDED:
                showAppDialog(context, intent, "dialog_type_install");
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                showAppDialog(context, intent, "dialog_type_uninstall");
                break;
        }
    }

    private void showAppDialog(Context context, Intent intent, String type) {
        // An update sends removed and added with EXTRA_REPLACING; that is no install or removal.
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }

        // Package broadcasts carry a package: URI whose scheme-specific part is the bare package
        // name.
        String packageName = intent.getData().getSchemeSpecificPart();
        String appName = packageName;
        PackageManager pm = context.getPackageManager();
        try {
            // After an install the label is found; after removal the lookup throws and the package
            // name is kept.
            appName = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A removed app has no label left; its package name stands in.
        }
        AppLog.log("ReceiverDelegate", type + ":" + appName);

        Intent dialog = new Intent(context, AppActionDialogActivity.class);
        // Starting an activity from a context that is not an activity needs a new task.
        dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.putExtra("extra_dialog_type", type);
        dialog.putExtra("extra_app_name", appName);
        context.startActivity(dialog);
    }
}
