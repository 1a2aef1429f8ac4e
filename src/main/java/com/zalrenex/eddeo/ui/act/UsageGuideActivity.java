/*
 * Shows a usage access guide for the feature named in the intent, using the feature text as the
 * toolbar title and inside the subtitle. The settings button is wired in stages: it gets its
 * animation and click handler only when the guide animation ends, and a click opens the system
 * usage access settings with request code 1. When that result arrives with access granted, an
 * analytics event chosen by the feature is sent and the guide finishes; otherwise the guide stays
 * open.
 */
package com.zalrenex.eddeo.ui.act;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.log.AppLog;
import com.jyux.cejon.analytics.EventTracker;
import com.zalrenex.eddeo.util.PermissionUtil;

public class UsageGuideActivity extends BaseActivity {
    /**
     * Taken from the intent extra in onCreate; null if the extra is missing.
     */
    private String feature;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the settings launch from the button.
        if (requestCode == 1) {
            if (PermissionUtil.hasUsageAccess(this)) {
                AppLog.debug("VPGPUPX", "onActivityResult----usage permission grant");
                // Only the R.string.a8 text gets the app manager event; every other feature, null
                // included, counts as a general usage grant.
                if (getString(R.string.a8).equals(feature)) {
                    EventTracker.trackAppManagerPermissionGranted(this);
                } else {
                    EventTracker.trackUsagePermissionGranted(this);
                }
                finish();
            } else {
                AppLog.debug("VPGPUPX", "onActivityResult----usage permission deny");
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
        setContentView(R.layout.ar);
        feature = getIntent().getStringExtra("feature");
        {
            Toolbar toolbar = (Toolbar) findViewById(R.id.oq);
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(feature);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        {
            TextView subTitle = (TextView) findViewById(R.id.pf);
            // The feature is formatted into R.string.c3; String.format renders a null feature as
            // the text "null".
            subTitle.setText(getString(R.string.c3, feature));
        }

        {
            final LottieAnimationView guideAnimationView = (LottieAnimationView) findViewById(R.id.gs);
            LottieComposition composition = LottieComposition.Factory.fromFileSync(this, "guide1.json");
            guideAnimationView.setComposition(composition);
            // Fires each time the guide animation ends, and each time it reloads btn.json and
            // replaces the button's click listener.
            guideAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLog.debug("zzy", "onAnimationEnd");
                    LottieAnimationView animationView = (LottieAnimationView) findViewById(R.id.gq);
                    // The button asset is loaded synchronously on the main thread inside the
                    // callback.
                    LottieComposition composition = LottieComposition.Factory.fromFileSync(UsageGuideActivity.this, "btn.json");
                    animationView.setComposition(composition);
                    animationView.playAnimation();
                    animationView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                            startActivityForResult(intent, 1);
                            // Any queued message 0 on the inherited handler is replaced by one
                            // sent a second later, so repeated taps leave only one pending.
                            if (handler != null) {
                                if (handler.hasMessages(0)) {
                                    handler.removeMessages(0);
                                }

                                handler.sendEmptyMessageDelayed(0, 1000L);
                            }
                        }
                    });
                }
            });
        }

        EventTracker.trackGuideShown(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes only when the activity is neither finishing nor stopped; otherwise the
        // default handling applies.
        if (item.getItemId() == android.R.id.home && !isFinishing() && !stopped) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
