/*
 * Splash screen reached from a shortcut: plays intro animations while a native ad and the splash
 * ad load, starts Tracker, then after a timer routes to one screen and finishes. The animations
 * are chained by delays and end listeners: the content slides up over 1200 ms, the logo fades in
 * from 1200 to 2400 ms, and the timer runs from 2400 to 5400 ms. The timer pauses in onStop,
 * resumes in onStart, and loses its listener before being cancelled in onDestroy.
 * routeToNextScreen reads a launch counter shared through AppSettingsDb and, on every third
 * launch, offers at most one setup prompt in a fixed order, otherwise it opens home.
 */
package com.zalrenex.eddeo.ui.act;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.ads.AdLoader;
import com.jyux.cejon.log.AppLog;
import com.jyux.cejon.analytics.EventTracker;
import com.jyux.cejon.remoteconf.ConfContainerHolderSingleton;
import com.jyux.cejon.remoteconf.config.AutoBoostConfigure;
import com.zalrenex.eddeo.app.db.AppSettingsDb;
import com.zalrenex.eddeo.util.ConsentChecker;
import com.zalrenex.eddeo.config.ScreenLockConfig;
import com.zalrenex.eddeo.util.Tracker;
import com.zalrenex.eddeo.ui.view.widgets.BubbleView;

public class SplashActivity extends BaseActivity {
    private TextView versionText;
    private BubbleView bubbleView;
    private ImageView logoView;
    private LinearLayout contentLayout;
    private ValueAnimator introTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k);

        // Reported as "splash_shortcut", which sets this entry apart from the icon launch path.
        EventTracker.trackSplashLaunch(this, "splash_shortcut");

        boolean gdprApplies = ConsentChecker.gdprApplies(this);
        AdLoader.getNative("splash_native")
                .preload(this, gdprApplies);

        versionText = (TextView) findViewById(R.id.pt);
        // The version label is a literal in code, not read from the package.
        versionText.setText("1.2.6");

        bubbleView = (BubbleView) findViewById(R.id.n_);
        contentLayout = (LinearLayout) findViewById(R.id.b6);
        logoView = (ImageView) findViewById(R.id.n9);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // Without a display the size stays 0 by 0, so the slide below starts at rest and does not
        // move.
        if (display != null) {
            // noinspection deprecation
            display.getSize(size);
        }
        int height = size.y;

        // Starts a tenth of the screen height below rest, by integer division; a 2400 px tall
        // screen gives 240 px.
        ObjectAnimator descriptionShowAnim = ObjectAnimator.ofFloat(contentLayout, "translationY", height / 10, 0);
        descriptionShowAnim.setDuration(1200);
        descriptionShowAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The logo becomes visible as the slide ends at 1200 ms, when its delayed fade
                // from alpha 0 begins.
                logoView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        descriptionShowAnim.start();

        ObjectAnimator logoShowAnim = ObjectAnimator.ofFloat(logoView, "alpha", 0, 1);
        logoShowAnim.setDuration(1200);
        logoShowAnim.setStartDelay(1200);
        logoShowAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The bubble view appears once the logo is fully shown, at about 2400 ms.
                bubbleView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        logoShowAnim.start();

        // The values 50 to 100 are never read; only the end event at 2400 + 3000 = 5400 ms is
        // used.
        introTimer = ValueAnimator.ofFloat(50, 100);
        introTimer.setDuration(3000);
        introTimer.setStartDelay(2400);
        introTimer.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                routeToNextScreen();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        introTimer.start();

        // Started after the intro animations have begun and before the splash ad load.
        Tracker.start(this);

        AdLoader.get(this, AdLoader.POSITION_SPLASH)
                .load(this, gdprApplies);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resuming an animator that is not paused has no effect, so the first onStart leaves the
        // timer as started.
        introTimer.resume();
    }

    @Override
    protected void onStop() {
        // The intro timer waits while the screen is away, so no screen is opened behind the user.
        introTimer.pause();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Leaving with back ends the timer without routing.
        introTimer.removeAllListeners();
        introTimer.cancel();
        super.onDestroy();
    }

    private void routeToNextScreen() {
        AppSettingsDb appSettingsDb = new AppSettingsDb(SplashActivity.this);
        int count = appSettingsDb.getLaunchCount();

        // Counts 0, 3, 6 and so on are prompt launches; for example count 5 gives 5 % 3 = 2 and
        // goes home, while count 3 checks the prompts.
        boolean isPromptLaunch = count % 3 == 0;
        AppLog.d("QTOJNRO", "count:" + count + ", showChange:" + isPromptLaunch);
        // Auto-boost comes first when remotely enabled and off; each prompt is marked shown right
        // after starting, so it is offered at most once.
        if (isPromptLaunch
                && AutoBoostConfigure.getCurrentConfigure().enable
                && !appSettingsDb.isAutoBoostOn()
                && !appSettingsDb.isAutoBoostPromptShown()) {
            // AutoBoost
            startActivity(new Intent(SplashActivity.this, PermissionGuideActivity.class));

            appSettingsDb.markAutoBoostPromptShown();
        } else if (isPromptLaunch
                && !appSettingsDb.isChargePromptShown()
                && (ScreenLockConfig.isEnabled(getApplicationContext()) && !appSettingsDb.isScreenLockOn()
                || ConfContainerHolderSingleton.isChargeMonitorFunctionEnable())
                && !appSettingsDb.isChargeMonitorOn()) {
            // With && binding tighter than ||, this needs screen lock enabled in config but off,
            // or charge monitoring remotely enabled, plus the monitor off and the prompt unseen.
            startActivity(new Intent(SplashActivity.this, ChargeLockEnableActivity.class));

            appSettingsDb.markChargePromptShown();
        } else if (isPromptLaunch
                && appSettingsDb.canShowNotificationPrompt()
                && !appSettingsDb.isNotificationCleanerOn()
                && !appSettingsDb.isNotificationPromptShown()) {
            startActivity(new Intent(SplashActivity.this, NotificationPermissionActivity.class));

            appSettingsDb.markNotificationPromptShown();
        } else {
            // Home starts first, so the full native ad screen started next sits above it when the
            // native ad has loaded.
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            if (AdLoader.getNative("splash_native").isLoaded()) {
                AppLog.d("QTOJNRO", "NativeModel POSITION_WELCOME_FULL_NATIVE loaded");
                startActivity(new Intent(this, FullNativeAdActivity.class));

                // The splash ad position is destroyed only on this native ad path.
                AdLoader.destroy(this, AdLoader.POSITION_SPLASH);
            }
        }

        // The counter advances after every route, so the next prompt launch is three launches
        // away.
        appSettingsDb.setLaunchCount(count + 1);

        // Finishing keeps the splash out of the back stack of the screen just opened.
        finish();
    }
}
