/*
 * Guide screen for the auto-boost setup: accepting stores the guide flag and opens home, skipping
 * opens home without storing anything, the underlined privacy label opens the policy screen, and
 * back is ignored. Both buttons finish this screen, so it does not return on back from home.
 */
package com.zalrenex.eddeo.ui.act;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.analytics.EventTracker;
import com.zalrenex.eddeo.app.db.AppSettingsDb;

public class PermissionGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status bar colouring needs API 21, and it is set before super.onCreate and the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.en));
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.o);

        findViewById(R.id.ki)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppSettingsDb appSettingsDb = new AppSettingsDb(PermissionGuideActivity.this);
                        // Only the accept path stores this flag; skipping leaves it as it was.
                        appSettingsDb.setGuideAccepted(true);

                        EventTracker.trackGuideAction(v.getContext(), "EnableActivity");

                        startActivity(new Intent(PermissionGuideActivity.this, HomeActivity.class));
                        finish();
                    }
                });

        findViewById(R.id.dx)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.trackGuideSkipped(PermissionGuideActivity.this);

                        startActivity(new Intent(PermissionGuideActivity.this, HomeActivity.class));
                        finish();
                    }
                });

        TextView privacyPolicyTextView = (TextView) findViewById(R.id.ab);
        // Underlines the whole label text already set in the layout; the text itself stays
        // unchanged.
        SpannableString spannableString = new SpannableString(privacyPolicyTextView.getText());
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        privacyPolicyTextView.setText(spannableString);
        privacyPolicyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The policy screen opens on top without finishing this one, so back from it
                // returns here.
                startActivity(new Intent(PermissionGuideActivity.this, PrivacyPolicyActivity.class));
            }
        });

        EventTracker.trackGuideShown(this);
    }

    /**
     * The empty body never calls super, so the system back press is swallowed.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

}
