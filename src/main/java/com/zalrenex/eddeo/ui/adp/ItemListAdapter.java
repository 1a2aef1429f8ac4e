/*
 * A RecyclerView adapter for the tools list of ItemRepository.Item entries. Each item's type is
 * used as its view type, so ViewHolderFactory builds the matching holder. Binding hands the icon,
 * colour, title, text and action to either an InstalledAppsHolder or a ColoredHeaderHolder, and a
 * tap starts the activity given by the item's getIntent. The list is held by reference.
 */
package com.zalrenex.eddeo.ui.adp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jyux.cejon.log.AppLog;
import com.zalrenex.eddeo.app.db.mod.ItemRepository.Item;
import com.zalrenex.eddeo.ui.view.adapter.ViewHolderFactory;
import com.zalrenex.eddeo.ui.view.adapter.holder.ColoredHeaderHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.InstalledAppsHolder;

import java.util.List;

/**
 * The tools list: one coloured card per feature; a tap opens the card's feature.
 */
public class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Item> items;
    private final Context context;

    public ItemListAdapter(List<Item> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the view type is the item's own type, it decides which holder class
        // ViewHolderFactory creates for the row.
        return items.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolderFactory.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Item item = items.get(position);
        // Any holder that is not an InstalledAppsHolder is cast to ColoredHeaderHolder, so every
        // other item type has to produce that holder.
        if (holder instanceof InstalledAppsHolder) {
            ((InstalledAppsHolder) holder).bindAppItem(item.icon, item.color, item.title, item.text, item.action);
        } else {
            ((ColoredHeaderHolder) holder).bindColoredItem(item.icon, item.color, item.title, item.text, item.action);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.d("ItemListAdapter", "open card " + item.type);
                // The intent is built and started with the context given to the constructor, and
                // it is built again on every tap.
                context.startActivity(item.getIntent(context));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
