/*
 * Builds a two-button alert about auto boost. Each button logs the choice and writes one setting
 * through AppSettingsDb: turn off clears the guide-accepted flag, and postpone sets the postponed
 * flag. Closing the dialog without a button changes neither setting.
 */
package com.zalrenex.eddeo.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.log.AppLog;
import com.zalrenex.eddeo.app.db.AppSettingsDb;

/**
 * Offers to turn auto boost off, or to postpone it: the next boost screen then back-dates the
 * last boost time by half the interval.
 */
public class DisableDialogFragment extends DialogFragment {

    public static DisableDialogFragment newInstance() {
        return new DisableDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Created once per dialog from the application context and captured by both click
        // listeners.
        final AppSettingsDb settings = new AppSettingsDb(getActivity().getApplicationContext());
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.disable_auto_boost)
                .setMessage(R.string.boost_disable_message)
                .setPositiveButton(R.string.boost_turn_off, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppLog.log("DisableDialogFragment", "auto boost off");
                        // Auto boost is switched off by clearing the guide-accepted flag, not by a
                        // separate on/off setting.
                        settings.setGuideAccepted(false);
                    }
                })
                .setNegativeButton(R.string.boost_postpone, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppLog.log("DisableDialogFragment", "auto boost postponed");
                        settings.setPostponed(true);
                    }
                })
                .create();
    }
}
