/*
 * Shows a message naming an installed app and finishes the host activity when the dialog is really
 * closed. The app name travels in the arguments bundle, so it survives recreation. Subclasses
 * reuse withName for their arguments and the finish-on-dismiss behaviour, and override only build
 * to change the message and buttons.
 */
package com.zalrenex.eddeo.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.just.cleaner.power.booster.master.R;

/**
 * Tells that an app was installed. Closing it, however, ends the host screen.
 */
public class InstallDialogFragment extends DialogFragment {
    protected static final String ARG_APP_NAME = "app_name";

    public static InstallDialogFragment newInstance(String appName) {
        InstallDialogFragment fragment = new InstallDialogFragment();
        fragment.setArguments(withName(appName));
        return fragment;
    }

    /**
     * Package-private so subclasses in this package build the same one-key bundle.
     */
    static Bundle withName(String appName) {
        Bundle args = new Bundle();
        args.putString(ARG_APP_NAME, appName);
        return args;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // getArguments is non-null only for instances set up with withName. A missing name formats
        // as the text null in the message.
        build(builder, getArguments().getString(ARG_APP_NAME));
        return builder.create();
    }

    /**
     * A null listener on OK just dismisses the dialog, which then reaches onDismiss and ends the
     * host.
     */
    protected void build(AlertDialog.Builder builder, String appName) {
        builder.setMessage(getString(R.string.monitor_installed, appName))
                .setPositiveButton(android.R.string.ok, null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // getActivity is null once the fragment is detached, hence the check below.
        FragmentActivity host = getActivity();
        // A rotation dismisses the dialog too; only a real close ends the screen.
        if (host != null && !host.isChangingConfigurations()) {
            host.finish();
        }
    }
}
