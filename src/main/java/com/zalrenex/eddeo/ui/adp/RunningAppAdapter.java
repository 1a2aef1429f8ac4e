/*
 * Binds a list of running-app records to a RecyclerView, one row per record with its icon and
 * name. The adapter keeps the caller's list by reference, not a copy, so both the item count and
 * each bind read the live list.
 */
package com.zalrenex.eddeo.ui.adp;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;
import com.zalrenex.eddeo.app.db.mod.mm.RunningAppInfo;

import java.util.List;

/**
 * Icon and name of each running app.
 */
public class RunningAppAdapter extends RecyclerView.Adapter<RunningAppAdapter.Holder> {
    /**
     * Shared with the caller. A change to it must be followed by one of the adapter's notify
     * calls, or a bind can index past the end.
     */
    private final List<RunningAppInfo> apps;

    public RunningAppAdapter(List<RunningAppInfo> apps) {
        this.apps = apps;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves adding the row to RecyclerView. Passing the parent
        // still lets the row layout's own layout params apply.
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_running_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        RunningAppInfo app = apps.get(position);
        holder.icon.setImageDrawable(app.icon);
        holder.name.setText(app.name);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Looks up the two child views once per inflated row, so later binds reuse them.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.running_app_icon);
            name = itemView.findViewById(R.id.running_app_name);
        }
    }
}
