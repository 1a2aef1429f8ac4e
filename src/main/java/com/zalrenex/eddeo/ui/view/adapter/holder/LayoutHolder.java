/*
 * Exposes the inflated row itself as a RelativeLayout; the layout's root must be one, or the cast
 * throws.
 */
package com.zalrenex.eddeo.ui.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

public class LayoutHolder extends RecyclerView.ViewHolder {

    public RelativeLayout root;

    public LayoutHolder(View itemView) {
        super(itemView);

        root = (RelativeLayout) itemView;
    }
}
