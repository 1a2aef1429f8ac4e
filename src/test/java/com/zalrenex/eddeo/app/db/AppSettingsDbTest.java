package com.zalrenex.eddeo.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jyux.cejon.remoteconf.config.AutoBoostConfigure;
import com.zalrenex.eddeo.config.AutoBoostConfig;
import com.zalrenex.eddeo.config.AutoSaverConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsDbTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Each read goes through a new instance, so it sees only what was written through. */
    private AppSettingsDb fresh() {
        return new AppSettingsDb(context);
    }

    @Test
    public void namesOfOneValueShareOneKey() {
        new AppSettingsDb(context).setGuideAccepted(true);
        assertTrue(fresh().isAutoBoostOn() && AutoSaverConfig.isEnabled(context)
                && AutoBoostConfig.isEnabled(context));

        fresh().setChargeLockEnabled(true);
        assertTrue(fresh().isScreenLockEnabled() && fresh().isScreenLockOn());

        fresh().setPostponeAutoBoost(true);
        assertTrue(fresh().isPostponed() && fresh().needsPostpone());
        fresh().setNeedsPostpone(false);
        assertEquals(false, fresh().shouldPostponeAutoBoost() || fresh().isPostponed());

        fresh().setNotificationCleanEnabled(true);
        assertTrue(fresh().isNotificationCleanerOn());

        fresh().setLastAutoBoostTime(5L);
        assertEquals(5L, fresh().getLastBoostTime());
        fresh().setLastBoostTime(7L);
        assertEquals(7L, fresh().getLastBoostTime());
        fresh().markBoosted();
        assertTrue(System.currentTimeMillis() - fresh().getLastBoostTime() < 1000L);
    }

    @Test
    public void autoBoostActivatesOnlyAfterTheInterval() {
        AppSettingsDb settings = fresh();
        settings.setGuideAccepted(true);
        settings.markBoosted();
        AutoBoostConfig.activate(context);
        assertEquals(false, AutoBoostConfig.isActivated(context));

        settings.setLastAutoBoostTime(System.currentTimeMillis() - AutoBoostConfigure.getCurrentConfigure().interval);
        AutoBoostConfig.activate(context);
        assertEquals(true, AutoBoostConfig.isActivated(context) && fresh().isPendingBoost());
    }
}
