/*
 * Shows the privacy policy in a WebView under a toolbar with up navigation. The page comes from a
 * fixed URL constant, and up finishes the screen unless it is already finishing or the inherited
 * stopped flag is set.
 */
package com.zalrenex.eddeo.ui.act;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.just.cleaner.power.booster.master.R;

public class PrivacyPolicyActivity extends BaseActivity {
    private static final String PRIVACY_POLICY_URL = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/just%20cleaner.html?alt=media&token=YOUR_DOWNLOAD_TOKEN";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.w);
        Toolbar toolbar = findViewById(R.id.oq);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.j3);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        WebView webView = findViewById(R.id.q5);
        // The page is loaded again on every onCreate, including after configuration changes,
        // because no WebView state is restored.
        webView.loadUrl(PRIVACY_POLICY_URL);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up works only when not already finishing and not stopped; otherwise the superclass
            // handles the item.
            if (!isFinishing() && !stopped) {
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

}
