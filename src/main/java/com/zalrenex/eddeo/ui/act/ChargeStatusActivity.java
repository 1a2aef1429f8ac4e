/*
 * Shows the last battery reading kept by AppDataManager as a percentage, volts and degrees
 * Celsius, with a close button. The values are read once in onCreate and never updated while the
 * screen is open.
 */
package com.zalrenex.eddeo.ui.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;
import com.zalrenex.eddeo.app.db.mod.AppDataManager;
import com.zalrenex.eddeo.event.BatteryInfoEvent;

/**
 * Shown after unplugging: level, voltage and temperature of the last battery reading.
 */
public class ChargeStatusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_status);
        findViewById(R.id.charge_status_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Example: level 57 of scale 200 gives 57 * 100 / 200 = 28 after integer division. Voltage
        // 4180 shows as 4.18 and temperature 312 shows as 31.2.
        BatteryInfoEvent info = AppDataManager.getInstance().getBatteryInfo();
        // Without a stored reading the labels keep their layout text, but the close button already
        // works.
        if (info == null) {
            return;
        }
        // Voltage comes in mV, temperature in tenths of a degree Celsius.
        ((TextView) findViewById(R.id.charge_status_level))
                .setText(getString(R.string.monitor_level, info.level * 100 / info.scale));
        ((TextView) findViewById(R.id.charge_status_voltage))
                .setText(getString(R.string.monitor_voltage, info.voltage / 1000f));
        ((TextView) findViewById(R.id.charge_status_temperature))
                .setText(getString(R.string.monitor_temperature, info.temperature / 10f));
    }
}
