/*
 * Hosts the boost screen. On creation it picks a loading fragment from how recently the last boost
 * ran, logs the entry point, shifts the auto-boost schedule when a postpone flag is set, and
 * starts loading four ad slots. After that, BoostEvents received on the EventBus swap the fragment
 * in the same container. EventBus registration in onCreate is paired with unregistration in
 * onDestroy, and the ads are destroyed in onPause only when the activity is finishing.
 */
package com.zalrenex.eddeo.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.ads.AdSize;
import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.ads.AdLoader;
import com.jyux.cejon.log.AppLog;
import com.jyux.cejon.analytics.EventTracker;
import com.jyux.cejon.remoteconf.config.AutoBoostConfigure;
import com.zalrenex.eddeo.event.BoostEvent;
import com.zalrenex.eddeo.app.db.AppSettingsDb;
import com.zalrenex.eddeo.util.ConsentChecker;
import com.zalrenex.eddeo.ui.fragment.BoostDoneFragment;
import com.zalrenex.eddeo.ui.fragment.BoostingFragment;
import com.zalrenex.eddeo.ui.fragment.BoostLoadingFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoostActivity extends BaseActivity {
    private ActionBar actionBar;

    @Override
    public void onBackPressed() {
        // The exit ad is shown only if it has already loaded; back navigation goes ahead whether
        // or not it was shown.
        if (AdLoader.get(this, AdLoader.BOOST_EXIT).isReady()) {
            AdLoader.get(this, AdLoader.BOOST_EXIT).show();
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Zero-duration transitions turn off the enter animation; onPause does the same for the
        // exit.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m);
        Toolbar toolbar = findViewById(R.id.oq);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.a_);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Registering before any fragment is added lets onEvent receive BoostEvents posted once
        // the loading fragment starts.
        EventBus.getDefault().register(this);
        AppSettingsDb appSettingsDb = new AppSettingsDb(this);
        long lastBoostTime = appSettingsDb.getLastBoostTime();
        if (!isFinishing()) {
            // The flag passed to newInstance is true when at most 180000 ms have passed: a boost
            // 60000 ms ago gives true, one 200000 ms ago gives false.
            BoostLoadingFragment loadingFragment;
            // Within three minutes of the last boost, show the already-boosted state.
            if (System.currentTimeMillis() - lastBoostTime > 180000L) {
                loadingFragment = BoostLoadingFragment.newInstance(false);
            } else {
                loadingFragment = BoostLoadingFragment.newInstance(true);
            }
            // commitAllowingStateLoss lets the transaction run even if the activity state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.ec, loadingFragment, "BSFragment").commitAllowingStateLoss();
        }

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("entry_point")) {
            EventTracker.logBoostEntry(this, intent.getStringExtra("entry_point"));
        }

        // Storing the last auto-boost time as now minus half the configured interval moves the
        // schedule back half an interval. For example, an interval of 3600000 stores now minus
        // 1800000. Clearing the flag afterwards makes this run once per postpone request.
        if (appSettingsDb.shouldPostponeAutoBoost()) {
            EventTracker.logEvent("BA Postpone");
            long interval = AutoBoostConfigure.getCurrentConfigure().interval / 2;
            appSettingsDb.setLastAutoBoostTime(System.currentTimeMillis() - interval);
            appSettingsDb.setPostponeAutoBoost(false);
        }

        // Consent is read once and passed to the two slots whose loaders take it; the other two
        // slots load without it.
        boolean consent = ConsentChecker.hasConsent(this);
        AdLoader.get(this, AdLoader.BOOST_MAIN).loadWithConsent(this, consent, AdSize.MEDIUM_RECTANGLE);
        AdLoader.get(this, AdLoader.BOOST_SECONDARY).load(this, AdSize.MEDIUM_RECTANGLE);
        AdLoader.get(this, AdLoader.BOOST_EXTRA).preload(this);
        AdLoader.get(this, AdLoader.BOOST_EXIT).preloadWithConsent(this, consent);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes the activity only when it is not already finishing and the inherited
            // stopped flag is false; otherwise the item falls through to the superclass.
            if (!isFinishing() && !stopped) {
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // This updates getIntent for later callers, but the entry-point logging in onCreate does
        // not run again for a new intent.
        setIntent(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BoostEvent event) {
        AppLog.debug("IPDCTLY", "onEvent--BoostEvent ---" + event);
        if (!isFinishing()) {
            boolean finished = event.finished;
            Fragment fragment;

            if (finished) {
                fragment = BoostDoneFragment.newInstance();
            } else {
                fragment = BoostingFragment.newInstance(finished);
            }
            // This replaces whatever occupies the container, including the tagged loading
            // fragment; the new fragment has no tag.
            getSupportFragmentManager().beginTransaction().replace(R.id.ec, fragment, null).commitAllowingStateLoss();
        }
    }

    public void onPause() {
        // Ads are destroyed only when leaving for good, so a pause for another screen keeps the
        // loaded ads.
        if (isFinishing()) {
            AdLoader.destroy(this, AdLoader.BOOST_MAIN);
            AdLoader.destroy(this, AdLoader.BOOST_SECONDARY);
            AdLoader.destroy(this, AdLoader.BOOST_EXIT);
            AdLoader.destroy(this, AdLoader.BOOST_EXTRA);
        }
        super.onPause();
        this.overridePendingTransition(0, 0);
    }
}
