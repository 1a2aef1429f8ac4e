/*
 * Runs a boost result page: on first draw the logo scales in, then looping logo and star
 * animations start and a running-app scan is begun through RunningAppStore, which is handed a
 * Handler holding only a weak reference to the page. Handler messages add scanned apps to a list,
 * sum the memory of checked apps when the scan ends, and set two flags: one from a 6-second timer
 * posted in onCreate and one when the boost finishes. Only when both flags are set does showAd
 * request an ad, bind it into the ad container by its network tag, and reveal the result card with
 * the freed size. The finished flag, set in finish, stops later messages, loops and reveals.
 */
package com.zalrenex.eddeo.ui.act;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.just.cleaner.power.booster.master.R;
import com.jyux.cejon.AdConsentChecker;
import com.jyux.cejon.ads.AdLoader;
import com.jyux.cejon.ads.AdNetworkUtil;
import com.jyux.cejon.ads.AdResult;
import com.jyux.cejon.log.AppLog;
import com.jyux.cejon.analytics.EventTracker;
import com.jyux.cejon.remoteconf.config.AutoBoostConfigure;
import com.wemob.ads.NativeAd;
import com.zalrenex.eddeo.app.db.AppSettingsDb;
import com.zalrenex.eddeo.app.db.mod.AppDataManager;
import com.zalrenex.eddeo.app.db.mod.mm.RunningAppInfo;
import com.zalrenex.eddeo.app.db.mod.mm.RunningAppStore;
import com.zalrenex.eddeo.util.ConsentChecker;
import com.zalrenex.eddeo.util.SizeFormatter;
import com.zalrenex.eddeo.ui.dialog.DisableDialogFragment;
import com.zalrenex.eddeo.ui.view.adapter.AdViewBinder;
import com.zalrenex.eddeo.ui.view.adapter.holder.AppnextAdHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.FacebookAdHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.NativeAdWithRatingHolder;
import com.zalrenex.eddeo.ui.view.adapter.holder.RatedMediaAdHolder;
import com.zalrenex.eddeo.ui.view.widgets.AspectRatioImageView;
import com.zalrenex.eddeo.ui.view.widgets.StarCircleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

/**
 * 加速结果页
 */
public class BoostResultActivity extends BaseActivity {

    /**
     * Values of Message.what that WeakActivityHandler switches on.
     */
    private static final int MSG_ON_GET_STARTED = 0;
    private static final int MSG_ON_GET_APP = 1;
    private static final int MSG_ON_GET_FINISHED = 2;
    private static final int MSG_ON_BOOST_START = 3;
    private static final int MSG_ON_BOOST_IN_PROGRESS = 4;
    private static final int MSG_ON_BOOST_FINISHED = 5;
    /**
     * Used as a message code, not as a delay: onCreate posts it with a 6000 ms delay, and its
     * arrival marks the minimum display time as reached. Its value, 1000, does not clash with
     * codes 0 to 5.
     */
    private static final int MSG_MIN_BOOST_DURATION = 1000;

    private RelativeLayout adContainer;
    /**
     * Ad result that is currently bound or pending; onDestroy calls destroy on it when it is
     * non-null.
     */
    private AdResult adResult;
    private LayoutInflater inflater;
    private TextView messageText;
    private View translucentBg;
    private View resultView;
    private int screenWidth;
    private int screenHeight;

    private com.google.android.gms.ads.formats.NativeAd nativeAd;

    private ImageView logoView;
    private RelativeLayout logoContainer;
    private StarCircleView starCircle;

    private View contentView;
    private ValueAnimator starAnimator;
    /**
     * Sum of memorySize over the checked apps, computed in onScanFinished and shown by
     * revealResult after being multiplied by 1024.
     */
    private int totalSize;

    /**
     * Created in onCreate on the main thread, so every scan and timer message is handled on that
     * thread.
     */
    private  WeakActivityHandler handler;

    /**
     * This flag and the next gate showAd. Both start false in onCreate and each is set by its own
     * message, so the result appears only after the later of the two messages arrives.
     */
    private boolean minDurationReached;
    private boolean boostFinished;

    /**
     * Set in finish. The handler, startLoopAnimations and revealResult all check it, so nothing
     * new starts once the page is closing.
     */
    private boolean finished;

    private String entryPoint;

    /**
     * Gets one entry per MSG_ON_GET_APP message, in arrival order; duplicates are kept.
     */
    private List<RunningAppInfo> runningApps;

    /**
     * Holds the looping bob from startLoopAnimations and is later replaced by the fly-off
     * animation from revealResult, so onDestroy cancels whichever one is current.
     */
    private ObjectAnimator logoAnimator;

    /**
     * Fills the ff card from a wemob NativeAd: it sets the texts, loads the cover and icon with
     * Glide, and registers views for clicks. If the result is null or its ad is not that type, the
     * passed view is returned untouched.
     */
    private View bindWemobNativeCard(AdResult adResult, View rootLayoutView) {
        AppLog.log("MBXQPIO", "bindWemobNativeCard()...");
        NativeAd cardAd = null;
        View cardAdView = rootLayoutView;
        if (adResult!=null && adResult.ad instanceof NativeAd) {
            cardAd = (NativeAd) adResult.ad;
        }

        if (cardAd != null) {
            AppLog.log("MBXQPIO", "bindAd... show native");

            cardAdView.setVisibility(View.VISIBLE);
            AspectRatioImageView banner = cardAdView.findViewById(R.id.en);
            ImageView icon = cardAdView.findViewById(org.litepal.R.id.icon);
            TextView title = cardAdView.findViewById(org.litepal.R.id.title);
            AppCompatButton button = cardAdView.findViewById(R.id.p);
            TextView body = cardAdView.findViewById(R.id.fa);

            title.setText(cardAd.getAdTitle());
            body.setText(cardAd.getAdBody());
            button.setText(R.string.cc);
            banner.setVisibility(View.VISIBLE);

            // Failures while loading images are swallowed, so the card still shows its texts.
            try {
                Glide.with(this).load(Uri.parse(cardAd.getCoverUrl())).into(banner);
                Glide.with(this).load(Uri.parse(cardAd.getIconUrl())).into(icon);
            } catch (Exception e) {
            }

            // With consent for the slot, the whole card is registered with title, banner, icon,
            // body and button as clickable views. Without consent, only the button is registered.
            if (AdConsentChecker.check(adResult.slot) && cardAdView != null) {
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(title);
                clickableViews.add(banner);
                clickableViews.add(icon);
                clickableViews.add(body);
                clickableViews.add(button);
                cardAd.registerViewForInteraction(cardAdView, clickableViews);
            } else {
                cardAd.registerViewForInteraction(button);
            }
        }

        return cardAdView;
    }

    private void showDisableDialog() {
        // Guard keeps the dialog from being added to a page that is already closing.
        if (!isFinishing()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            DisableDialogFragment.newInstance()
                    .show(fragmentManager, "disable_dialog");
        }
    }


    private void updateSizeText(long size) {

        // The first two parts from formatParts get the ey style. The fd string is appended after
        // them with the ex style.
        String[] parts = SizeFormatter.formatParts(size);
        TextAppearanceSpan sizeSpan = new TextAppearanceSpan(this, R.style.ey);
        TextAppearanceSpan unitSpan = new TextAppearanceSpan(this, R.style.ex);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Each span runs from the recorded start offset to the builder's current length, so the
        // two styles never overlap.
        int start = sb.length();
        sb.append(parts[0] + parts[1]);
        sb.setSpan(sizeSpan, start, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        start = sb.length();
        sb.append(getResources().getString(R.string.fd));
        sb.setSpan(unitSpan, start, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        messageText.setText(sb);
    }


    private void addRunningApp(RunningAppInfo ai) {
        runningApps.add(ai);
    }

    /**
     * Scales the logo and its container together from 0.6 up to 1.15 and back to 1.0 over 400 ms,
     * overshooting before settling. The loops and the scan begin only when this ends.
     */
    private void playEntranceAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.6f, 1.15f, 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                AppLog.log("MBXQPIO","onAnimationUpdate:"+scale);
                logoView.setScaleX(scale);
                logoView.setScaleY(scale);
                logoContainer.setScaleX(scale);
                logoContainer.setScaleY(scale);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startLoopAnimations();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(400);
        animator.start();
    }

    private void startLoopAnimations() {
        // A page closed during the entrance starts no endless loop.
        if (finished) {
            return;
        }

        // Bobs the logo down 20 px and back once per second, with no end, until revealResult or
        // onDestroy cancels it.
        logoAnimator = ObjectAnimator.ofFloat(logoView, View.TRANSLATION_Y, 0, 20, 0);
        logoAnimator.setDuration(1000);
        logoAnimator.setRepeatCount(ValueAnimator.INFINITE);
        logoAnimator.start();

        LinearInterpolator interpolator = new LinearInterpolator();

        starCircle.setVisibility(View.VISIBLE);
        // A full turn every 600 ms at constant speed. Each frame passes the angle both negated and
        // as is to the star view.
        starAnimator = ValueAnimator.ofFloat(0, 360);
        starAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float angle = (float) animation.getAnimatedValue();
                starCircle.rotate(-angle, angle);
            }
        });
        starAnimator.setInterpolator(interpolator);
        starAnimator.setDuration(600);
        starAnimator.setRepeatCount(ValueAnimator.INFINITE);
        starAnimator.start();

        // The scan starts last, so nothing is scanned before the entrance ends. It receives the
        // weak handler, through which its messages come back to this page.
        RunningAppStore.INSTANCE.startScan(handler);
    }

    private void onScanStarted() {

    }

    /**
     * Totals memory over checked apps only. For example, checked apps of 1024 and 512 plus an
     * unchecked app of 300 give a totalSize of 1536. It is reset to 0 first, so a second scan end
     * does not add to the old total.
     */
    private void onScanFinished() {

        totalSize = 0;
        for (RunningAppInfo app: runningApps) {
            if (app.checked) {
                totalSize += app.memorySize;
            }
        }

        // Passes the collected list and the handler on to the store, which gets the same handler
        // as startScan.
        RunningAppStore.INSTANCE.finishScan(runningApps, handler);
    }

    private void onBoostStarted() {

    }


    /**
     * Static class with a WeakReference, so queued messages (the 6-second timer included) do not
     * keep a closed activity alive. If the activity has been collected, the message is dropped.
     */
    private static final class WeakActivityHandler extends Handler {

        private WeakReference<BoostResultActivity> activityRef;

        public WeakActivityHandler(BoostResultActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BoostResultActivity activity = activityRef.get();
            if (activity != null) {
                // Messages that arrive after finish are ignored, including a pending
                // minimum-duration timer.
                if (activity.finished) {
                    return ;
                }

                switch (msg.what) {
                    // Timer and boost-finished both call showAd after setting their flag; only the
                    // call that finds both flags true goes on.
                    case MSG_MIN_BOOST_DURATION:
                        AppLog.log("MBXQPIO","MSG_MIN_BOOST_DURATION");
                        activity.minDurationReached = true;
                        activity.showAd();
                        break;
                    case MSG_ON_GET_STARTED:
                        AppLog.log("MBXQPIO","MSG_ON_GET_STARTED");
                        activity.onScanStarted();
                        break;
                    case MSG_ON_GET_APP:
                        AppLog.log("MBXQPIO","MSG_ON_GET_APP");
                        // msg.obj must be a RunningAppInfo here, or the cast throws.
                        activity.addRunningApp((RunningAppInfo) msg.obj);
                        break;
                    case MSG_ON_GET_FINISHED:
                        AppLog.log("MBXQPIO","MSG_ON_GET_FINISHED");
                        activity.onScanFinished();
                        break;

                    case MSG_ON_BOOST_START:
                        AppLog.log("MBXQPIO","MSG_ON_BOOST_START");
                        activity.onBoostStarted();
                        break;
                    case MSG_ON_BOOST_IN_PROGRESS:
                        AppLog.log("MBXQPIO","MSG_ON_BOOST_IN_PROGRESS");
                        break;
                    case MSG_ON_BOOST_FINISHED:
                        AppLog.log("MBXQPIO","MSG_ON_BOOST_FINISHED");
                        activity.boostFinished = true;
                        activity.showAd();
                        break;
                }
            }
        }
    }

    /**
     * Runs only once both the minimum-duration timer and boost completion have arrived. It enables
     * tap-to-close on the backdrop, requests an ad, binds any immediately returned result and then
     * reveals the result card.
     */
    private void showAd() {
        if (minDurationReached && boostFinished) {

            // Records the entry point at the moment the result is about to show.
            EventTracker.track(BoostResultActivity.this, this.entryPoint);

            // The backdrop closes the page only from this point on, since the listener is set here
            // and not in onCreate.
            translucentBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLog.log("MBXQPIO","click translucentBgView!");
                    finish();
                }
            });


            // The request's return value is bound right away below. If the listener fires later,
            // it replaces the container's content with the new ad but does not call revealResult.
            adResult = AdLoader.get(this, AdLoader.adSlot)
                    .request(new AdLoader.AdLoadListener() {
                        @Override
                        public void onAdLoaded(AdResult result) {
                            adResult = result;

                            if (adResult != null && !isFinishing()) {
                                View adView = inflater.inflate(R.layout.ff, adContainer, false);
                                // The inflated ff layout is the default. View-based networks
                                // supply the view itself as the ad, and the aan and axn tags
                                // choose a layout by native ad type.
                                if (adResult.network.equals("fb")) {
                                    adView = AdViewBinder.bindFacebook(adResult,
                                            new FacebookAdHolder(adView));
                                } else if (AdNetworkUtil.isViewAd(adResult.network)) {
                                    adView = (View) adResult.ad;
                                } else if (adResult.network.equals("appnext")) {
                                    adView = AdViewBinder.bindAppnext(adResult, new AppnextAdHolder(inflater.inflate(
                                            R.layout.bg, null)));
                                } else if (adResult.network.equals("wemob")) {
                                    adView = bindWemobNativeCard(adResult, adView);
                                } else if (adResult.network.equals("aan")
                                        || adResult.network.equals("axn")) {
                                    // The nativeAd field is only overwritten when the new result
                                    // holds a native ad, so the type checks below read the stored
                                    // field.
                                    if (adResult.ad != null && adResult.ad instanceof com.google.android.gms.ads.formats.NativeAd) {
                                        nativeAd = (com.google.android.gms.ads.formats.NativeAd) adResult.ad;
                                    }

                                    if (nativeAd instanceof NativeAppInstallAd) {
                                        AppLog.log("MBXQPIO", "NativeAppInstallAd loaded");
                                        RatedMediaAdHolder viewHolder = new RatedMediaAdHolder(inflater.inflate(
                                                R.layout.b1, null));
                                        adView = AdViewBinder.bindAppInstall(
                                                (NativeAppInstallAd) nativeAd, viewHolder);
                                        if (adView != null) {
                                            // ad shown
                                            EventTracker.track(BoostResultActivity.this, entryPoint, "loaded_aan");
                                        }
                                    } else if (nativeAd instanceof NativeContentAd) {
                                        AppLog.log("MBXQPIO", "NativeContentAd loaded");
                                        NativeAdWithRatingHolder viewHolder = new NativeAdWithRatingHolder(inflater
                                                .inflate(R.layout.b4, null));
                                        adView = AdViewBinder.bindContent((NativeContentAd) nativeAd, viewHolder);
                                        if (adView != null) {
                                            // ad shown
                                            EventTracker.track(BoostResultActivity.this, entryPoint, "loaded_aan");
                                        }
                                    }
                                }

                                // The container is cleared before adding, so the newest ad
                                // replaces any earlier one. A null view leaves it empty.
                                adContainer.removeAllViews();
                                if (adView != null) {
                                    adContainer.addView(adView);
                                }

                                AppLog.log("MBXQPIO", "fb ad loaded!");
                            }
                        }
                    });

            // Binds the result returned synchronously by the request, using the same network
            // dispatch as the listener.
            if (adResult != null && !isFinishing()) {
                View adView = inflater.inflate(R.layout.ff, adContainer, false);
                if (adResult.network.equals("fb")) {
                    adView = AdViewBinder.bindFacebook(adResult,
                            new FacebookAdHolder(adView));
                } else if (AdNetworkUtil.isViewAd(adResult.network)) {
                    adView = (View) adResult.ad;
                } else if (adResult.network.equals("appnext")) {
                    adView = AdViewBinder.bindAppnext(adResult, new AppnextAdHolder(inflater.inflate(
                            R.layout.bg, null)));
                } else if (adResult.network.equals("wemob")) {
                    adView = bindWemobNativeCard(adResult, adView);
                } else if (adResult.network.equals("aan")
                        || adResult.network.equals("axn")) {
                    if (adResult.ad != null && adResult.ad instanceof com.google.android.gms.ads.formats.NativeAd) {
                        nativeAd = (com.google.android.gms.ads.formats.NativeAd) adResult.ad;
                    }

                    if (nativeAd instanceof NativeAppInstallAd) {
                        AppLog.log("MBXQPIO", "NativeAppInstallAd loaded");
                        RatedMediaAdHolder viewHolder = new RatedMediaAdHolder(inflater.inflate(
                                R.layout.b1, null));
                        adView = AdViewBinder.bindAppInstall(
                                (NativeAppInstallAd) nativeAd, viewHolder);
                        if (adView != null) {
                            // ad shown
                            EventTracker.track(BoostResultActivity.this, entryPoint, "loaded_aan");
                        }
                    } else if (nativeAd instanceof NativeContentAd) {
                        AppLog.log("MBXQPIO", "NativeContentAd loaded");
                        NativeAdWithRatingHolder viewHolder = new NativeAdWithRatingHolder(inflater
                                .inflate(R.layout.b4, null));
                        adView = AdViewBinder.bindContent((NativeContentAd) nativeAd, viewHolder);
                        if (adView != null) {
                            // ad shown
                            EventTracker.track(BoostResultActivity.this, entryPoint, "loaded_aan");
                        }
                    }
                }

                adContainer.removeAllViews();
                // The reveal waits for the next layout pass, so the result card and the logo
                // container have measured sizes. The listener removes itself, so the reveal runs
                // once.
                adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        BoostResultActivity.this.adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        revealResult();
                    }
                });
                if (adView != null) {
                    adContainer.addView(adView);
                }

                AppLog.log("MBXQPIO", "fb ad loaded!");
            }else{
                // With no ad available now, the result is revealed at once; sizes come from the
                // layout already measured during the animations.
                revealResult();
            }
        }
    }



    /**
     * Stops the star spin, reveals the result card, flies the logo up off the screen, hides the
     * logo container, and writes the freed size. Any exception thrown here is ignored, so a
     * failure leaves the page as it was.
     */
    private void revealResult() {

        if (finished) {
            return ;
        }

        try {
            starAnimator.cancel();
            Animator anim;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Example: with a card of 1080 by 1920 and a logo container 300 high, the circle
                // is centred at (540, 1770), grows from radius 150 to 1920, and so starts under
                // the logo.
                int finalWidth = resultView.getMeasuredWidth();
                int finalHeight = resultView.getMeasuredHeight();
                int posY = finalHeight - logoContainer.getMeasuredHeight() / 2;
                int posX = finalWidth / 2;
                anim = ViewAnimationUtils.createCircularReveal(
                        resultView,
                        posX, posY,
                        logoContainer.getMeasuredHeight() / 2,
                        Math.max(finalWidth, finalHeight));
            } else {
                // Before Lollipop, no circular reveal is available, so the card fades in instead.
                anim = ObjectAnimator.ofFloat(resultView, View.ALPHA,
                        0.0f, 1.0f);
            }

            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    resultView.setPivotX(0);
                    // The card is made visible only when the animation starts, after the 60 ms
                    // delay, so it never flashes at full size first.
                    resultView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(400);
            anim.setStartDelay(60);
            anim.start();

            // The bob is cancelled before it is replaced, so the two animations do not fight over
            // translationY.
            if (logoAnimator.isRunning()) {
                logoAnimator.cancel();
            }
            // Moves the logo up by the full screen height over 400 ms, speeding up as it goes,
            // which takes it off the top.
            logoAnimator = ObjectAnimator.ofFloat(logoView, View.TRANSLATION_Y, 0, - screenHeight);
            logoAnimator.setInterpolator(new AccelerateInterpolator());
            logoAnimator.setDuration(400);
            logoAnimator.start();
            logoContainer.setVisibility(View.INVISIBLE);
            // totalSize is in KB, so 2048 KB becomes 2,097,152 bytes.
            updateSizeText(totalSize * 1024L); // KB ->Byte

        } catch (Exception ignore) {
        }
    }

    /**
     * Sets finished after super.finish, which stops later handler messages, loops and reveals.
     * Both transition arguments are -1, as in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(-1, -1);
        finished = true;
        AppLog.log("MBXQPIO","finish() ........................");
    }

    /**
     * Sets up views and screen size, starts the entrance on first draw, inits the ad loader, posts
     * the 6-second timer, opens settings, records the entry point and wires the menu and close
     * buttons. The scan itself starts later, from startLoopAnimations.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(-1, -1);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.v);

        inflater = LayoutInflater.from(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        contentView = findViewById(android.R.id.content);
        // The entrance waits for the first pre-draw, so views are laid out before scaling. The
        // listener removes itself, so it runs once.
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                playEntranceAnimation();
                return true;
            }
        });

        adContainer = (RelativeLayout) findViewById(R.id.a8);
        messageText = (TextView) findViewById(android.support.v7.preference.R.id.message);
        translucentBg = findViewById(R.id.p5);

        logoView = (ImageView) findViewById(R.id.c_);
        logoContainer = (RelativeLayout) findViewById(R.id.cc);
        resultView = findViewById(R.id.c7);

        // The result card stays hidden until revealResult shows it.
        resultView.setVisibility(View.INVISIBLE);

        // An empty listener makes the card clickable, so taps on it are consumed there and do
        // nothing.
        resultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        starCircle = (StarCircleView) findViewById(R.id.cb);
        starCircle.setVisibility(View.INVISIBLE);

        // The loader is set up with the consent result and a medium rectangle size before showAd
        // requests from the same slot.
        boolean consent = ConsentChecker.check(this);
        AdLoader adLoader = AdLoader.get(this, AdLoader.adSlot);
        adLoader.init(this, consent, com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);

        handler = new WeakActivityHandler(this);
        // Minimum display time: the result cannot appear until 6 seconds after creation, even if
        // the boost ends sooner.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_MIN_BOOST_DURATION), 6000L); // 6s->show
        minDurationReached = false;
        boostFinished = false;
        finished = false;

        // Only created when null, so an existing list is kept.
        if (runningApps == null) {
            runningApps = new ArrayList<>();
        }

        AppSettingsDb db = new AppSettingsDb(LitePalApplication.getContext());
        db.open();

        AppDataManager.getInstance().reload();

        Intent intent = getIntent();
        // An explicit entry_point extra is used as is. Without one, the page counts as opened from
        // the shortcut.
        if (intent != null && intent.hasExtra("entry_point")) {
            entryPoint = intent.getStringExtra("entry_point");

            EventTracker.trackEntry(BoostResultActivity.this, entryPoint);
        } else {
            entryPoint = "Shortcut";

            EventTracker.trackEntry(BoostResultActivity.this, entryPoint);

            // A postponed state is consumed once. The last boost time is set back by half the
            // configured interval (an interval of 3,600,000 ms moves it back by 1,800,000), and
            // the flag is then cleared.
            if (db.isPostponed()) {
                EventTracker.trackEvent("FBA Postpone");

                AutoBoostConfigure cfg = AutoBoostConfigure.getCurrentConfigure();
                long interval = cfg.interval/2L;

                db.setLastBoostTime(System.currentTimeMillis() - interval);

                db.setPostponed(false);
            }
        }

        // The cw options button is hidden for shortcut entries; for other entries it opens a menu
        // whose a1 item shows the disable dialog.
        if (entryPoint.equals("Shortcut")) {
            findViewById(R.id.cw).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.cw).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu pop = new PopupMenu(BoostResultActivity.this, v);
                    pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.a1) {
                                showDisableDialog();
                            }
                            // Returning false reports the click as not consumed by this listener.
                            return false;
                        }
                    });
                    pop.inflate(R.menu.e);
                    pop.show();
                }
            });
        }


        findViewById(R.id.dx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat taps while the page is already finishing are ignored.
                if (isFinishing()) {
                    return;
                }
                finish();
            }
        });
    }



    /**
     * Cancels both endless animators, releases the ad slot and destroys the current ad result.
     * Null checks cover a page closed before the loops started.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        // The endless loops would otherwise keep running and hold the closed page's views.
        if (logoAnimator != null) {
            logoAnimator.cancel();
        }
        if (starAnimator != null) {
            starAnimator.cancel();
        }

        // Releases the same slot that onCreate initialized and showAd requested from.
        AdLoader.release(this, AdLoader.adSlot);

        if (adResult != null) {
            adResult.destroy();
        }
    }


}
