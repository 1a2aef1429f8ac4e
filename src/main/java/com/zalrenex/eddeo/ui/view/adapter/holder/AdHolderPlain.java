/*
 * Native ad row that uses only the base holder's shared views and shimmer.
 */
package com.zalrenex.eddeo.ui.view.adapter.holder;

import android.view.View;

public class AdHolderPlain extends NativeAdBaseHolder {
    public AdHolderPlain(View itemView) {
        super(itemView);
    }
}
