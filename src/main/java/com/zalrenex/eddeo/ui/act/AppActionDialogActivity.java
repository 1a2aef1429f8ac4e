/*
 * Shows an install or an uninstall dialog fragment for the app name passed in the launching
 * intent. onCreate reads the dialog type, and onResume uses it to pick the dialog. Each show
 * method first checks the fragment manager for its own tag, so repeated resumes never stack a
 * second copy.
 */
package com.zalrenex.eddeo.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.zalrenex.eddeo.ui.dialog.InstallDialogFragment;
import com.zalrenex.eddeo.ui.dialog.UninstallDialogFragment;

public class AppActionDialogActivity extends BaseActivity {

    String dialogType;
    String appName;
    DialogFragment dialog;

    private void showInstallDialog() {
        FragmentManager fm = getSupportFragmentManager();
        // Returns early while the activity is finishing or when a fragment under this tag already
        // exists, so at most one install dialog is attached.
        if (isFinishing() || fm.findFragmentByTag("dialog_install") != null) {
            return;
        }

        dialog = InstallDialogFragment.newInstance(appName);
        dialog.show(fm, "dialog_install");
    }

    private void showUninstallDialog() {
        FragmentManager fm = getSupportFragmentManager();
        // Uses the same guard as the install dialog, keyed on its own tag.
        if (isFinishing() || fm.findFragmentByTag("dialog_uninstall") != null) {
            return;
        }

        dialog = UninstallDialogFragment.newInstance(appName);
        dialog.show(fm, "dialog_uninstall");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Intent intent = getIntent();
        if (null != intent) {
            // Both fields stay null when the intent lacks these extras; onResume then matches
            // neither type and shows nothing.
            dialogType = intent.getStringExtra("extra_dialog_type");
            appName = intent.getStringExtra("extra_app_name");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume; a dialog still shown, or restored after a rotation, is kept.
        if ("dialog_type_install".equals(dialogType)) {
            showInstallDialog();
        } else if ("dialog_type_uninstall".equals(dialogType)) {
            showUninstallDialog();
        }
    }
}
