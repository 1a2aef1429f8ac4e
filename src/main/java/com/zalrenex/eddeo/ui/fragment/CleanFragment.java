/*
 * Runs ScanManager.clean on a new background thread and posts the freed byte count back to the
 * main thread, where the result replaces the progress view. If the view is gone by then, the
 * result is dropped, but the cleaning is not cancelled. Each view creation starts another clean.
 */
package com.zalrenex.eddeo.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.log.AppLog;
import com.zalrenex.eddeo.app.db.mod.ScanManager;
import com.zalrenex.eddeo.util.SizeFormatter;

/**
 * Deletes the selected junk off the main thread, then shows the size freed or that all is clean.
 */
public class CleanFragment extends Fragment {

    public static CleanFragment newInstance() {
        return new CleanFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_clean, container, false);
        final Handler main = new Handler(Looper.getMainLooper());
        // The thread is not tied to the lifecycle. Its anonymous runnables keep this fragment and
        // the handler referenced until clean returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long freed = ScanManager.getInstance().clean();
                AppLog.d("CleanFragment", "freed " + freed);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        showResult(freed);
                    }
                });
            }
        }).start();
        return root;
    }

    private void showResult(long freed) {
        // getView is null after onDestroyView, so a result that arrives after leaving the screen
        // is skipped.
        View root = getView();
        if (root == null) {
            return;
        }
        root.findViewById(R.id.clean_progress).setVisibility(View.GONE);
        // As in the host, a size that rounds to 0 counts as nothing.
        String[] parts = SizeFormatter.formatParts(freed);
        ((TextView) root.findViewById(R.id.clean_result)).setText(parts[0].equals("0")
                ? getString(R.string.clean_all_clean)
                : getString(R.string.clean_freed, SizeFormatter.format(freed)));
    }
}
