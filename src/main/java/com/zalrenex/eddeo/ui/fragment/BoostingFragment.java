/*
 * Runs a boost as a message loop on a main-thread handler. onCreateView hands a copy of the loaded
 * running apps to RunningAppStore and asks it to kill the first one. Each report comes back as
 * MSG_APP_KILLED and updates the icon, name and progress. Then MSG_KILL_NEXT is scheduled 300 ms
 * later, until the last index finishes the store and calls done. done records the boost in
 * settings, leaves the freed total for BoostDoneFragment and posts BoostEvent(true).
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.log.AppLog;
import com.zalrenex.eddeo.app.db.AppSettingsDb;
import com.zalrenex.eddeo.app.db.mod.mm.RunningAppInfo;
import com.zalrenex.eddeo.app.db.mod.mm.RunningAppLoader;
import com.zalrenex.eddeo.app.db.mod.mm.RunningAppStore;
import com.zalrenex.eddeo.event.BoostEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Stops the loaded running apps one by one, showing each, then records the boost and moves on to
 * done. Created finished, it moves on at once.
 */
public class BoostingFragment extends Fragment {
    private static final String FINISHED = "finished";
    /**
     * MSG_APP_KILLED carries the app in obj, its 0-based index in arg1 and the total in arg2, as
     * read in handleMessage.
     */
    private static final int MSG_APP_KILLED = 8;
    private static final int MSG_KILL_NEXT = 100;
    private static final int MSG_DONE = 101;

    private ImageView iconView;
    private TextView nameView;
    private ProgressBar progressBar;
    /**
     * Sum in KB of memorySize over checked apps only. It starts at 0 for each fragment instance.
     */
    private int freedKb;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after detachment are ignored, so done never runs without a
            // context.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case MSG_APP_KILLED:
                    onAppKilled((RunningAppInfo) msg.obj, msg.arg1, msg.arg2);
                    break;
                case MSG_KILL_NEXT:
                    RunningAppStore.INSTANCE.killNext();
                    break;
                case MSG_DONE:
                    done();
                    break;
            }
        }
    };

    public static BoostingFragment newInstance(boolean finished) {
        BoostingFragment fragment = new BoostingFragment();
        Bundle args = new Bundle();
        args.putBoolean(FINISHED, finished);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_boost_boosting, container, false);
        iconView = root.findViewById(R.id.boost_icon);
        nameView = root.findViewById(R.id.boost_name);
        progressBar = root.findViewById(R.id.boost_progress);

        // Copied so the run is fixed. Its size sets both the progress maximum and the total passed
        // to the store.
        List<RunningAppInfo> apps = new ArrayList<>(RunningAppLoader.INSTANCE.getRunningApps());
        if (getArguments().getBoolean(FINISHED) || apps.isEmpty()) {
            // Goes through the handler rather than calling done directly, so the event is posted
            // after onCreateView has returned.
            handler.sendEmptyMessage(MSG_DONE);
        } else {
            progressBar.setMax(apps.size());
            RunningAppStore.INSTANCE.startKill(apps, handler, apps.size());
            // Only the first kill starts here. Each further kill is triggered by MSG_KILL_NEXT
            // after the previous report.
            RunningAppStore.INSTANCE.killNext();
        }
        return root;
    }

    private void onAppKilled(RunningAppInfo app, int index, int total) {
        iconView.setImageDrawable(app.icon);
        nameView.setText(app.name);
        // The index is 0-based, so progress is index + 1. With 4 apps the bar reads 1, 2, 3 and
        // then 4 of a maximum of 4.
        progressBar.setProgress(index + 1);
        if (app.checked) {
            freedKb += app.memorySize;
        }
        // Example with total 4: index 3 is the last report, so the store is finished and done
        // runs. Indexes 0 to 2 each schedule the next kill after 300 ms.
        if (index + 1 == total) {
            RunningAppStore.INSTANCE.finishKill();
            done();
        } else {
            handler.sendEmptyMessageDelayed(MSG_KILL_NEXT, 300);
        }
    }

    private void done() {
        AppLog.d("BoostingFragment", "freed " + freedKb + " KB");
        // The boost is recorded even when the fragment was created finished or there was nothing
        // to kill.
        new AppSettingsDb(getContext()).markBoosted();
        // BoostDoneFragment.newInstance reads this field and resets it, so done must run before
        // that screen is created.
        BoostDoneFragment.freedKb = freedKb;
        EventBus.getDefault().post(new BoostEvent(true));
    }

    @Override
    public void onDestroyView() {
        // Removes a pending MSG_KILL_NEXT or MSG_DONE, so leaving the screen mid-run schedules no
        // further kills.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
