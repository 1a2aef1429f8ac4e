/*
 * Splash screen reached from the app icon: plays intro animations while a native ad and the splash
 * ad load, then after a timer routes to one screen and finishes. The animations are chained by
 * delays and end listeners: the content slides up over 1200 ms, the logo fades in from 1200 to
 * 2400 ms, and the timer runs from 2400 to 5400 ms. The timer pauses in onStop and resumes in
 * onStart, and onDestroy removes its listener before cancelling so no routing follows.
 * routeToNextScreen reads a launch counter and, on every third launch, offers at most one setup
 * prompt in a fixed order, otherwise it opens home.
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
import com.zalrenex.eddeo.ui.view.widgets.BubbleView;

public class LaunchActivity extends BaseActivity {

    private TextView versionText;
    private BubbleView bubbleView;
    private ImageView logoView;
    private LinearLayout contentLayout;
    private ValueAnimator introTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k);

        EventTracker.trackSplashLaunch(this, "app_icon");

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
        // Without a display the size stays 0 by 0, so the slide below starts at its rest position
        // and shows no movement.
        if (display != null) {
            // noinspection deprecation
            display.getSize(size);
        }
        int height = size.y;

        // Starts a tenth of the screen height below rest, by integer division; a 1920 px tall
        // screen gives 192 px.
        ObjectAnimator descriptionShowAnim = ObjectAnimator.ofFloat(contentLayout, "translationY", height / 10, 0);
        descriptionShowAnim.setDuration(1200);
        descriptionShowAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The logo becomes visible as the slide ends at 1200 ms, just as its fade from
                // alpha 0 begins.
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

        // The values 50 to 100 are never read; only the end event matters, at 2400 + 3000 = 5400
        // ms after start.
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

        AdLoader.get(this, AdLoader.POSITION_SPLASH)
                .load(this, gdprApplies);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resuming an animator that is not paused has no effect, so the first onStart after
        // onCreate leaves the timer running as started.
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
        AppSettingsDb appSettingsDb = new AppSettingsDb(LaunchActivity.this);
        int count = appSettingsDb.getLaunchCount();

        // Counts 0, 3, 6 and so on are prompt launches; for example count 4 gives 4 % 3 = 1 and
        // goes straight home, while count 6 checks the prompts.
        boolean isPromptLaunch = count % 3 == 0;
        AppLog.d("SDMJTGQ", "count:" + count + ", showChange:" + isPromptLaunch);

        // Auto-boost comes first when remotely enabled and off; each prompt is marked shown right
        // after it starts, so it is offered at most once.
        if (isPromptLaunch
                && AutoBoostConfigure.getCurrentConfigure().enable
                && !appSettingsDb.isAutoBoostOn()
                && !appSettingsDb.isAutoBoostPromptShown()) {
            // AutoBoost
            startActivity(new Intent(LaunchActivity.this, PermissionGuideActivity.class));

            appSettingsDb.markAutoBoostPromptShown();
        } else if (isPromptLaunch
                && !appSettingsDb.isChargePromptShown()
                && (ScreenLockConfig.isEnabled(getApplicationContext()) && !appSettingsDb.isScreenLockOn()
                || ConfContainerHolderSingleton.isChargeMonitorFunctionEnable())
                && !appSettingsDb.isChargeMonitorOn()) {
            // Since && binds tighter than ||, this prompt shows when screen lock is enabled in
            // config but off, or charge monitoring is remotely enabled, and in both cases only
            // while the monitor is off and the prompt unseen.
            startActivity(new Intent(LaunchActivity.this, ChargeLockEnableActivity.class));

            appSettingsDb.markChargePromptShown();
        } else if (isPromptLaunch
                && appSettingsDb.canShowNotificationPrompt()
                && !appSettingsDb.isNotificationCleanerOn()
                && !appSettingsDb.isNotificationPromptShown()) {
            startActivity(new Intent(LaunchActivity.this, NotificationPermissionActivity.class));

            appSettingsDb.markNotificationPromptShown();
        } else {
            // Home is started first, so the full native ad screen started next opens above it when
            // the native ad has loaded.
            startActivity(new Intent(LaunchActivity.this, HomeActivity.class));
            if (AdLoader.getNative("splash_native").isLoaded()) {
                AppLog.d("SDMJTGQ", "NativeModel POSITION_WELCOME_FULL_NATIVE loaded");
                startActivity(new Intent(this, FullNativeAdActivity.class));

                // The splash ad position is destroyed only on this native ad path; otherwise it is
                // left as loaded.
                AdLoader.destroy(this, AdLoader.POSITION_SPLASH);
            }
        }

        // The counter advances on every route, whichever screen was chosen.
        appSettingsDb.setLaunchCount(count + 1);

        // Finishing removes the splash from the back stack, so back from the next screen does not
        // return to it.
        finish();
    }
}
