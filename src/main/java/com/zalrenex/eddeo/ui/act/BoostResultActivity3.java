/*
 * Shows the running apps and their combined memory in a bottom sheet dialog, hosted by an activity
 * that has no layout of its own and ends whenever the sheet goes away. onCreate takes the app list
 * once and fills a horizontal list, a summary line and a counted headline from it, then shows the
 * dialog. Three exits compete: the close button, the end of its count-down, and a tap on the
 * summary. The button and summary set userClosed so a later count-down end does nothing, while the
 * count-down and summary open BoostResultActivity2 through trackAndOpenResult. Every exit
 * dismisses the dialog, and its dismiss listener finishes the activity as well.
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
import com.zalrenex.eddeo.app.db.mod.mm.RunningAppInfo;
import com.zalrenex.eddeo.app.db.mod.mm.RunningAppLoader;
import com.zalrenex.eddeo.util.SizeFormatter;
import com.zalrenex.eddeo.ui.adp.RunningAppAdapter;
import com.zalrenex.eddeo.ui.view.widgets.CountDownCloseButton;

import java.util.ArrayList;
import java.util.List;

public class BoostResultActivity3 extends BaseActivity {

    /**
     * Set by either user action, so the count-down callback, which may still fire afterwards, does
     * not also open the result screen.
     */
    private boolean userClosed = false;

    /**
     * Owned by this activity and cleared in onDestroy after dismissal; the click handlers
     * null-check it because they can run after that.
     */
    private BottomSheetDialog dialog = null;

    /**
     * Filled once in onCreate; the adapter, the memory total and the headline count all read this
     * same list.
     */
    List<RunningAppInfo> appList;

    /**
     * Records which exit was taken, then opens the result screen with the fixed "BottomSheet"
     * entry point whichever exit called it.
     */
    private void trackAndOpenResult(String type) {
        EventTracker.trackEntryPoint(this, type);

        Intent i = new Intent(BoostResultActivity3.this, BoostResultActivity2.class);
        i.putExtra("entry_point", "BottomSheet");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(-1, -1);

        super.onCreate(savedInstanceState);

        userClosed = false;

        appList = new ArrayList<>();
        // The running apps are copied into a new list, so later changes to the list the loader
        // holds do not reach the adapter.
        appList.addAll(RunningAppLoader.INSTANCE.getRunningApps());

        dialog = new BottomSheetDialog(this);

        final View dialogContentView = LayoutInflater.from(this)
                .inflate(R.layout.d, null);
        dialog.setContentView(dialogContentView);
        // Any dismissal, including those in the handlers below, finishes the activity, so the
        // sheet and its host close together.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

        RecyclerView recyclerView = (RecyclerView) dialogContentView.findViewById(R.id.ch);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        TextView textView = (TextView) dialogContentView.findViewById(R.id.ga);


        // The count-down button may be absent from the layout; then there is no timed exit and the
        // sheet stays until the summary is tapped or the dialog is cancelled another way.
        CountDownCloseButton countDownCloseButton = (CountDownCloseButton) dialogContentView.findViewById(R.id.cs);
        if (countDownCloseButton != null) {
            countDownCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marked before dismissing, so onCountDownFinished returns early if the
                    // count-down ends after this tap.
                    userClosed = true;
                    EventTracker.trackButtonClick(v.getContext());

                    // A failure while dismissing is ignored, and the finish call below still ends
                    // the activity when the dialog was not showing or dismiss threw.
                    try {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                    }

                    finish();
                }
            });
            countDownCloseButton.setOnCountDownListener(new CountDownCloseButton.OnCountDownFinishedListener() {
                @Override
                public void onCountDownFinished() {
                    // The close button or the summary tap already handled the exit, so the timeout
                    // must not open the result screen too.
                    if (userClosed) {
                        return;
                    }

                    // Timeout path: the result screen opens tagged "SkipOver", unlike the summary
                    // tap's "ButtonClick".
                    trackAndOpenResult("SkipOver");

                    try {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                    }

                    finish();
                }
            });
            countDownCloseButton.startCountDown();
        }

        SpannableStringBuilder summarySSB = new SpannableStringBuilder();
        AppCompatTextView textSeeDetail = (AppCompatTextView) dialogContentView.findViewById(R.id.c3);
        // Kept as an int in KB and multiplied by 1024 as a long, e.g. 300000 KB becomes 307200000
        // bytes. An empty list formats 0.
        int totalMemorySize = 0;
        for (RunningAppInfo appInfo : appList) {
            totalMemorySize += appInfo.memorySize;
        }
        // The summary reads as the string resource, a space, then the total formatted from bytes.
        summarySSB.append(getResources().getString(R.string.cd))
                .append(" ")
                .append(SizeFormatter.format(totalMemorySize * 1024L));
        textSeeDetail.setText(summarySSB);
        textSeeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set for the same reason as in the close button, so the count-down cannot open
                // the result screen a second time.
                userClosed = true;
                trackAndOpenResult("ButtonClick");

                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                }

                finish();
            }
        });

        RunningAppAdapter runningAppAdapter = new RunningAppAdapter(appList);

        recyclerView.setAdapter(runningAppAdapter);

        // Showing is skipped when the activity is already finishing, and an exception from show is
        // ignored.
        if (dialog != null) {
            // Taps outside the sheet do not dismiss it, so it ends only through the handlers above
            // or another cancel.
            dialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                try {
                    dialog.show();
                } catch (Exception e) {
                }
            }
        }

        // The headline puts the app count in one text style and the description in another; for
        // example 5 apps give "5" spanning 0 to 1, then the description text from 1 to its end.
        TextAppearanceSpan appNumSpan = new TextAppearanceSpan(getApplicationContext(), R.style.e7);
        TextAppearanceSpan appDescSpan = new TextAppearanceSpan(getApplicationContext(), R.style.e6);
        SpannableStringBuilder headSsb = new SpannableStringBuilder();
        int start = headSsb.length();
        headSsb.append(appList.size() + "");
        // With INCLUSIVE_EXCLUSIVE, text later inserted at the start of a range takes that range's
        // style, but text appended at its end does not.
        headSsb.setSpan(appNumSpan, start, headSsb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        start = headSsb.length();
        headSsb.append(getApplicationContext().getResources().getString(R.string.c6));
        headSsb.setSpan(appDescSpan, start, headSsb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(headSsb);

        EventTracker.trackBoostDialogShown(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        overridePendingTransition(0, 0);

        // Dismissing here still runs the dismiss listener, whose finish call has no further effect
        // on an activity already being destroyed.
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
            // Cleared so handlers that run after destruction see null and skip the dismiss.
            dialog = null;
        }
        super.onDestroy();
    }
}
