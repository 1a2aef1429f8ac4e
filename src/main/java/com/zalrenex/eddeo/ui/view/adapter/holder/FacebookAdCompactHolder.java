/*
 * A Facebook ad row with media and cover hidden, leaving the text, icon and button views.
 */
package com.zalrenex.eddeo.ui.view.adapter.holder;

import android.view.View;

public class FacebookAdCompactHolder extends FacebookAdHolder {

    public FacebookAdCompactHolder(View itemView) {
        super(itemView);

        if (media != null) {
            media.setVisibility(View.GONE);
        }

        if (coverImage != null) {
            coverImage.setVisibility(View.GONE);
        }
    }
}
