/*
 * Shows how much memory a boost freed, handed over from the boosting screen through a static
 * field. When nothing was freed, it shows a message that the phone is already optimized.
 */
package com.zalrenex.eddeo.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;
import com.zalrenex.eddeo.util.SizeFormatter;

/**
 * Shows the memory the last boost freed, or that the phone is already optimized.
 */
public class BoostDoneFragment extends Fragment {
    private static final String FREED_KB = "freed_kb";

    // Left by BoostingFragment for the next done screen, which takes it.
    static int freedKb;

    /**
     * Moves the static value into the arguments and resets it to 0, so it reaches only one done
     * screen and survives recreation through the bundle. A later newInstance with no new boost
     * gets 0.
     */
    public static BoostDoneFragment newInstance() {
        BoostDoneFragment fragment = new BoostDoneFragment();
        Bundle args = new Bundle();
        args.putInt(FREED_KB, freedKb);
        freedKb = 0;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = (TextView) inflater.inflate(R.layout.fragment_boost_done, container, false);
        // Multiplying by 1024L turns KB into bytes as a long; for example, 2048 KB becomes 2097152
        // bytes. Zero or less falls to the already-optimized text.
        long freed = getArguments().getInt(FREED_KB) * 1024L;
        if (freed > 0) {
            // The shown text is resource c2, then the formatted size, then resource bp, joined
            // together.
            text.setText(getString(R.string.c2) + SizeFormatter.format(freed) + getString(R.string.bp));
        } else {
            text.setText(R.string.c4);
        }
        return text;
    }
}
