/*
 * A cooler screen. At creation it shows the battery temperature from the sticky battery broadcast.
 * Its button asks RunningAppLoader to load the running apps; when the loader reports MSG_LOADED
 * through loadHandler on the main thread, it calls killBackgroundProcesses for each checked app
 * and shows how many. The button is disabled after one tap, so each screen instance loads only
 * once, and pending messages are dropped in onDestroy.
 */
package com.zalrenex.eddeo.ui.act;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.log.AppLog;
import com.zalrenex.eddeo.app.db.mod.mm.RunningAppInfo;
import com.zalrenex.eddeo.app.db.mod.mm.RunningAppLoader;

/**
 * CPU cooler: shows the battery temperature and stops the running apps on its button.
 */
public class CoolerActivity extends BaseActivity {

    private TextView resultText;

    /** Gets RunningAppLoader.MSG_LOADED once the running apps are loaded. */
    private final Handler loadHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The isFinishing check keeps a load that completes after the user has left from
            // stopping apps or touching the views.
            if (msg.what == RunningAppLoader.MSG_LOADED && !isFinishing()) {
                stopRunningApps();
            }
            // Returning true consumes every message, so the Handler's own handleMessage never
            // runs.
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooler);
        Toolbar toolbar = findViewById(R.id.oq);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.ct);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The sticky battery broadcast holds the temperature in tenths of a degree.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        TextView tempText = findViewById(R.id.cooler_temp);
        // A null receiver registers nothing and only returns the current sticky intent, which may
        // be null. Example: 325 shows as 32.5.
        if (battery != null) {
            tempText.setText(getString(R.string.cooler_temp,
                    battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f));
        }

        resultText = findViewById(R.id.cooler_result);
        findViewById(R.id.cooler_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is never enabled again, so repeated taps cannot queue more loads.
                v.setEnabled(false);
                resultText.setText(R.string.cooler_cooling);
                RunningAppLoader.INSTANCE.requestLoad(loadHandler);
            }
        });
    }

    private void stopRunningApps() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int count = 0;
        for (RunningAppInfo app : RunningAppLoader.INSTANCE.getRunningApps()) {
            // Only entries marked checked are passed on. The count is the number of
            // killBackgroundProcesses calls made, not a confirmation that each app stopped.
            if (app.checked) {
                am.killBackgroundProcesses(app.packageName);
                count++;
            }
        }
        AppLog.d("CoolerActivity", "stopped " + count);
        resultText.setText(getString(R.string.cooler_stopped, count));
    }

    @Override
    public void onDestroy() {
        // Passing null removes every queued message and callback, so a late MSG_LOADED is never
        // handled.
        loadHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // stopped comes from BaseActivity, so Up finishes the screen only while it is started; in
        // any other case the item goes to the default handling.
        if (item.getItemId() == android.R.id.home && !isFinishing() && !stopped) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
