/*
 * Defines a fixed, unmodifiable list of six feature cards, each pairing a type number with icon,
 * color, title, text and action-label resources and the activity it opens. getIntent picks the
 * activity. A card with a usage guide opens that guide, with the feature's name as the "feature"
 * extra, while PermissionUtil reports no usage access, and opens its target once access is
 * granted. The list is built once with the singleton and shared by every caller.
 */
package com.zalrenex.eddeo.app.db.mod;

import android.content.Context;
import android.content.Intent;

import com.just.cleaner.power.booster.master.R;
import com.zalrenex.eddeo.ui.act.BoostActivity;
import com.zalrenex.eddeo.ui.act.ChargeLockEnableActivity;
import com.zalrenex.eddeo.ui.act.CoolerActivity;
import com.zalrenex.eddeo.ui.act.FeatureGuideActivity;
import com.zalrenex.eddeo.ui.act.HomeActivity2;
import com.zalrenex.eddeo.ui.act.NotificationPermissionActivity;
import com.zalrenex.eddeo.ui.act.UsageGuideActivity;
import com.zalrenex.eddeo.ui.act.UsagePermissionActivity;
import com.zalrenex.eddeo.util.PermissionUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The feature cards of the tools list.
 */
public class ItemRepository {
    private static final ItemRepository INSTANCE = new ItemRepository();

    /**
     * Types run from 100 to 105 in card order; only cards 102 and 103 carry a guide class and a
     * feature name, the rest pass null and 0.
     */
    private final List<Item> items = Collections.unmodifiableList(Arrays.asList(
            new Item(100, R.drawable.nt_ic_boost, R.color.nt_boost, R.string.a_, R.string.nt_boost_text,
                    R.string.cd, BoostActivity.class, null, 0),
            new Item(101, R.drawable.nt_ic_clean, R.color.nt_clean, R.string.nt_clean_title, R.string.nt_clean_text,
                    R.string.dc, HomeActivity2.class, null, 0),
            new Item(102, R.drawable.nt_ic_apps, R.color.nt_apps, R.string.a8, R.string.nt_apps_text,
                    R.string.nt_manage, UsagePermissionActivity.class, UsageGuideActivity.class, R.string.a8),
            new Item(103, R.drawable.nt_ic_cooler, R.color.nt_cooler, R.string.ct, R.string.nt_cooler_text,
                    R.string.nt_cool, CoolerActivity.class, FeatureGuideActivity.class, R.string.ct),
            new Item(104, R.drawable.nt_ic_notif, R.color.nt_notif, R.string.ju, R.string.nt_notif_text,
                    R.string.dc, NotificationPermissionActivity.class, null, 0),
            new Item(105, R.drawable.nt_ic_lock, R.color.nt_lock, R.string.nt_lock_title, R.string.charge_lock_desc,
                    R.string.enable, ChargeLockEnableActivity.class, null, 0)));

    public static ItemRepository getInstance() {
        return INSTANCE;
    }

    public List<Item> getItems() {
        return items;
    }

    /** One card: its view type, resources and the screen it opens. */
    public static class Item {
        /**
         * type is the card's number; the other five are resource ids for its drawable, color and
         * strings.
         */
        public final int type, icon, color, title, text, action;
        private final Class<?> target;
        // Opened instead of target while usage access is missing, with the feature name.
        private final Class<?> usageGuide;
        /**
         * A string resource id, read only when the guide is opened.
         */
        private final int feature;

        Item(int type, int icon, int color, int title, int text, int action,
             Class<?> target, Class<?> usageGuide, int feature) {
            this.type = type;
            this.icon = icon;
            this.color = color;
            this.title = title;
            this.text = text;
            this.action = action;
            this.target = target;
            this.usageGuide = usageGuide;
            this.feature = feature;
        }

        public Intent getIntent(Context context) {
            // Cards without a guide never call PermissionUtil. Card 103 without usage access opens
            // FeatureGuideActivity with the text of R.string.ct; with access it opens
            // CoolerActivity.
            if (usageGuide != null && !PermissionUtil.hasUsageAccess(context)) {
                return new Intent(context, usageGuide).putExtra("feature", context.getString(feature));
            }
            return new Intent(context, target);
        }
    }
}
