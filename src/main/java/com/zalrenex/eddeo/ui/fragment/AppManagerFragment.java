/*
 * Lists installed non-system apps, excluding this app, in a ListView with an uninstall button per
 * row. One list field is shared: onCreateView wraps it in the adapter, and onResume refills it and
 * notifies the adapter, so the adapter exists before the first refill. Usage access is checked
 * only when the view is created, so the access button's visibility changes only when the view is
 * recreated.
 */
package com.zalrenex.eddeo.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.log.AppLog;
import com.zalrenex.eddeo.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed user apps, an uninstall button each. While usage access is missing, a button asks
 * the host to open the usage-access settings.
 */
public class AppManagerFragment extends Fragment {

    /** Implemented by the host activity. */
    public interface UsageAccessListener {
        /**
         * Called when the access button is tapped. The host activity must implement this, or the
         * cast in the click listener throws ClassCastException.
         */
        void requestUsageAccess();
    }

    /**
     * The same object backs the ArrayAdapter, so clearing and refilling it here changes the rows
     * after notifyDataSetChanged.
     */
    private final List<ApplicationInfo> apps = new ArrayList<>();
    private ArrayAdapter<ApplicationInfo> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_app_manager, container, false);
        View accessButton = root.findViewById(R.id.usage_access);
        if (PermissionUtil.hasUsageAccess(inflater.getContext())) {
            accessButton.setVisibility(View.GONE);
        } else {
            accessButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((UsageAccessListener) getActivity()).requestUsageAccess();
                }
            });
        }
        final PackageManager pm = inflater.getContext().getPackageManager();
        // Giving the text view id lets the base getView inflate and recycle item_app rows. It
        // writes toString of each ApplicationInfo into that view, which is overwritten just below
        // with the app's label.
        adapter = new ArrayAdapter<ApplicationInfo>(inflater.getContext(), R.layout.item_app, R.id.app_name, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                final ApplicationInfo app = apps.get(position);
                ((ImageView) view.findViewById(R.id.app_icon)).setImageDrawable(app.loadIcon(pm));
                ((TextView) view.findViewById(R.id.app_name)).setText(app.loadLabel(pm));
                // A fresh listener on every bind replaces the one left on a recycled row, so each
                // button targets the app currently shown.
                view.findViewById(R.id.app_uninstall).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DELETE with a package: URI asks the system to uninstall. The
                        // outcome is not awaited, and the list changes only on the next onResume.
                        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + app.packageName)));
                    }
                });
                return view;
            }
        };
        ((ListView) root.findViewById(R.id.app_list)).setAdapter(adapter);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, so an app uninstalled meanwhile drops out.
        Context ctx = getContext();
        apps.clear();
        // Flags 0 returns all installed applications with no extra metadata. For example, a
        // preinstalled app has FLAG_SYSTEM set, so flags & FLAG_SYSTEM is nonzero and it is
        // skipped; this app is skipped by its package name.
        for (ApplicationInfo app : ctx.getPackageManager().getInstalledApplications(0)) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !app.packageName.equals(ctx.getPackageName())) {
                apps.add(app);
            }
        }
        AppLog.d("AppManagerFragment", "user apps " + apps.size());
        adapter.notifyDataSetChanged();
    }
}
