/*
 * Checks that AutoBoostConfig.activate leaves auto boost off right after a boost. It turns auto
 * boost on, with a pending boost stored, once the last auto boost time lies a full remote-config
 * interval back.
 */
package com.zalrenex.eddeo.app.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jyux.cejon.remoteconf.config.AutoBoostConfigure;
import com.zalrenex.eddeo.config.AutoBoostConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsDbTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Each read goes through a new instance, so it sees only what was written through. */
    private AppSettingsDb fresh() {
        // Reading through a new instance rules out a value that only lives in the writing
        // instance's memory.
        return new AppSettingsDb(context);
    }

    @Test
    public void autoBoostActivatesOnlyAfterTheInterval() {
        AppSettingsDb settings = fresh();
        settings.setGuideAccepted(true);
        settings.markBoosted();
        AutoBoostConfig.activate(context);
        assertEquals(false, AutoBoostConfig.isActivated(context));

        // Backdating by exactly the interval makes the elapsed time at least the interval, so
        // reaching it is enough for activation.
        settings.setLastAutoBoostTime(System.currentTimeMillis() - AutoBoostConfigure.getCurrentConfigure().interval);
        AutoBoostConfig.activate(context);
        assertEquals(true, AutoBoostConfig.isActivated(context) && fresh().isPendingBoost());
    }
}
