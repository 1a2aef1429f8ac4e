/*
 * Guides the user to grant usage access, showing a looping boost animation or a cooler animation
 * depending on the feature extra. Tapping the animated button opens the system usage access
 * settings with request code 1. When that result comes back with access granted, the matching
 * analytics event is sent, the cooler feature also opens CoolerActivity, and the guide finishes.
 * The skip button finishes without the permission and still opens CoolerActivity for the cooler
 * feature.
 */
package com.zalrenex.eddeo.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.log.AppLog;
import com.jyux.cejon.analytics.EventTracker;
import com.zalrenex.eddeo.util.PermissionUtil;

public class FeatureGuideActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance and holds whatever the most recent onCreate read
     * from the intent; it is null when the extra is absent.
     */
    private static String feature;

    private void initExtraViews() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the launch made from the guide button are handled. A denial is just
        // logged, and the guide stays open for another try.
        if (requestCode == 1) {
            if (PermissionUtil.hasUsageAccess(this)) {
                AppLog.debug("VBYFQQK", "onActivityResult----usage permission grant");
                // Compares against localized string resources, so the feature extra must carry the
                // same text as R.string.a8 or R.string.ct to select those branches.
                if (getString(R.string.a8).equals(feature)) {
                    EventTracker.trackAppManagerPermissionGranted(this);
                } else if (getString(R.string.ct).equals(feature)) {
                    EventTracker.trackCoolerPermissionGranted(this);
                    startActivity(new Intent(this, CoolerActivity.class));
                } else {
                    EventTracker.trackUsagePermissionGranted(this);
                }
                finish();
            } else {
                AppLog.debug("VBYFQQK", "onActivityResult----usage permission deny");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gq:
                startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 1);
                // Any pending message 0 on the inherited handler is removed before a new one is
                // queued, so repeated taps leave a single message due one second later.
                if (handler != null) {
                    if (handler.hasMessages(0)) {
                        handler.removeMessages(0);
                    }

                    handler.sendEmptyMessageDelayed(0, 1000L);
                }
                break;
            case R.id.pb:
                // finish() only schedules teardown, so starting CoolerActivity after it still
                // works.
                finish();
                if (getString(R.string.ct).equals(feature)) {
                    startActivity(new Intent(this, CoolerActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.debug("xxx", "VBYFQQK onCreate -- thread current id" + Thread.currentThread().getName());
        setContentView(R.layout.aq);
        // Read before the title and the animation are chosen, since both depend on it.
        feature = getIntent().getStringExtra("feature");
        {
            Toolbar toolbar = findViewById(R.id.oq);
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // A null or empty feature falls back to the R.string.gz title.
                actionBar.setTitle(TextUtils.isEmpty(feature) ?
                        getString(R.string.gz) : feature);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        {
            TextView subTitle = findViewById(R.id.pe);
            // Every feature other than the R.string.ct text takes this boost branch. For example,
            // a null feature is not equal to the ct string, so it gets the looping boost animation
            // and the i1 subtitle. Only the cooler branch leaves its animation unlooped.
            if (TextUtils.equals(feature, getString(R.string.gz))
                    || !TextUtils.equals(feature, getString(R.string.ct))) {
                LottieAnimationView animationView = findViewById(R.id.c4);
                // fromFileSync loads the asset synchronously on the main thread before the view
                // receives it.
                LottieComposition composition = LottieComposition.Factory.fromFileSync(this, "boost_guide.json");
                animationView.loop(true);
                animationView.setComposition(composition);
                subTitle.setText(getString(R.string.i1));
            } else {
                LottieAnimationView animationView = findViewById(R.id.c4);
                LottieComposition composition = LottieComposition.Factory.fromFileSync(this, "cooler_guide.json");
                animationView.setComposition(composition);
                subTitle.setText(getString(R.string.i2));
            }
        }

        {
            LottieAnimationView animationView = findViewById(R.id.gq);
            LottieComposition composition = LottieComposition.Factory.fromFileSync(this, "guide_btn.json");
            animationView.setComposition(composition);
            animationView.loop(true);
            // The activity handles the clicks itself, dispatching on the view id in onClick.
            animationView.setOnClickListener(this);
        }

        {
            TextView skipButton = findViewById(R.id.pb);
            skipButton.setOnClickListener(this);
        }

        initExtraViews();

        EventTracker.trackGuideShown(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button finishes only while the activity is neither finishing nor stopped;
        // otherwise the event falls through to the default handling.
        if (item.getItemId() == android.R.id.home && !isFinishing() && !stopped) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
