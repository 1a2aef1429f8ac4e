/*
 * A static progress screen that starts the shared ScanManager scan when the fragment is created.
 * It does not itself listen for the scan to end.
 */
package com.zalrenex.eddeo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.just.cleaner.power.booster.master.R;
import com.zalrenex.eddeo.app.db.mod.ScanManager;

/**
 * Shows scan progress. The host swaps it out on ScanManager.ScanFinishedEvent.
 */
public class CSFragment extends Fragment {

    public static CSFragment newInstance() {
        return new CSFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started in onCreate, which runs once per fragment instance, so recreating only the view
        // does not start another scan.
        ScanManager.getInstance().startScan();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cs, container, false);
    }
}
