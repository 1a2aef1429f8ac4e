/*
 * Asks the shared running-app loader to report to this fragment's main-thread handler. When the
 * loaded message arrives, it posts a BoostEvent on the default EventBus. The event's flag is true
 * when the caller said a boost ran recently or when no app is running. Pending messages are
 * dropped when the view is destroyed.
 */
package com.zalrenex.eddeo.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.log.AppLog;
import com.zalrenex.eddeo.app.db.mod.mm.RunningAppLoader;
import com.zalrenex.eddeo.event.BoostEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads the running apps, then moves on: straight to done when recently boosted or nothing runs,
 * else to boosting.
 */
public class BoostLoadingFragment extends Fragment {
    private static final String RECENTLY_BOOSTED = "recently_boosted";

    /**
     * The handler runs on the main looper, so onLoaded runs on the UI thread wherever the loader
     * posts from. isAdded skips messages that arrive once the fragment is no longer attached.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RunningAppLoader.MSG_LOADED && isAdded()) {
                onLoaded();
            }
        }
    };

    public static BoostLoadingFragment newInstance(boolean recentlyBoosted) {
        BoostLoadingFragment fragment = new BoostLoadingFragment();
        Bundle args = new Bundle();
        args.putBoolean(RECENTLY_BOOSTED, recentlyBoosted);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A load is requested on every view creation, so a recreated view asks again.
        RunningAppLoader.INSTANCE.requestLoad(handler);
        return inflater.inflate(R.layout.fragment_boost_loading, container, false);
    }

    private void onLoaded() {
        int count = RunningAppLoader.INSTANCE.getRunningApps().size();
        boolean recentlyBoosted = getArguments().getBoolean(RECENTLY_BOOSTED);
        AppLog.d("BoostLoadingFragment", "running: " + count + ", recently boosted: " + recentlyBoosted);
        // Example: not recently boosted with 3 running apps posts false. With 0 running apps it
        // posts true even though no boost ran.
        EventBus.getDefault().post(new BoostEvent(recentlyBoosted || count == 0));
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending message, so a late loaded message cannot fire after
        // the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
