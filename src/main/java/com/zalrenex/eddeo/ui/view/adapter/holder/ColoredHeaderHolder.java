/*
 * Holds a header row with a shaped background, icon, title, description and action text, and fills
 * all of them from resource ids in one call.
 */
package com.zalrenex.eddeo.ui.view.adapter.holder;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;

public class ColoredHeaderHolder extends RecyclerView.ViewHolder {

    public final View background;
    public final ImageView icon;
    public final TextView title;
    public final TextView description;
    public final TextView action;

    public ColoredHeaderHolder(View itemView) {
        super(itemView);

        background = itemView.findViewById(R.id.h0);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        title = (TextView) itemView.findViewById(R.id.title);
        description = (TextView) itemView.findViewById(R.id.description);
        action = (TextView) itemView.findViewById(R.id.h);
    }

    /**
     * All five arguments are resource ids: a color, a drawable and three strings. An id that does
     * not exist makes the resource lookup throw.
     */
    public void bindColoredItem(int iconRes, int backgroundRes, int titleRes, int descRes, int actionRes) {
        int color = itemView.getContext().getResources().getColor(backgroundRes);

        // Mutating first keeps the new color on this row only, since five view types use the same
        // layout.
        GradientDrawable shape = (GradientDrawable) background.getBackground().mutate();
        shape.setColor(color);

        icon.setImageResource(iconRes);

        title.setText(titleRes);
        description.setText(descRes);
        action.setText(actionRes);
    }
}
