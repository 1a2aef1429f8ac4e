/*
 * A charging screen that can show over the keyguard, with the battery percentage and charging
 * state. It first draws AppDataManager's stored values and then subscribes to the default
 * EventBus. After that, each BatteryInfoEvent redraws it on the main thread and a DisconnectEvent
 * closes it. It unsubscribes in onDestroy.
 */
package com.zalrenex.eddeo.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.log.AppLog;
import com.zalrenex.eddeo.app.db.mod.AppDataManager;
import com.zalrenex.eddeo.event.BatteryInfoEvent;
import com.zalrenex.eddeo.event.DisconnectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Charging screen shown over the lock screen while the phone charges.
 */
public class ChargingLockActivity extends BaseActivity {
    private TextView levelText;
    private TextView stateText;

    public static void start(Context context) {
        Intent intent = new Intent(context, ChargingLockActivity.class);
        // NEW_TASK is needed because start() can be called with a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setShowWhenLocked exists from API 27; older versions use the window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        setContentView(R.layout.activity_charging_lock);

        levelText = findViewById(R.id.charging_lock_level);
        stateText = findViewById(R.id.charging_lock_state);
        findViewById(R.id.charging_lock_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Drawing the stored values before subscribing means the screen is filled right away
        // instead of waiting for the next battery broadcast.
        AppDataManager dataManager = AppDataManager.getInstance();
        show(dataManager.getBatteryLevel(), dataManager.isCharging());
        EventBus.getDefault().register(this);
    }

    private void show(int level, boolean charging) {
        levelText.setText(getString(R.string.monitor_level, level));
        stateText.setText(charging ? R.string.monitor_charging : R.string.monitor_not_charging);
    }

    /**
     * plugged is non-zero for any power source. Example: level 150 of scale 200 shows 75 and
     * counts as charging.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatteryInfo(BatteryInfoEvent event) {
        // Read from the event itself: AppDataManager may not have taken it yet.
        show(event.level * 100 / event.scale, event.plugged != 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisconnect(DisconnectEvent event) {
        AppLog.log("ChargingLockActivity", "disconnected, close");
        // Unplugging or unlocking ends the screen, which calls onDestroy and unsubscribes.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy keeps events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
