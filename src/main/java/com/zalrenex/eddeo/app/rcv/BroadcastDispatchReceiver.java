/*
 * Logs the action of each broadcast, then hands the context and intent unchanged to the
 * ReceiverDelegate singleton for all further handling.
 */
package com.zalrenex.eddeo.app.rcv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jyux.cejon.log.AppLog;
import com.zalrenex.eddeo.app.db.mod.dispatch.ReceiverDelegate;

/**
 * 把收到的广播交给代理处理
 */
public class BroadcastDispatchReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.log("BWSGNIS", "action:" + intent.getAction());

        ReceiverDelegate.getInstance().handle(context, intent);
    }
}
