package com.zalrenex.eddeo.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.zalrenex.eddeo.ui.dialog.InstallDialogFragment;
import com.zalrenex.eddeo.ui.dialog.UninstallDialogFragment;

/**
 * Shows an install or uninstall dialog chosen by extra_dialog_type. A missing or unknown type
 * shows nothing.
 */
public class AppActionDialogActivity extends BaseActivity {

    String dialogType;
    String appName;
    DialogFragment dialog;

    private void showInstallDialog() {
        if (isFinishing()) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        dialog = InstallDialogFragment.newInstance(appName);
        dialog.show(fm, "dialog_install");
    }

    private void showUninstallDialog() {
        if (isFinishing()) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        dialog = UninstallDialogFragment.newInstance(appName);
        dialog.show(fm, "dialog_uninstall");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Intent intent = getIntent();
        if (null != intent) {
            dialogType = intent.getStringExtra("extra_dialog_type");
            appName = intent.getStringExtra("extra_app_name");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so coming back to the activity shows a new dialog fragment
        // each time.
        if ("dialog_type_install".equals(dialogType)) {
            showInstallDialog();
        } else if ("dialog_type_uninstall".equals(dialogType)) {
            showUninstallDialog();
        }
    }
}
