/*
 * Lists the repository's items vertically with equal padding around every row, under a toolbar
 * whose up button closes the screen. An entry_point extra, when present, is reported before the
 * layout is set.
 */
package com.zalrenex.eddeo.ui.act;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.analytics.EventTracker;
import com.zalrenex.eddeo.app.db.mod.ItemRepository;
import com.zalrenex.eddeo.ui.adp.ItemListAdapter;

public class ItemListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("entry_point")) {
            EventTracker.trackListEntry(this, intent.getStringExtra("entry_point"));
        }

        setContentView(R.layout.p);

        Toolbar toolbar = (Toolbar) findViewById(R.id.oq);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle(R.string.cu);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // One pixel size is used for all four sides, so two neighbouring rows end up separated by
        // twice this value.
        final int padding = getResources().getDimensionPixelSize(R.dimen.dm);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.lg);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = padding;
                outRect.bottom = padding;
                outRect.left = outRect.right = padding;
            }
        });

        // The adapter takes the repository's list as returned, plus this activity.
        ItemListAdapter adapter = new ItemListAdapter(ItemRepository.getInstance().getItems(), this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up only finishes this screen; while finishing or with the inherited stopped flag
            // set, the default handling runs instead.
            if (!isFinishing() && !stopped) {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
