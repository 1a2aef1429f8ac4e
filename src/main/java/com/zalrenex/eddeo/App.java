package com.zalrenex.eddeo;

import com.zalrenex.eddeo.app.svc.MonitorService;

import org.litepal.LitePalApplication;

/**
 * The application: it starts the monitor service, which listens for screen, battery, power and
 * package broadcasts while the process lives.
 */
public class App extends LitePalApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        MonitorService.start(this);
    }
}
