// Stand-in for the remote configuration service: local defaults only, nothing is fetched.
package com.jyux.cejon.remoteconf;

public class ConfContainerHolderSingleton {

    public static boolean chargeMonitorEnable = true;

    public static boolean isChargeMonitorFunctionEnable() {
        return chargeMonitorEnable;
    }

    // The service would fetch a newer configuration; the local defaults stay as they are.
    public static void triggerRefresh() {
    }
}
