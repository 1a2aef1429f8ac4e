/*
 * Wraps a row and exposes a single FrameLayout child, found by id, as the row's container.
 */
package com.zalrenex.eddeo.ui.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.just.cleaner.power.booster.master.R;

public class FrameHolder extends RecyclerView.ViewHolder {

    public final FrameLayout root;

    public FrameHolder(View itemView) {
        super(itemView);

        root = (FrameLayout) itemView.findViewById(R.id.bu);
    }
}
