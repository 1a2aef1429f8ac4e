/*
 * Shows a bottom-sheet dialog over this activity that lists the running apps from SaverAppStore
 * and has a button that opens the battery saver screen in HomeActivity. The dialog's lifetime
 * drives the activity: dismissing the dialog finishes the activity, and onDestroy dismisses the
 * dialog if it is still showing. A countdown on the close button opens the battery saver by itself
 * unless the user has already tapped close or the action button, which the closedByUser flag
 * records. If the store reports no running apps, the activity finishes right after the dialog is
 * shown.
 */
package com.zalrenex.eddeo.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.analytics.EventTracker;
import com.zalrenex.eddeo.app.db.mod.SaverAppStore;
import com.zalrenex.eddeo.app.db.mod.mm.RunningAppInfo;
import com.zalrenex.eddeo.ui.adp.RunningAppAdapter;
import com.zalrenex.eddeo.ui.view.widgets.CountDownCloseButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing running apps, with a button to open the battery saver.
 */

public class BatterySaverActivity extends BaseActivity {
    private CountDownCloseButton closeButton;
    private AppCompatTextView actionButton;
    private RecyclerView recyclerView;
    private TextView messageView;

    /**
     * Filled once in onCreate from SaverAppStore and handed to the RunningAppAdapter; its size
     * also goes into the action button label.
     */
    private List<RunningAppInfo> runningApps = new ArrayList<>();
    /**
     * Set by a tap on either button so that a countdown ending later does not also open the
     * battery saver.
     */
    private boolean closedByUser = false;
    /**
     * Created in onCreate, then dismissed and set to null in onDestroy.
     */
    private BottomSheetDialog dialog = null;

    /*
     * Opens the battery saver screen in the home activity.
     */
    private void openBatterySaver() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("intent_goto", "BatterySaver");
        intent.putExtra("entry_point", "auto_battery_saver");
        // With single-top, a HomeActivity already at the top of its task receives this intent
        // instead of a new instance being created. setFlags replaces any flags already on the
        // intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * The argument only picks the branch. For a positive count the text is the bw string, then the
     * count read again from SaverAppStore.getAppCount() in the ha style, then the bx string; the
     * two strings use the e6 style. For zero or a negative count the text is the by string alone.
     * For example, a count of 5 gives bw, "5", bx.
     */
    private void updateMessage(int boostedCount) {
        if (isFinishing()) return;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        TextAppearanceSpan subTitleSpan = new TextAppearanceSpan(this, R.style.e6);
        int start = -1;

        if (boostedCount > 0) {
            TextAppearanceSpan countSpan = new TextAppearanceSpan(this, R.style.ha);
            {
                // Each piece saves the builder length before appending, so its span covers exactly
                // the text just appended.
                start = builder.length();
                builder.append(getString(R.string.bw));
                builder.setSpan(subTitleSpan, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            {
                start = builder.length();
                builder.append(String.valueOf(SaverAppStore.getAppCount()));
                builder.setSpan(countSpan, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            start = builder.length();
            builder.append(getString(R.string.bx));
            builder.setSpan(subTitleSpan, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            start = builder.length();
            builder.append(getString(R.string.by));
            builder.setSpan(subTitleSpan, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (messageView != null) {
            messageView.setText(builder);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dismiss activity animator.
        overridePendingTransition(-1, -1);
        super.onCreate(savedInstanceState);
        // Starts cleared so the countdown path stays live until a button is tapped.
        closedByUser = false;

        {
            dialog = new BottomSheetDialog(this);
            View rootView = LayoutInflater.from(this).inflate(R.layout.y, null);
            dialog.setContentView(rootView);

            // Any dismissal of the sheet, including those done by the button handlers, finishes
            // the activity, so the activity does not stay open without its sheet.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });

            recyclerView = rootView.findViewById(R.id.ch);
            // Running apps are laid out in a single horizontal row.
            recyclerView.setLayoutManager(new LinearLayoutManager(
                    this, LinearLayoutManager.HORIZONTAL, false));

            messageView = rootView.findViewById(R.id.cf);

            closeButton = rootView.findViewById(R.id.cs);
            if (closeButton != null) {
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before the finishing check, so the countdown callback sees it even
                        // when finishing is already under way.
                        closedByUser = true;
                        if (isFinishing()) {
                            return;
                        }

                        // Any exception from dismissing is swallowed, so the tracking call and
                        // finish() below still run.
                        try {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } catch (Exception ignored) {
                        }

                        EventTracker.trackBatterySaverClosed(v.getContext());
                        finish();
                    }
                });

                closeButton.setOnCountDownListener(new CountDownCloseButton.OnCountDownFinishedListener() {
                    @Override
                    public void onCountDownFinished() {
                        // A button tap has already decided the outcome, so the automatic path
                        // stops here.
                        if (closedByUser) return;
                        if (isFinishing()) {
                            return;
                        }

                        // Has the same outcome as the action button but is tracked under the
                        // "SkipOver" label.
                        EventTracker.trackBatterySaverAction(BatterySaverActivity.this, "SkipOver");
                        openBatterySaver();

                        try {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } catch (Exception ignored) {
                        }
                        finish();
                    }
                });

                // The countdown starts before the running apps are loaded, so it is already
                // running if the activity finishes below for lack of apps; the finishing check in
                // the callback covers that case.
                closeButton.startCountDown();
            }

            actionButton = rootView.findViewById(R.id.nr);
            if (actionButton != null) {
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closedByUser = true;
                        if (isFinishing()) {
                            return;
                        }

                        EventTracker.trackBatterySaverAction(v.getContext(), "ButtonClick");
                        openBatterySaver();

                        try {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } catch (Exception ignored) {
                        }
                        finish();
                    }
                });
            }
        }

        if (dialog != null) {
            // Taps outside the sheet do not dismiss it, so they do not finish the activity either.
            dialog.setCanceledOnTouchOutside(false);

            if (!isFinishing()) {
                try {
                    // A failure to show is swallowed, and setup goes on either way.
                    dialog.show();
                } catch (Exception ignored) {
                }
            }
        }

        runningApps.clear();
        runningApps.addAll(SaverAppStore.getRunningApps());

        // With no running apps there is nothing to list. finish() leads to onDestroy, which
        // dismisses the dialog that was already shown.
        if (runningApps.size() <= 0 || isFinishing()) {
            finish();
            return;
        }

        if (actionButton != null) {
            // Formats R.string.e2 with the bu string, the number of running apps and an empty
            // string; with three running apps the second argument is "3".
            actionButton.setText(getString(R.string.e2,
                    getString(R.string.bu), String.valueOf(runningApps.size()), ""));
        }

        // The count passed here is the same one that updateMessage reads again for display.
        updateMessage(SaverAppStore.getAppCount());
        recyclerView.setAdapter(new RunningAppAdapter(runningApps));

        EventTracker.trackBatterySaverShown(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // Dismissing here covers finishes that did not go through the dialog, such as the
        // empty-list path in onCreate; the reference is dropped afterwards.
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception ignored) {
                }
            }

            dialog = null;
        }

        // Dismiss activity animator.
        overridePendingTransition(0, 0);
        super.onDestroy();
    }
}
