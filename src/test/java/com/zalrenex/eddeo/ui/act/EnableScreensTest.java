/*
 * Robolectric tests check the opt-in screens for auto boost and charge lock, and the privacy
 * policy page. Each check opens a fresh screen, taps one view, and compares the class of the next
 * started activity and the flags stored in AppSettingsDb.
 */
package com.zalrenex.eddeo.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.remoteconf.config.ChargeLockConfigure;
import com.zalrenex.eddeo.app.db.AppSettingsDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnableScreensTest {

    private final AppSettingsDb settings = new AppSettingsDb(RuntimeEnvironment.getApplication());

    /** Taps the view on a new screen and returns the class of the screen it opened. */
    private static String tap(Class<? extends Activity> screen, int viewId) {
        // setup moves the screen through create, start and resume before the tap.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        activity.findViewById(viewId).performClick();
        // Throws a NullPointerException, failing the test, if the tap started nothing.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void autoBoostGuideAcceptTurnsAutoBoostOnAndSkipDoesNot() {
        // The first tap must leave auto boost off and the second turn it on; both lead to
        // HomeActivity.
        assertEquals(HomeActivity.class.getName(), tap(PermissionGuideActivity.class, R.id.dx));
        assertEquals(false, settings.isAutoBoostOn());

        assertEquals(HomeActivity.class.getName(), tap(PermissionGuideActivity.class, R.id.ki));
        assertEquals(true, settings.isAutoBoostOn());
    }

    @Test
    public void privacyLinkOpensThePolicyPage() {
        assertEquals(PrivacyPolicyActivity.class.getName(), tap(PermissionGuideActivity.class, R.id.ab));

        Activity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView webView = policy.findViewById(R.id.q5);
        // Only the scheme of the loaded URL is checked.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://"));
    }

    @Test
    public void chargeLockIgnoreChangesNothing() {
        // This tap must lead home while leaving both the screen lock and the charge monitor off.
        assertEquals(HomeActivity.class.getName(), tap(ChargeLockEnableActivity.class, R.id.dx));
        assertEquals(false, settings.isScreenLockEnabled());
        assertEquals(false, settings.isChargeMonitorOn());
    }

    @Test
    public void chargeLockAcceptTurnsOnWhatTheRemoteConfigurationAllows() {
        assertEquals(HomeActivity.class.getName(), tap(ChargeLockEnableActivity.class, R.id.ki));
        assertEquals(true, settings.isScreenLockEnabled());
        assertEquals(true, settings.isChargeMonitorOn());

        // The finally restores enable on the shared configuration object so later tests see it
        // true even if the tap throws.
        settings.setChargeLockEnabled(false);
        ChargeLockConfigure.getCurrentConfigure().enable = false;
        try {
            tap(ChargeLockEnableActivity.class, R.id.ki);
        } finally {
            ChargeLockConfigure.getCurrentConfigure().enable = true;
        }
        // With the configuration disabled, accepting must not turn the screen lock on.
        assertEquals(false, settings.isScreenLockEnabled());
    }
}
