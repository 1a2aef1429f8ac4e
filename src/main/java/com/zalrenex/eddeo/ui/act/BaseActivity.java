package com.zalrenex.eddeo.ui.act;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.just.cleaner.power.booster.master.R;

/**
 * Base of every screen. Message 0 is sent after the usage-access settings open and message 3
 * after the notification-access settings open: each shows a hint over the settings screen.
 */
public class BaseActivity extends AppCompatActivity {

    protected boolean stopped;

    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Toast.makeText(getApplicationContext(), R.string.hint_usage_access, Toast.LENGTH_LONG).show();
            } else if (msg.what == 3) {
                Toast.makeText(getApplicationContext(), R.string.hint_notification_access, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }
}
