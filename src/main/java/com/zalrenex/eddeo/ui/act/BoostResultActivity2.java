/*
 * Shows the boost result screen: an icon spins while running apps are gathered and closed one by
 * one, each closed app's icon flies into the centre, then a memory-freed summary appears and a
 * close button counts down to finish(). BoostHandler routes scan and kill message codes to
 * activity methods, along with two messages this class posts itself. The close sequence waits on
 * two flags, one set by a 6-second timer and one by the end of the kill loop. At the same time
 * loadAd binds a result-slot ad into adContainer, and the finished flag halts later callbacks.
 */
package com.zalrenex.eddeo.ui.act;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.PopupMenu;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.ads.AdLoader;
import com.jyux.cejon.ads.AdNetworkUtil;
import com.jyux.cejon.ads.AdResult;
import com.jyux.cejon.AdConsentChecker;
import com.jyux.cejon.log.AppLog;
import com.jyux.cejon.analytics.EventTracker;
import com.jyux.cejon.remoteconf.config.AutoBoostConfigure;
import com.wemob.ads.NativeAd;
import com.zalrenex.eddeo.app.db.AppSettingsDb;
import com.zalrenex.eddeo.app.db.mod.AppDataManager;
import com.zalrenex.eddeo.app.db.mod.mm.RunningAppInfo;
import com.zalrenex.eddeo.app.db.mod.mm.RunningAppStore;
import com.zalrenex.eddeo.util.SizeFormatter;
import com.zalrenex.eddeo.ui.dialog.DisableDialogFragment;
import com.zalrenex.eddeo.ui.view.adapter.AdViewBinder;
import com.zalrenex.eddeo.ui.view.adapter.holder.AppnextAdHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.FacebookAdHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.NativeAdWithRatingHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.RatedMediaAdHolder;
import com.zalrenex.eddeo.ui.view.widgets.AspectRatioImageView;
import com.zalrenex.eddeo.ui.view.widgets.CountDownCloseButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BoostResultActivity2 extends BaseActivity {

    /**
     * These are the message what codes handled by BoostHandler. This class does not send 0, 1, 2,
     * 7 or 8. For codes 1, 7 and 8, obj is cast to RunningAppInfo, and for 7 and 8, arg1 is the
     * zero-based progress and arg2 the total.
     */
    private static final int MSG_ON_GET_STARTED = 0;
    private static final int MSG_ON_GET_APP = 1;
    private static final int MSG_ON_GET_FINISHED = 2;
    private static final int MSG_ON_APP_KILLED = 7;
    private static final int MSG_ON_APP_KILL_PROGRESS = 8;
    /**
     * Despite its name this is a message code, the what of the delayed message posted in onCreate.
     * MIN_BOOST_DURATION below is the delay itself, 6 * 1000 = 6000 ms.
     */
    private static final int MSG_MIN_BOOST_DURATION = 1000;
    private static final int MSG_KILL_NEXT = 1001;
    private static final int MIN_BOOST_DURATION = 6 * 1000;

    private View contentView;
    private int screenWidth;
    private int screenHeight;
    private LayoutInflater inflater;

    private RelativeLayout adContainer;
    private ImageView loadingIcon;
    private RelativeLayout iconContainer;
    private TextView summaryText;
    private CountDownCloseButton closeButton;
    private View resultCard;
    private View closeHolder;

    private com.google.android.gms.ads.formats.NativeAd nativeAd;
    private ObjectAnimator spinAnimator;

    private AdResult loadedAd;
    /**
     * Both flags must be true before showCloseSequence does anything. The timer message sets the
     * first; the end of the kill loop, or an empty scan, sets the second. Each of those paths
     * calls showCloseSequence, so whichever finishes last triggers it.
     */
    private boolean minDurationElapsed;
    private boolean allAppsKilled;
    /**
     * Holds the apps to close, filled one per MSG_ON_GET_APP, or from the store's scanned list
     * when none arrived. updateSummaryText also totals its checked entries once the loop ends.
     */
    private List<RunningAppInfo> pendingApps = new ArrayList<>();

    private BoostHandler handler;

    private String entryPoint;

    /**
     * Set by finish(). The handler, the close button listeners, the zoom animation callbacks and
     * showDisableDialog all return early once it is true, because queued messages and running
     * animations can still fire after finish().
     */
    private boolean finished;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(-1, -1);

        finished = true;
        AppLog.log("MQKZWDS", "finish() ........................");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(-1, -1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n);

        inflater = LayoutInflater.from(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        contentView = findViewById(android.R.id.content);
        // The listener only unregisters itself on the first pre-draw and returns true, so that
        // frame still draws; it keeps no state.
        contentView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });

        adContainer = (RelativeLayout)findViewById(R.id.a8);
        loadingIcon = (ImageView)findViewById(R.id.p8);
        iconContainer = (RelativeLayout)findViewById(R.id.av);
        summaryText = (TextView)findViewById(R.id.c9);
        resultCard = findViewById(R.id.p9);
        closeHolder = findViewById(R.id.c8);
        closeButton = (CountDownCloseButton)findViewById(R.id.cs);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap and the countdown end can both arrive; these guards let finish() run only
                // for the first of them.
                if (finished) {
                    return;
                }

                if (isFinishing()) {
                    return;
                }

                finish();
            }
        });
        closeButton.setOnCountDownListener(new CountDownCloseButton.OnCountDownFinishedListener() {
            @Override
            public void onCountDownFinished() {
                if (finished) {
                    return;
                }

                if (isFinishing()) {
                    return;
                }

                finish();
            }
        });

        // The handler holds the activity weakly. The 6000 ms timer it receives later sets
        // minDurationElapsed and retries the close sequence.
        handler = new BoostHandler(this);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_MIN_BOOST_DURATION), MIN_BOOST_DURATION);

        // Resetting the flags after posting the timer still works, since the delayed message is
        // handled on this thread only after onCreate returns.
        minDurationElapsed = false;
        allAppsKilled = false;

        finished = false;

        // RunningAppStore is a shared INSTANCE and now holds this handler; onScanFinished passes
        // the same handler again to startKill.
        RunningAppStore.INSTANCE.setHandler(handler);

        startSpin();

        AppSettingsDb settings = new AppSettingsDb(this.getApplicationContext());
        settings.markBoosted();
        AppDataManager.getInstance().reload();

        Intent intent =getIntent();

        if (null != intent) {
            // entryPoint stays null when the extra is missing and is still passed to every ad
            // event tracked below.
            if (intent.hasExtra("entry_point")) {
               entryPoint = intent.getStringExtra("entry_point");
               EventTracker.trackEntry(this, entryPoint);
            }
        }

        loadAd();

        // A pending postpone is applied once. The last auto-boost time is set back by half the
        // configured interval and the flag is cleared; e.g. an interval of 600000 stores now minus
        // 300000.
        if (settings.needsPostpone()) {
            EventTracker.trackEvent("FBA Postpone");
            long boostProtectTime = AutoBoostConfigure.getCurrentConfigure().interval / 2;
            settings.setLastAutoBoostTime(System.currentTimeMillis() - boostProtectTime);
            settings.setNeedsPostpone(false);
        }

        // In the overflow menu only the item with id R.id.a1 acts, opening the disable dialog.
        // Returning false leaves the click unconsumed.
        findViewById(R.id.cw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(BoostResultActivity2.this, view);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (menuItem.getItemId() == R.id.a1) {
                            showDisableDialog();
                        }
                        return false;
                    }
                });
                popup.inflate(R.menu.e);
                popup.show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the endless spin and destroys whichever ad result was stored last, either the
        // one returned by load or a later one from onAdLoaded.
        stopSpin();

        if (null != loadedAd) {
            loadedAd.destroy();
        }
    }

    private void startSpin() {
        // Any earlier animator is cancelled first, so at most one runs. The new one turns the icon
        // from 0 to -360 degrees (counter-clockwise) every 500 ms at constant speed, repeating
        // until stopSpin.
        stopSpin();
        if(loadingIcon != null) {
            spinAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0f, -360f);
            spinAnimator.setDuration(500);
            spinAnimator.setInterpolator(new LinearInterpolator());
            spinAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            spinAnimator.start();
        }
    }

    private void stopSpin() {
        if(spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
    }

    /**
     * Shows nothing after finish; otherwise each menu pick shows a new fragment under the tag
     * disable_dialog.
     */
    private void showDisableDialog() {
        if (finished) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        DisableDialogFragment.newInstance().show(fm, "disable_dialog");
    }

    private void addPendingApp(RunningAppInfo info) {
        pendingApps.add(info);
    }

    private void onScanStarted() {
    }

    private void onScanFinished() {
        // If no apps arrived one by one, the store's scanned list is used instead.
        if (null == pendingApps || pendingApps.size() == 0) {
            pendingApps.addAll(RunningAppStore.INSTANCE.getScannedApps());
        }

        // startKill gets the list, the handler and 100, and killNext starts the first app; later
        // apps follow via MSG_KILL_NEXT from onAppKillProgress. With no apps the loop is skipped
        // and allAppsKilled is set at once, so the close sequence runs as soon as the 6 s timer
        // has also fired.
        if (pendingApps.size() > 0) {
            RunningAppStore.INSTANCE.startKill(pendingApps, handler, 100);

            RunningAppStore.INSTANCE.killNext();
        } else {
            allAppsKilled = true;

            showCloseSequence();
        }
    }

    /**
     * Adds a new ImageView per closed app to iconContainer and plays a 900 ms set on it. The icon
     * fades in over 0 to 300 ms and fades out over 300 to 900 ms, while it moves from a random
     * start to the container's centre and shrinks to 10%. Nothing happens without a container or
     * an app.
     */
    private void animateAppIcon(RunningAppInfo info) {
        if (null == iconContainer) {
            return;
        }

        if (null == info) {
            return;
        }

        ImageView ivIcon = new ImageView(getApplicationContext());
        ivIcon.setImageDrawable(info.icon);
        iconContainer.addView(ivIcon);
        AnimationSet set = new AnimationSet(true);

        //0~300 show
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        set.addAnimation(alphaAnimation);
        //300~900 dismiss
        alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(600);
        alphaAnimation.setStartOffset(300);
        set.addAnimation(alphaAnimation);

        Random random = new Random();
        float startX = random.nextFloat();
        float startY = random.nextFloat();
        float y = startY;
        // A start inside the middle band on both axes (0.16 to 0.83 of the parent) is pushed to
        // the top or bottom band, keeping x. For example, startY 0.40 becomes 0.07 and startY 0.60
        // becomes 0.90, so y ends within about 0.17 of an edge.
        if (startX > 0.16f && startX < 0.83f && startY > 0.16f && startY < 0.83f) {

            if (startY < 0.33f) {
                y = startY - 0.16f;
            } else if (startY >= 0.33f && startY <= 0.5f) {
                y = startY - 0.33f;
            } else if (startY > 0.5f && startY < 0.67f) {
                y = 1 - (startY - 0.5f);
            } else if (startY >= 0.67f) {
                y = 1 - (startY - 0.67f);
            }
        }
        //do not cover center
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, startX, Animation.RELATIVE_TO_PARENT, 0.5f,
                Animation.RELATIVE_TO_PARENT, y, Animation.RELATIVE_TO_PARENT, 0.5f);
        // Translate and scale both last 900 ms, matching the two fades. The scale pivot is the
        // parent's centre, the same point the icon travels to.
        translateAnimation.setDuration(900);
        set.addAnimation(translateAnimation);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.1f,
                1.0f, 0.1f, Animation.RELATIVE_TO_PARENT, 0.5f,
                Animation.RELATIVE_TO_PARENT, 0.5f);
        scaleAnimation.setDuration(900);
        set.addAnimation(scaleAnimation);

        // fillAfter keeps the end state (transparent, centred, at 10%) instead of snapping back
        // visible at the start point.
        set.setFillAfter(true);
        ivIcon.startAnimation(set);
    }

    /**
     * Only logs; the visual progress and the kill loop are driven by onAppKillProgress.
     */
    private void onAppKilled(RunningAppInfo info, int progress, int total) {
        // progress start with 0
        AppLog.log("MQKZWDS", "onSingleAppKilled: " + info.name);
    }

    private void onAppKillProgress(RunningAppInfo info, int progress, int total) {
        // progress start with 0
        AppLog.log("MQKZWDS", "onSingleAppKilled: " + info.name + ", pos:" + progress + ", total:" + total);

        animateAppIcon(info);

        // Because progress is zero-based, progress + 1 == total marks the last app. For total 3,
        // progress 0 and 1 queue MSG_KILL_NEXT after 100 ms, and progress 2 calls finishKill, sets
        // allAppsKilled and tries the close sequence.
        if(progress + 1 == total) {
            // last element
            RunningAppStore.INSTANCE.finishKill();

            allAppsKilled = true;

            showCloseSequence();
        } else {
            // Any queued MSG_KILL_NEXT is dropped first, so at most one is pending and a repeated
            // report cannot start two kills.
            if(handler.hasMessages(MSG_KILL_NEXT)) {
                handler.removeMessages(MSG_KILL_NEXT);
            }
            handler.sendEmptyMessageDelayed(MSG_KILL_NEXT, 100);
        }
    }

    private void showCloseSequence() {
        // Returns until both the 6 s timer and the kill loop are done; both paths call this
        // method, so the second caller runs the sequence.
        if(!minDurationElapsed || !allAppsKilled) {
            return;
        }

        // First the summary text is set. After a 900 ms delay the result card zooms out for 500
        // ms, then the close holder zooms in for 500 ms. Finally the close button appears and
        // starts its countdown, whose end calls finish().
        updateSummaryText();
        YoYo.with(Techniques.ZoomOut).duration(500).delay(900).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Skipped if the activity finished while the zoom-out played.
                if (finished) {
                    return;
                }

                YoYo.with(Techniques.ZoomIn).duration(500).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Skipped if the activity finished while the zoom-in played, so the
                        // countdown never starts on a finished screen.
                        if (finished) {
                            return;
                        }

                        closeButton.setVisibility(View.VISIBLE);
                        closeButton.startCountDown();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).playOn(closeHolder);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(resultCard);

    }

    private void updateSummaryText() {
        // Sums memorySize of checked apps only, in KB. For example, checked apps of 2048 and 1024
        // KB give 3072, and 3072 * 1024L = 3,145,728 bytes go to SizeFormatter, with the multiply
        // done in long.
        int savedSize = 0; // KB
        for(RunningAppInfo app : pendingApps) {
            if(app.checked) {
                savedSize += app.memorySize;
            }
        }

        SpannableStringBuilder s = new SpannableStringBuilder();
        TextAppearanceSpan colorfulSpan = new TextAppearanceSpan(this, R.style.a0);
        TextAppearanceSpan whiteSpan = new TextAppearanceSpan(this, R.style.a1);
        int start = 0;
        int end = 0;

        // A positive total shows R.string.c2, the formatted size and then R.string.bp, each
        // styled; otherwise only R.string.c4 is shown.
        if(savedSize > 0) {
            // when saveSize larger than 0
            start = s.length();
            s.append(getString(R.string.c2));
            end = s.length();
            s.setSpan(colorfulSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            start = s.length();
            s.append(SizeFormatter.format(savedSize * 1024L));
            end = s.length();
            s.setSpan(whiteSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            start = s.length();
            s.append(getString(R.string.bp));
            end = s.length();
            // A fresh span object is needed here, because setting a span instance that is already
            // attached moves it instead of adding a second copy.
            s.setSpan(new TextAppearanceSpan(this, R.style.a0), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            // when saveSize equal or small 0
            start = s.length();
            s.append(getString(R.string.c4));
            end = s.length();
            s.setSpan(colorfulSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        summaryText.setText(s);
    }


    private void loadAd() {
       // The value returned by load is bound right away by the block after this call; the listener
       // binds a result delivered later through onAdLoaded. Both choose a layout by the network
       // string, but the tracked event names differ, e.g. fb versus loaded_fb.
       loadedAd = AdLoader.create(this, AdLoader.SLOT_RESULT)
                .load(new AdLoader.AdLoadListener() {
                    @Override
                    public void onAdLoaded(AdResult result) {

                        // Replacing the field means onDestroy destroys the latest result.
                        loadedAd = result;
                        if (null != loadedAd) {
                            // Nothing is bound once the activity is finishing.
                            if (!BoostResultActivity2.this.isFinishing()) {
                                if (loadedAd.network.equals("fb")) {

                                    View adView = AdViewBinder.bindFacebook(loadedAd,
                                            new FacebookAdHolder(
                                                    inflater.inflate(R.layout.ff, adContainer, false)));

                                    if (null != adView) {
                                        adContainer.removeAllViews();
                                        adContainer.addView(adView);
                                    }

                                    EventTracker.trackAdEvent(BoostResultActivity2.this, entryPoint, "loaded_fb");
                                } else if (loadedAd.network.equals("appnext")) {

                                    View adView = AdViewBinder.bindAppnext(loadedAd,
                                            new AppnextAdHolder(
                                                    inflater.inflate(R.layout.bg, null)));

                                    RelativeLayout.LayoutParams
                                            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    adContainer.addView(adView, params);

                                    EventTracker.trackAdEvent(BoostResultActivity2.this, entryPoint, "loaded_appnext");

                                } else if (loadedAd.network.equals("aan") || loadedAd.network.equals("axn")) {

                                    View aanView = null;

                                    if (null != loadedAd.ad && loadedAd.ad instanceof com.google.android.gms.ads.formats.NativeAd) {
                                        nativeAd = (com.google.android.gms.ads.formats.NativeAd) loadedAd.ad;
                                    }

                                    // Only the app-install and content subtypes produce a view;
                                    // any other ad leaves aanView null and the container as it
                                    // was.
                                    if (nativeAd instanceof NativeAppInstallAd) {
                                        AppLog.log("MQKZWDS", "NativeAppInstallAd loaded");
                                        RatedMediaAdHolder adHolder = new RatedMediaAdHolder(
                                                inflater.inflate(R.layout.b1, null));

                                        aanView = AdViewBinder.bindAppInstall((NativeAppInstallAd) nativeAd, adHolder);

                                        EventTracker.trackAdEvent(BoostResultActivity2.this, entryPoint, "loaded_aan");
                                    } else if (nativeAd instanceof NativeContentAd) {

                                        AppLog.log("MQKZWDS", "NativeContentAd loaded");
                                        NativeAdWithRatingHolder adHolder = new NativeAdWithRatingHolder(
                                                inflater.inflate(R.layout.b4, null));

                                        aanView = AdViewBinder.bindContent((NativeContentAd) nativeAd, adHolder);

                                        EventTracker.trackAdEvent(BoostResultActivity2.this, entryPoint, "loaded_aan");
                                    }

                                    if (null != aanView) {
                                        adContainer.removeAllViews();
                                        adContainer.addView(aanView);
                                    }
                                } else if (loadedAd.network.equals("wemob")) {
                                    View view = inflater.inflate(R.layout.fp, null);
                                    view = bindWemobNative(loadedAd, view);

                                    RelativeLayout.LayoutParams
                                            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    adContainer.addView(view, params);

                                    EventTracker.trackAdEvent(BoostResultActivity2.this, entryPoint, "loaded_wemob_native");
                                } else if (AdNetworkUtil.isViewAd(loadedAd.network)) {
                                    View adview = (View) loadedAd.ad;
                                    RelativeLayout.LayoutParams
                                            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    adContainer.removeAllViews();
                                    adContainer.addView(adview, params);
                                }

                                AppLog.log("MQKZWDS", loadedAd.network + " ad loaded!");
                            }
                        }
                    }
                });

        // Binds an ad returned by load itself, using the same network branches as the listener.
        if (null != loadedAd) {

            if (loadedAd.network.equals("fb")) {

                View adView = AdViewBinder.bindFacebook(loadedAd,
                        new FacebookAdHolder(
                                inflater.inflate(R.layout.ff, adContainer, false)));

                // This path also checks adContainer for null and tracks the event only when a view
                // was added.
                if (null != adView && null != adContainer) {

                    adContainer.removeAllViews();
                    adContainer.addView(adView);

                    EventTracker.trackAdEvent(BoostResultActivity2.this, entryPoint, "fb");
                }

            } else if (loadedAd.network.equals("appnext")) {

                View adView = AdViewBinder.bindAppnext(loadedAd,
                        new AppnextAdHolder(
                                inflater.inflate(R.layout.bg, null)));

                RelativeLayout.LayoutParams
                        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                adContainer.addView(adView, params);

                EventTracker.trackAdEvent(BoostResultActivity2.this, entryPoint, "loaded_appnext");

            } else if (loadedAd.network.equals("aan") || loadedAd.network.equals("axn")) {

                View aanView = null;

                if (null != loadedAd.ad && loadedAd.ad instanceof com.google.android.gms.ads.formats.NativeAd) {
                    nativeAd = (com.google.android.gms.ads.formats.NativeAd) loadedAd.ad;
                }

                if (nativeAd instanceof NativeAppInstallAd) {
                    AppLog.log("MQKZWDS", "NativeAppInstallAd loaded");
                    RatedMediaAdHolder adHolder = new RatedMediaAdHolder(
                            inflater.inflate(R.layout.b1, null));

                    aanView = AdViewBinder.bindAppInstall((NativeAppInstallAd) nativeAd, adHolder);

                    EventTracker.trackAdEvent(BoostResultActivity2.this, entryPoint, "loaded_aan");
                } else if (nativeAd instanceof NativeContentAd) {

                    AppLog.log("MQKZWDS", "NativeContentAd loaded");
                    NativeAdWithRatingHolder adHolder = new NativeAdWithRatingHolder(
                            inflater.inflate(R.layout.b4, null));

                    aanView = AdViewBinder.bindContent((NativeContentAd) nativeAd, adHolder);

                    EventTracker.trackAdEvent(BoostResultActivity2.this, entryPoint, "loaded_aan");
                }

                if (null != aanView) {
                    adContainer.removeAllViews();
                    adContainer.addView(aanView);
                }

            } else if (loadedAd.network.equals("wemob")) {
                View view = inflater.inflate(R.layout.fp, null);
                view = bindWemobNative(loadedAd, view);

                RelativeLayout.LayoutParams
                        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                adContainer.addView(view, params);

                EventTracker.trackAdEvent(BoostResultActivity2.this, entryPoint, "loaded_wemob_native");

            } else {

                // The tracked event here is the network name itself.
                if (AdNetworkUtil.isViewAd(loadedAd.network)) {
                    View adview = (View) loadedAd.ad;
                    RelativeLayout.LayoutParams
                            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);

                    adContainer.removeAllViews();
                    adContainer.addView(adview, params);

                    EventTracker.trackAdEvent(BoostResultActivity2.this, entryPoint, loadedAd.network);
                }
            }
        }
    }

    /**
     * A {@link Handler} class that handles the boost progress messages.
     *
     * <p>Using a static handler to avoid leaking the Activity instance.
     */
    private static final class BoostHandler extends Handler {

        /**
         * The reference is weak, so the pending 6 s message and the handler given to
         * RunningAppStore do not keep a destroyed activity alive.
         */
        private WeakReference<BoostResultActivity2> activityRef;

        public BoostHandler(BoostResultActivity2 activity) {
            activityRef = new WeakReference<BoostResultActivity2>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops the message when the activity has been collected or has finished, so late scan
            // or kill reports touch no views.
            BoostResultActivity2 activity = activityRef.get();
            if (activity == null) {
                return;
            }

            if(activity.finished) {
                return;
            }

            switch (msg.what) {

                case MSG_MIN_BOOST_DURATION:
                    AppLog.log("MQKZWDS", "MSG_MIN_BOOST_DURATION");
                    activity.minDurationElapsed = true;

                    activity.showCloseSequence();
                    break;

                case MSG_ON_GET_STARTED:
                    AppLog.log("MQKZWDS", "MSG_ON_GET_STARTED");
                    activity.onScanStarted();
                    break;

                case MSG_ON_GET_APP:
                    AppLog.log("MQKZWDS", "MSG_ON_GET_APP");
                    activity.addPendingApp((RunningAppInfo) msg.obj);
                    break;

                case MSG_ON_GET_FINISHED:
                    AppLog.log("MQKZWDS", "MSG_ON_GET_FINISHED");
                    activity.onScanFinished();
                    break;

                case MSG_ON_APP_KILLED:
                    activity.onAppKilled((RunningAppInfo) msg.obj, msg.arg1, msg.arg2);
                    break;

                case MSG_ON_APP_KILL_PROGRESS:
                    activity.onAppKillProgress((RunningAppInfo) msg.obj, msg.arg1, msg.arg2);
                    break;

                case MSG_KILL_NEXT:
                    // Continues the kill loop one app at a time, 100 ms after each progress
                    // report.
                    RunningAppStore.INSTANCE.killNext();
                    break;
            }

        }
    }

    /**
     * Fills the wemob layout only when the result's ad is a wemob NativeAd. Otherwise the inflated
     * view is returned with no text, images, click registration or impression event.
     */
    private View bindWemobNative(AdResult adResult, View adView) {
        AppLog.log("MQKZWDS", "bindWemobNativeCard()...");
        NativeAd nativeAd = null;
        AspectRatioImageView coverImage;
        ImageView iconImage;
        TextView    titleText;
        TextView    btnCta;
        TextView    description;

        coverImage = (AspectRatioImageView) adView.findViewById(R.id.en);
        iconImage = (ImageView) adView.findViewById(org.litepal.R.id.icon);
        titleText = (TextView) adView.findViewById(org.litepal.R.id.title);
        btnCta = (AppCompatButton) adView.findViewById(R.id.p);
        description = (TextView) adView.findViewById(R.id.fa);

        if (adResult != null
                && adResult.ad instanceof NativeAd) {
            nativeAd = (NativeAd) adResult.ad;
        }

        if (nativeAd != null) {
            AppLog.log("MQKZWDS", "bindAd... show native");

            adView.setVisibility(View.VISIBLE);

            titleText.setText(nativeAd.getAdTitle());
            description.setText(nativeAd.getAdBody());
            btnCta.setText(R.string.cc);

            coverImage.setVisibility(View.VISIBLE);

            // Uri.parse throws on a null URL. Any failure while loading the cover or icon is
            // dropped, so click registration and the impression still happen.
            try {
                Glide.with(this)
                        .load(Uri.parse(nativeAd.getCoverUrl()))
                        .into(coverImage);
                Glide.with(this)
                        .load(Uri.parse(nativeAd.getIconUrl()))
                        .into(iconImage);
            } catch (Exception e) {}

            // With consent for this placement, the title, cover, icon, body and button are all
            // clickable; otherwise only the button is registered.
            if (AdConsentChecker.isAllowed(adResult.placement) && null != adView) {
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(titleText);
                clickableViews.add(coverImage);
                clickableViews.add(iconImage);
                clickableViews.add(description);
                clickableViews.add(btnCta);
                nativeAd.registerViewForInteraction(adView, clickableViews);
            } else {
                nativeAd.registerViewForInteraction(btnCta);
            }

            EventTracker.trackImpression(this, "native1");
        }

        return adView;
    }
}
