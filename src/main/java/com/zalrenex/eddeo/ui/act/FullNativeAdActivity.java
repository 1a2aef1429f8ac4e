package com.zalrenex.eddeo.ui.act;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.jyux.cejon.ads.AdLoader;
import com.jyux.cejon.ads.AdResult;

/**
 * Shows the preloaded splash native ad full screen with a close button.
 */
public class FullNativeAdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the cached ad is shown; a later one would come too late for this screen.
        AdResult result = AdLoader.getNative("splash_native").request(null);
        if (result == null || !(result.ad instanceof View)) {
            finish();
            return;
        }

        FrameLayout root = new FrameLayout(this);
        root.addView((View) result.ad);
        ImageButton close = new ImageButton(this);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
    }
}
