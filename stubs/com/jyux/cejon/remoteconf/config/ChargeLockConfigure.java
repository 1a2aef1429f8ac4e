// Stand-in for the remote configuration service: the charge lock settings, local defaults.
package com.jyux.cejon.remoteconf.config;

public class ChargeLockConfigure {

    private static final ChargeLockConfigure CURRENT = new ChargeLockConfigure();

    public boolean enable = true;
    // ms
    public long interval = 60 * 60 * 1000L;

    public static ChargeLockConfigure getCurrentConfigure() {
        return CURRENT;
    }
}
