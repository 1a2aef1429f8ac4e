// Stand-in for the remote configuration service: the auto boost settings, local defaults.
package com.jyux.cejon.remoteconf.config;

public class AutoBoostConfigure {

    private static final AutoBoostConfigure CURRENT = new AutoBoostConfigure();

    public boolean enable = true;
    // Least time between two auto boosts, ms.
    public long interval = 60 * 60 * 1000L;
    // Open the boost result at once instead of after the running apps are loaded.
    public boolean directMode = false;

    public static AutoBoostConfigure getCurrentConfigure() {
        return CURRENT;
    }
}
