/*
 * A RecyclerView adapter over SCNotificationAppInfo entries; each row shows the app's icon, its
 * label and a white-list switch. setData swaps the list and redraws it. Each bind reads the stored
 * white-list flag, and toggling the switch writes it at once through setWhite, which the listener
 * service checks before it cancels a notification.
 */
package com.zalrenex.eddeo.ui.adp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.zalrenex.eddeo.app.db.mod.nt.SCNotificationAppInfo;
import com.zalrenex.eddeo.ui.adp.holder.AppListHolder;
import com.zalrenex.eddeo.ui.view.adapter.ViewHolderFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification cleaner's app list: icon, name and a white-list switch per app, saved at once.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListHolder> {
    private final PackageManager packageManager;
    /**
     * The list starts empty, so the adapter shows no rows until setData is called.
     */
    private List<SCNotificationAppInfo> apps = new ArrayList<>();

    public AppListAdapter(Context context) {
        packageManager = context.getPackageManager();
    }

    public void setData(List<SCNotificationAppInfo> list) {
        // The list is kept by reference, so later changes made by the caller show only after
        // another notify call.
        apps = list;
        notifyDataSetChanged();
    }

    @Override
    public AppListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires ViewHolderFactory to build an AppListHolder for view type 106.
        return (AppListHolder) ViewHolderFactory.createViewHolder(parent, 106);
    }

    @Override
    public void onBindViewHolder(AppListHolder holder, int position) {
        final SCNotificationAppInfo app = apps.get(position);
        // setAppInfo must have been called for every entry, because both the icon and the label
        // are loaded from it.
        ApplicationInfo info = app.getAppInfo();
        holder.icon.setImageDrawable(packageManager.getApplicationIcon(info));
        holder.title.setText(info.loadLabel(packageManager));
        // A recycled row's listener must not see the new row's state being set.
        holder.whiteSwitch.setOnCheckedChangeListener(null);
        holder.whiteSwitch.setChecked(app.isWhite());
        holder.whiteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener captures this row's entry, and each bind replaces it, so a toggle
                // always saves the app that the row currently shows.
                app.setWhite(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
