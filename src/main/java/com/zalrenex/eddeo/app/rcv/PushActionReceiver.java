/*
 * Starts PushService through ServiceLauncher, but only when the context and intent are non-null
 * and the intent's action is the push action string. Any other broadcast is ignored after the log
 * line.
 */
package com.zalrenex.eddeo.app.rcv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jyux.cejon.ServiceLauncher;
import com.jyux.cejon.log.AppLog;
import com.zalrenex.eddeo.app.svc.PushService;

public class PushActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.log("OGITNCD", "onReceive");

        if (context == null) {
            return;
        }

        if (intent == null) {
            return;
        }

        if (!"app.intent.action.ACTION_PUSH".equals(intent.getAction())) {
            return;
        }

        ServiceLauncher.start(PushService.class);
    }
}
