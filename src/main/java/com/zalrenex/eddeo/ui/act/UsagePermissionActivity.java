/*
 * Hosts AppManagerFragment in the R.id.ea container and, as its UsageAccessListener, opens the
 * system usage access settings when asked. When the settings screen returns with request code 1
 * and access has been granted, the fragment is swapped for a fresh AppManagerFragment under the
 * same tag. Destroying the activity starts a load for the app manager ad slot.
 */
package com.zalrenex.eddeo.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.ads.AdLoader;
import com.jyux.cejon.log.AppLog;
import com.jyux.cejon.analytics.EventTracker;
import com.zalrenex.eddeo.util.PermissionUtil;
import com.zalrenex.eddeo.ui.fragment.AppManagerFragment;

public class UsagePermissionActivity extends BaseActivity implements AppManagerFragment.UsageAccessListener {

    @Override
    public void requestUsageAccess() {
        // Request code 1 ties this launch to the check in onActivityResult.
        startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 1);
        // Any pending message 0 on the inherited handler is dropped and a new one is queued a
        // second later, so repeated requests leave a single delayed message.
        if (handler != null) {
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }

            handler.sendEmptyMessageDelayed(0, 1000L);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (PermissionUtil.hasUsageAccess(this)) {
                AppLog.debug("WPXJXBP", "onActivityResult----usage permission grant");
                EventTracker.trackAppManagerPermissionGranted(this);
                // Replacing rather than adding keeps a single fragment under the "AMFragment" tag,
                // now created after access was granted.
                getSupportFragmentManager().beginTransaction().
                        replace(R.id.ea, new AppManagerFragment(), "AMFragment").commit();
            } else {
                AppLog.debug("WPXJXBP", "onActivityResult----usage permission deny");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.debug("xxx", "WPXJXBP onCreate -- thread current id" + Thread.currentThread().getName());
        setContentView(R.layout.b);
        {
            Toolbar toolbar = (Toolbar) findViewById(R.id.oq);
            setSupportActionBar(toolbar);
        }

        {
            Intent intent = getIntent();
            // The entry point is tracked only when the launching intent carries that extra.
            if (intent != null && intent.hasExtra("entry_point")) {
                EventTracker.trackEntryPoint(intent.getStringExtra("entry_point"));
            }
        }

        {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.a8);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        // Runs on every onCreate, so after recreation this replace swaps out the fragment the
        // system restored into the same container.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.ea, new AppManagerFragment(), "AMFragment").commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad load runs after super.onDestroy, with this activity as the context.
        AdLoader.load(this, AdLoader.SLOT_APP_MANAGER);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes only when the activity is neither finishing nor stopped; otherwise the event
        // goes to the default handling.
        if (item.getItemId() == android.R.id.home && !isFinishing() && !stopped) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
