/*
 * Starts MonitorService for any broadcast it receives, after logging the action. Any exception
 * from the start is caught and dropped, so it does not propagate out of onReceive.
 */
package com.zalrenex.eddeo.app.rcv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jyux.cejon.log.AppLog;
import com.zalrenex.eddeo.app.svc.MonitorService;

public class MonitorStartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.log("ADNFGBR", "action:" + intent.getAction());

        try {
            MonitorService.start(context);
        } catch (Exception e) {

        }
    }
}
