/*
 * The main screen, with buttons for the boost, clean and tools screens. An intent with intent_goto
 * "BatterySaver" forwards to BoostActivity and passes entry_point along when it is present.
 * onCreate handles this only on a fresh start, and onNewIntent handles it each time the running
 * instance gets a new intent.
 */
package com.zalrenex.eddeo.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.just.cleaner.power.booster.master.R;

/**
 * The main screen: boost, clean and tools. Opened with intent_goto "BatterySaver" it goes on to
 * the boost screen once, not again when it is re-created.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.oq);
        setSupportActionBar(toolbar);

        findViewById(R.id.home_boost).setOnClickListener(this);
        findViewById(R.id.home_clean).setOnClickListener(this);
        findViewById(R.id.home_tools).setOnClickListener(this);

        // A non-null state means the screen is being re-created with the same intent as before, so
        // handling it again would open the boost screen a second time.
        if (savedInstanceState == null) {
            handleGoto(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this intent instead of the one that first
        // launched the screen.
        setIntent(intent);
        handleGoto(intent);
    }

    private void handleGoto(Intent intent) {
        if (intent != null && "BatterySaver".equals(intent.getStringExtra("intent_goto"))) {
            Intent boost = new Intent(this, BoostActivity.class);
            // The extra is copied only when present, so BoostActivity can still tell that no entry
            // point was given.
            if (intent.hasExtra("entry_point")) {
                boost.putExtra("entry_point", intent.getStringExtra("entry_point"));
            }
            startActivity(boost);
        }
    }

    @Override
    public void onClick(View v) {
        // An id with no matching case does nothing.
        switch (v.getId()) {
            case R.id.home_boost:
                startActivity(new Intent(this, BoostActivity.class));
                break;
            case R.id.home_clean:
                startActivity(new Intent(this, HomeActivity2.class));
                break;
            case R.id.home_tools:
                startActivity(new Intent(this, ItemListActivity.class));
                break;
        }
    }
}
