/*
 * Holds a card that shows up to four app icons beside its colored background, icon and three
 * texts. bindAppItem recolors and fills the card, then reads the lock-info list from the shared
 * manager and loads each package's icon from the package manager, filling the slots in list order.
 */
package com.zalrenex.eddeo.ui.view.adapter.holder;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;
import com.kteh.ucxhx.databases.bean.CommLockInfo;
import com.kteh.ucxhx.lock.data.manager.CommLockInfoManager;

import java.util.List;

public class InstalledAppsHolder extends RecyclerView.ViewHolder {

    public final View background;
    public final ImageView icon;
    public final TextView title;
    public final TextView description;
    public final TextView action;

    /**
     * Four slots in display order, indexed by k in bindAppItem.
     */
    public final ImageView[] appIcons = new ImageView[4];

    public InstalledAppsHolder(View itemView) {
        super(itemView);

        background = itemView.findViewById(R.id.h0);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        title = (TextView) itemView.findViewById(R.id.title);
        description = (TextView) itemView.findViewById(R.id.description);
        action = (TextView) itemView.findViewById(R.id.h);

        appIcons[0] = (ImageView) itemView.findViewById(R.id.b2);
        appIcons[1] = (ImageView) itemView.findViewById(R.id.b3);
        appIcons[2] = (ImageView) itemView.findViewById(R.id.b4);
        appIcons[3] = (ImageView) itemView.findViewById(R.id.b5);
    }

    public void bindAppItem(int iconRes, int backgroundRes, int titleRes, int descRes, int actionRes) {
        int color = itemView.getContext().getResources().getColor(backgroundRes);

        // Mutated first so the new color stays on this row's drawable only.
        GradientDrawable shape = (GradientDrawable) background.getBackground().mutate();
        shape.setColor(color);

        icon.setImageResource(iconRes);

        title.setText(titleRes);
        description.setText(descRes);
        action.setText(actionRes);

        // Queried again on every bind. The slots are cleared first, so a slot left unfilled shows
        // no icon from an earlier bind.
        List<CommLockInfo> installedApps = CommLockInfoManager.getInstance(itemView.getContext()).getLockInfos();
        for (ImageView slot : appIcons) {
            slot.setImageDrawable(null);
        }

        // Fill up to four icon slots, skipping apps whose icon can't be loaded
        for (int i = 0, k = 0; i < installedApps.size(); i++) {
            // k counts filled slots and i counts list entries. Once k reaches 4 the loop stops, so
            // a list of 20 apps is only read until four icons have loaded.
            if (k > 3) {
                break;
            }

            CommLockInfo info = installedApps.get(i);
            try {
                Drawable appIcon = itemView.getContext().getPackageManager().
                        getApplicationIcon(info.getPackageName());

                // k advances only when an icon was set, so a failed entry leaves its slot for the
                // next app: with apps A, B, C, D, E and B uninstalled, the slots show A, C, D and
                // E.
                if (appIcon != null) {
                    appIcons[k].setImageDrawable(appIcon);

                    k++;
                }
            } catch (PackageManager.NameNotFoundException e) {
               // A package that is no longer installed throws here; that entry is skipped and the
               // loop continues.
               e.printStackTrace();
            }
        }
    }
}
