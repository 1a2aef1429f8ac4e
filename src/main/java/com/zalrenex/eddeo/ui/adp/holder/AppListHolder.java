package com.zalrenex.eddeo.ui.adp.holder;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;

/**
 * One app row of the notification cleaner: icon, name and white-list switch. It shares layout bl
 * with the app manager card, so the card-only views are hidden and the switch shown.
 */
public class AppListHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;
    public final SwitchCompat whiteSwitch;

    public AppListHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        title = (TextView) itemView.findViewById(R.id.title);
        whiteSwitch = (SwitchCompat) itemView.findViewById(R.id.kh);
        whiteSwitch.setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.description).setVisibility(View.GONE);
        itemView.findViewById(R.id.h).setVisibility(View.GONE);
        // The four preview icons sit in one row container.
        ((View) itemView.findViewById(R.id.b2).getParent()).setVisibility(View.GONE);
    }
}
