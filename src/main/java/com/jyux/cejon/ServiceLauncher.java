package com.jyux.cejon;

import android.content.Context;
import android.content.Intent;

import com.jyux.cejon.log.AppLog;

import org.litepal.LitePalApplication;

/**
 * Starts one of the app's services with the application context.
 */
public class ServiceLauncher {

    public static void start(Class<?> serviceClass) {
        Context context = LitePalApplication.getContext();
        AppLog.log("ServiceLauncher", "start " + serviceClass.getSimpleName());
        context.startService(new Intent(context, serviceClass));
    }
}
