/*
 * Variant of the install notice for a removed app. It keeps the parent's argument bundle and its
 * finish-on-dismiss behaviour, and adds a cancel button and a clean button that opens
 * HomeActivity2.
 */
package com.zalrenex.eddeo.ui.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.just.cleaner.power.booster.master.R;
import com.zalrenex.eddeo.ui.act.HomeActivity2;

/**
 * Tells that an app was removed and offers to clean the junk it left.
 */
public class UninstallDialogFragment extends InstallDialogFragment {

    public static UninstallDialogFragment newInstance(String appName) {
        UninstallDialogFragment fragment = new UninstallDialogFragment();
        fragment.setArguments(withName(appName));
        return fragment;
    }

    @Override
    protected void build(AlertDialog.Builder builder, String appName) {
        builder.setMessage(getString(R.string.monitor_uninstalled, appName))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.monitor_clean, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The new screen is started from the button. The dialog then dismisses,
                        // and the inherited onDismiss finishes this host, so the user stays on the
                        // new screen.
                        startActivity(new Intent(getActivity(), HomeActivity2.class));
                    }
                });
    }
}
