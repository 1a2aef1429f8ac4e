/*
 * Lists the junk items held by ScanManager, each row showing the path on a check box and the
 * formatted size. Ticking or unticking a box records the choice in ScanManager first, then posts
 * an UpdateSelectedSizeEvent. The item list is fetched once each time the view is created.
 */
package com.zalrenex.eddeo.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;
import com.zalrenex.eddeo.app.db.mod.ScanManager;
import com.zalrenex.eddeo.event.UpdateSelectedSizeEvent;
import com.zalrenex.eddeo.util.SizeFormatter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Lists the junk found, a check box each. A change of selection goes to ScanManager and is
 * posted as UpdateSelectedSizeEvent.
 */
public class CSRFragment extends Fragment {

    public static CSRFragment newInstance() {
        return new CSRFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_csr, container, false);
        // Fetched once per view creation. It is both the adapter's backing list and the list
        // getView indexes by position.
        final List<ScanManager.JunkItem> items = ScanManager.getInstance().getItems();
        ((ListView) root.findViewById(R.id.junk_list)).setAdapter(new ArrayAdapter<ScanManager.JunkItem>(inflater.getContext(), R.layout.item_junk, R.id.junk_size, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                final ScanManager.JunkItem item = items.get(position);
                CheckBox check = view.findViewById(R.id.junk_check);
                // The listener is cleared first because a recycled row still carries the previous
                // item's listener. Without this, setChecked would fire it and change that other
                // item's selection.
                check.setOnCheckedChangeListener(null);
                check.setText(item.path);
                check.setChecked(item.selected);
                check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        // ScanManager is updated before the event is posted, so a receiver reads
                        // the new selection.
                        ScanManager.getInstance().setSelected(item, checked);
                        EventBus.getDefault().post(new UpdateSelectedSizeEvent());
                    }
                });
                ((TextView) view.findViewById(R.id.junk_size)).setText(SizeFormatter.format(item.size));
                return view;
            }
        });
        return root;
    }
}
