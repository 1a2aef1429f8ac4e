/*
 * Hosts the cleaning flow in one container that is swapped between a scan fragment, a scan-result
 * fragment and a clean fragment, with a toolbar text that starts the clean. onCreate loads four ad
 * positions, then shows the clean fragment at once if the last clean was within three minutes or,
 * on Android O and later, when PermissionUtil reports no grant; otherwise it shows the scan
 * fragment. EventBus events from ScanManager drive the rest: size updates refresh the toolbar
 * text, and a finished scan picks results or clean. The bus is registered in onCreate and
 * unregistered in onDestroy, and the ad positions are freed in onPause once finishing.
 */
package com.zalrenex.eddeo.ui.act;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.ads.AdLoader;
import com.jyux.cejon.log.AppLog;
import com.jyux.cejon.analytics.EventTracker;
import com.zalrenex.eddeo.event.UpdateSelectedSizeEvent;
import com.zalrenex.eddeo.app.db.AppSettingsDb;
import com.zalrenex.eddeo.app.db.mod.ScanManager;
import com.zalrenex.eddeo.util.ConsentChecker;
import com.zalrenex.eddeo.util.PermissionUtil;
import com.zalrenex.eddeo.util.SizeFormatter;
import com.zalrenex.eddeo.ui.fragment.CleanFragment;
import com.zalrenex.eddeo.ui.fragment.CSFragment;
import com.zalrenex.eddeo.ui.fragment.CSRFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity2 extends BaseActivity {

    private Toolbar toolbar;
    /**
     * Shows the selected size and starts the clean when tapped; it is hidden after that tap and
     * shown again when a scan finishes with something to clean.
     */
    private AppCompatTextView cleanSizeText;

    private AppBarLayout appBarLayout;


    /**
     * Uses a plain commit, unlike the other two fragment switches; it is called only from
     * onCreate. Each switch replaces container ec, so only one of the three fragments shows at a
     * time.
     */
    private void showCsFragment() {

        CSFragment csFragment = CSFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.ec, csFragment, "CSFragment")
                .commit();

    }

    /**
     * Allows state loss because it is called from a bus event handler, which can run after the
     * activity's state has been saved.
     */
    private void showCsrFragment() {
        CSRFragment csrFragment = CSRFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.ec, csrFragment, "CSRFragment")
                .commitAllowingStateLoss();
    }

    private void showCleanFragment() {
        CleanFragment cleanFragment = CleanFragment.newInstance();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.ec, cleanFragment, "CleanFragment")
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The exit ad is shown only if already loaded; back continues right away, so the ad is
        // never waited for.
        if (AdLoader.get(this, AdLoader.POSITION_CLEAN_EXIT).isReady()) {
            AdLoader.get(this, AdLoader.POSITION_CLEAN_EXIT).show();
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the views are found; the event handlers null-check cleanSizeText.
        EventBus.getDefault().register(this);

        setContentView(R.layout.h);
        toolbar = (Toolbar) findViewById(R.id.oq);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("entry_point")) {
            EventTracker.trackEntryPoint(this, intent.getStringExtra("entry_point"));
        }

        // Read before any click handler can save a newer time, so the choice below reflects the
        // previous clean.
        long lastCleanTime = new AppSettingsDb(this).getLastCleanTime();

        cleanSizeText = (AppCompatTextView) findViewById(R.id.ff);
        cleanSizeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the time here means reopening this screen within three minutes goes
                // straight to the clean fragment.
                new AppSettingsDb(v.getContext()).saveCleanTime();

                cleanSizeText.setVisibility(View.GONE);

                EventTracker.trackButtonClick(HomeActivity2.this);

                showCleanFragment();
            }
        });

        appBarLayout = (AppBarLayout) findViewById(R.id.az);

        // One consent check serves the main and exit positions; the extra and preload positions
        // use the default loaders.
        boolean gdprApplies = ConsentChecker.gdprApplies(this);

        AdLoader.get(this, AdLoader.POSITION_CLEAN_MAIN)
                .loadBanner(this, gdprApplies, AdSize.MEDIUM_RECTANGLE);

        AdLoader.get(this, AdLoader.POSITION_CLEAN_EXTRA)
                .loadBannerDefault(this, AdSize.MEDIUM_RECTANGLE);

        AdLoader.get(this, AdLoader.POSITION_CLEAN_EXIT)
                .load(this, gdprApplies);

        AdLoader.get(this, AdLoader.POSITION_CLEAN_PRELOAD)
                .loadDefault(this);


        // Show the clean fragment right after a recent clean (3 minutes) or when the permission is missing on Android O+.
        if (!isFinishing() && (System.currentTimeMillis() - lastCleanTime <= 3 * 60 * 1000L
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !PermissionUtil.isGranted(this))) {
            // For example, a clean saved 120 seconds ago gives 120000 ms, which is at most 180000
            // ms, so the clean fragment replaces the scan fragment here.
            showCleanFragment();
            return;
        }
        showCsFragment();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateSelectedSizeEvent event) {
        AppLog.d("SCGQCHI", "onEvent --> UpdateSelectedSize!");

        // Only positive sizes update the text, so a size of zero leaves the previous text and
        // enabled state, and setEnabled here always receives true.
        long selectedSize = ScanManager.getInstance().getSelectedSize();
        if (cleanSizeText != null) {
            if (selectedSize > 0L) {
                // formatParts yields the number and the unit separately, and both fill the e2
                // template after the dc string.
                String[] descriptionPair = SizeFormatter.formatParts(selectedSize);

                cleanSizeText.setEnabled(selectedSize != 0L);
                cleanSizeText.setText(getString(R.string.e2, getString(R.string.dc), descriptionPair[0], descriptionPair[1]));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanManager.ScanFinishedEvent event) {
        AppLog.d("SCGQCHI", "onEvent --> onScanningFinished!");

        // The event alone is not trusted; nothing happens unless the manager also reports the scan
        // as finished.
        if (ScanManager.getInstance().isScanFinished()) {
            long selectedSize = ScanManager.getInstance().getSelectedSize();
            String[] descriptionPair = SizeFormatter.formatParts(selectedSize);

            // A size that formats to "0" counts as nothing to clean, the same as a size of zero.
            if (selectedSize != 0L && !descriptionPair[0].equalsIgnoreCase("0")) {
                showCsrFragment();

                if (cleanSizeText != null) {
                    cleanSizeText.setVisibility(View.VISIBLE);
                    cleanSizeText.setText(getString(R.string.e2, getString(R.string.dc), descriptionPair[0], descriptionPair[1]));
                }
            } else {
                // An empty result is stored as a clean, so the three-minute shortcut applies next
                // time.
                new AppSettingsDb(this).saveCleanTime();

                showCleanFragment();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later calls to getIntent return the new intent, but entry-point tracking runs only in
        // onCreate, so a reused instance does not report it.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up goes through onBackPressed so the exit ad logic applies; while finishing or with
            // the inherited stopped flag set it falls through to the default handling.
            if (!isFinishing() && !stopped) {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Ads are destroyed only when the activity is finishing, so pausing for another screen
        // keeps them loaded.
        if (isFinishing()) {
            AdLoader.destroy(this, AdLoader.POSITION_CLEAN_MAIN);
            AdLoader.destroy(this, AdLoader.POSITION_CLEAN_EXTRA);

            AdLoader.destroy(this, AdLoader.POSITION_CLEAN_EXIT);

            AdLoader.destroy(this, AdLoader.POSITION_CLEAN_PRELOAD);
        }
        super.onPause();
    }
}
