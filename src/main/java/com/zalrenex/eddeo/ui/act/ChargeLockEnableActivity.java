/*
 * Asks the user to turn on the charge lock and charge monitor features, then goes to HomeActivity
 * and finishes, whichever of its two buttons is tapped. Back presses are ignored, so the back key
 * cannot leave the screen.
 */
package com.zalrenex.eddeo.ui.act;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.analytics.EventTracker;
import com.jyux.cejon.remoteconf.ConfContainerHolderSingleton;
import com.jyux.cejon.remoteconf.config.ChargeLockConfigure;
import com.zalrenex.eddeo.app.db.AppSettingsDb;

public class ChargeLockEnableActivity extends BaseActivity {
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar colour is set before super.onCreate and only on Lollipop and later, where
        // Window.setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.en));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g);
        findViewById(R.id.ki).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each setting is written only if its remote configuration enables the feature.
                // When neither is enabled, the tap simply goes home, like the ignore button but
                // without that button's event.
                AppSettingsDb appSettingsDb = new AppSettingsDb(ChargeLockEnableActivity.this);
                if((ChargeLockConfigure.getCurrentConfigure().enable)){
                    appSettingsDb.setChargeLockEnabled(true);
                    EventTracker.trackChargeLockEnabled(v.getContext(),
                            "EnableActivity");
                }

                if((ConfContainerHolderSingleton.isChargeMonitorFunctionEnable())){
                    EventTracker.trackChargeMonitorEnabled(v.getContext(), "EnableActivity");
                    appSettingsDb.setChargeMonitorEnabled(true);
                }
                startActivity(new Intent(ChargeLockEnableActivity.this, HomeActivity.class));
                finish();
            }
        });
        findViewById(R.id.dx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(
                        "EnableActivity_IgnoreEnable");
                startActivity(new Intent(ChargeLockEnableActivity.this, HomeActivity.class));
                finish();
            }
        });
    }
}
