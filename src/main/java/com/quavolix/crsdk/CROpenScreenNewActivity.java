/*
 * Splash-ad page driven by shared static state. enterActivity stores the ad list, listener and
 * resources in static fields and starts this activity, and onCreate reads that state rather than
 * Intent extras. onCreate creates an OpenScreenCategory for the current model, binds views, starts
 * a load timeout and lets the category drive loading; results come back through the
 * OnOpenScreenCommon callbacks and, for SDK ads, through the listener from
 * getThirdPartySplashListener. Once shown, the countdown, close control, bottom logo and click
 * area feed handleClick or finishCustomer, where every exit fires the host listener and finishes.
 * onDestroy clears the static state but keeps an unreported third-party model, so a late SDK load
 * result can still be reported.
 */
package com.quavolix.crsdk;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.quavolix.crsdk.config.Configer;
import com.quavolix.crsdk.event.OpenScreenMsgEvent;
import com.quavolix.crsdk.listener.FetchSizeListener;
import com.quavolix.crsdk.listener.OnOpenScreenCommon;
import com.quavolix.crsdk.listener.OnOpenScreenListener;
import com.quavolix.crsdk.listener.OpenScreenCategory;
import com.quavolix.crsdk.listener.ThirdPartySplashListener;
import com.quavolix.crsdk.manager.BaseLoadSDKManager;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.manager.OpenScreenManager;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.screen.OpenScreenFactory;
import com.quavolix.crsdk.screen.VideoOpenScreenCategory;
import com.quavolix.crsdk.statistics.SplashStatisticsManager;
import com.quavolix.crsdk.statistics.ThirdPartyStatisticsManager;
import com.quavolix.crsdk.util.ApkUtil;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.CommonSPUtil;
import com.quavolix.crsdk.util.GaStatisticsUtil;
import com.quavolix.crsdk.util.NotchFitUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRScreenTagView;
import com.quavolix.crsdk.view.CountDownView;
import com.quavolix.crsdk.view.base.MonitorEventFrameLayout;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.statistics.StatisticsManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import app.AppContextHolder;

public class CROpenScreenNewActivity extends FragmentActivity implements OnOpenScreenCommon {

    protected static final String TAG = "CRActivity";

    // ---- enum ----
    enum CRATCTION {
        CLICK_AD,
        SHOW_COMPLETE,
        VIDEO_COMPLETE,
        CLOSE_AD,
        NO_AD
    }

    // ---- static fields ----
    private static final int sInFinishCallBack = -1;

    /**
     * Host callback, static so enterActivity can set it before the activity exists; onDestroy
     * clears it, after which every *CallBack helper does nothing.
     */
    private static OnOpenScreenListener mOnOpenScreenListener;

    /** Ad models to show, taken in order */
    private static List<CRModel> sCRModelList;
    /** Current active ad model */
    static CRModel sCRModel;
    /** Index into sCRModelList for next extraction */
    private static int sNextDataPos;

    /** Third-party ad model kept for a late SDK report after the page is gone */
    private static CRModel sCRModelForSDKReport;
    /** Whether the SDK result has already been reported */
    private static boolean sIsSDKReport;

    /** Whether this is a second (awake) show */
    private static boolean bAwake;

    /** Default background resource ID */
    private static int sDefaultBg;
    /** Logo resource ID shown at the bottom of the splash */
    private static int sResLogo;

    /**
     * Only a weak reference to the popup activity is kept, so holding it does not keep that
     * activity alive; finshAndCallBack and finish() both clear it.
     */
    private static WeakReference<Activity> sPangolinPopupActivity;

    // ---- instance state ----
    /** Whether the ad has come back (prepared or failed) */
    private boolean mIsBack = false;
    /** Set when the ad did not load within the configured timeout */
    private boolean isOverTime = false;
    /** Whether show-complete was already fired */
    private boolean showComplete = false;

    /**
     * Root view; finshAndCallBack posts deferred completion to it, and it goes into ClickParams
     * when third-party click URLs are replaced.
     */
    private MonitorEventFrameLayout mViewRoot;
    /**
     * Package-private because ClickAreaRunnable adds the click area and overlay to it; that path
     * requires a RelativeLayout, which clickAreaLogic checks.
     */
    ViewGroup mRlContainer;
    private View mBottomLogoContainer;
    private View mCloseView;
    private View mBgTempView;
    private ImageView mIvBottomLogo;
    /**
     * Package-private so ClickAreaRunnable can bring it to the front after adding views;
     * startTimer makes it the close control.
     */
    ViewGroup mCountDownContainer;
    private CountDownView mCountDownView;
    private CRScreenTagView mScreenTagView;
    /**
     * Load timeout started in initLogic; if it fires before mIsBack is set the page exits with
     * NO_AD, and onDestroy cancels it.
     */
    private CountDownTimer mShowTimeOutTimer;
    private View mViewDefaultBg;
    /** Overlay that catches clicks outside the click area (non-fullClick ads) */
    ViewGroup mInterceptLayout;
    /**
     * Created by OpenScreenFactory for the current model in onCreate; when null, finishCustomer
     * finishes on every action and the lifecycle hooks skip delegation.
     */
    private OpenScreenCategory mOpenScreenCategory;

    // ================================================================
    //  Static callbacks / launcher
    // ================================================================
    public static void setPangolinPopupActivity(Activity mPangolinPopupActivity) {
        // A null argument clears the stored popup; otherwise only a weak reference is kept.
        if (mPangolinPopupActivity == null) {
            sPangolinPopupActivity = null;
        } else {
            sPangolinPopupActivity = new WeakReference<>(mPangolinPopupActivity);
        }
    }

    public static void enterActivity(Context context, boolean awake, List<CRModel> crmodelList,
                                     OnOpenScreenListener callback, int defaultBg, int resLog) {
        // When a secondary splash activity on top is disabled, nothing is stored and nothing
        // starts, so the previous static state is left as it is.
        if (CRSDK.Instance().isDisableSecondaryOpenscreenActivityOnTop()) {
            return;
        }
        // All of this must be set before startActivity, because onCreate reads these statics and
        // the Intent carries no extras.
        mOnOpenScreenListener = callback;
        sCRModelList = crmodelList;
        // Resets the cursor and takes the first model: afterwards sCRModel is item 0 and
        // sNextDataPos is 1. A null or empty list leaves sCRModel unchanged.
        sNextDataPos = 0;
        updateCurrentData();
        if (sCRModel != null) {
            sCRModel.isPangolin();
        }
        // A fresh launch drops any model kept from the previous page for a late SDK report.
        sCRModelForSDKReport = null;
        sIsSDKReport = false;
        bAwake = awake;
        sDefaultBg = defaultBg;
        sResLogo = resLog;

        Intent intent = new Intent(context, CROpenScreenNewActivity.class);
        // NEW_TASK lets a non-Activity context such as the application start the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Advances only while in range and post-increments, so sNextDataPos always points one past the
     * model just taken. With 2 models, calls give item 0 (pos 1), then item 1 (pos 2), then no
     * change.
     */
    private static void updateCurrentData() {
        if (sCRModelList != null && sNextDataPos < sCRModelList.size()) {
            sCRModel = sCRModelList.get(sNextDataPos++);
        }
    }

    /**
     * Marks the SDK result as reported and drops the kept model, so onDestroy will not keep the
     * model for a late report.
     */
    private void addPreloadPangolinAd() {
        sIsSDKReport = true;
        sCRModelForSDKReport = null;
    }

    // ================================================================
    //  Click handlers
    // ================================================================
    @Override
    public void onClickAD(CRModel crModel) {
        // A click reported by the category is handled as an own, non-third-party click that may
        // jump.
        handleClick(crModel, false, false);
    }

    @Override
    public void onBackPressed() {
        // Back is honoured only when a category exists and allows it; otherwise the press is
        // swallowed.
        if (mOpenScreenCategory != null && mOpenScreenCategory.canBackPressed(this)) {
            super.onBackPressed();
        }
    }

    /**
     * Common click pipeline for own taps, click-area taps and SDK clicks. The checks run in this
     * order. A null model is ignored. An own tap on a non-fullClick ad outside a popup window is
     * only reported as invalid when the model asks, then ignored. A finishing page ignores clicks
     * unless the model allows clicks after finish. A model already marked isClicked is ignored, so
     * each model counts at most one click. isDisableJump=true reports the click but stops before
     * any jump.
     */
    final void handleClick(final CRModel crModel, boolean isDisableJump, boolean isThirdPartyClick) {
        if (crModel == null) {
            return;
        }
        if (!isThirdPartyClick && !crModel.fullClick()
                && !mOpenScreenCategory.isPopWindow(this)) {
            if (crModel.reportInvalidClick()) {
                CommonManager.postStatics(crModel, ACTION.INVALID_CLICK);
                return;
            }
            return;
        }
        if (!crModel.isSplashAdClickableAfterFinish() && isFinishing()) {
            return;
        }
        if (crModel.isClicked) {
            return;
        }

        // Stays empty unless clickReport is reached; its result is then added to the scheme URI
        // before the jump.
        String reportRequestLog = "";
        try {
            // Top-view clicks inside a popup window are tracked under a separate analytics label.
            if (crModel != null && crModel.isTopView()
                    && mOpenScreenCategory != null && mOpenScreenCategory.isPopWindow(this)) {
                GaStatisticsUtil.clickAd(this, "LaunchAd_popup");
            } else {
                GaStatisticsUtil.clickAd(this, "LaunchAd");
            }
            // Marked before reporting, so a second tap during the jump or the delayed finish is
            // dropped by the isClicked check.
            crModel.isClicked = true;
            StatisticsManager.onEvent(getApplicationContext(), "kpgg-dj");

            // Rewrites third-party click URLs using the container's current size and the root
            // view; this precedes clickReport.
            checkReplaceThirdPartyParams(crModel);

            reportRequestLog = ViewUtil.clickReport(crModel, null);
            // SDK-handled clicks stop here: they are reported, but get no jump, no onClickAD and
            // no finish.
            if (isDisableJump) {
                return;
            }
            ViewUtil.addMiaozhenRequestIDToSchemeUri(crModel, reportRequestLog);
            // The jump uses the current sCRModel, and its result reaches the listener's onClickAD
            // as showDetailSuccess.
            boolean interceptOld = false;
            if (ViewUtil.isJingqi()) {
                interceptOld = ViewUtil.checkInterceptJump(this, sCRModel);
            } else {
                interceptOld = ViewUtil.interceptJump(this, sCRModel);
            }
            clickAdCallBack(interceptOld);
            // With delayed finish enabled, the page stays up for the model's delay before
            // finishing, and isDelayFinish keeps the countdown from completing it meanwhile. A
            // delay under 1 ms finishes at once, like the non-delay path.
            if (sCRModel != null && sCRModel.isDelayEnable(this)) {
                long delayTime = ViewUtil.getDelayTimeInMillis(sCRModel);
                if (delayTime < 1) {
                    finishCustomer(CRATCTION.CLICK_AD, "");
                    clickHuaWeiClick(crModel);
                    return;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishCustomer(CRATCTION.CLICK_AD, "");
                        clickHuaWeiClick(crModel);
                    }
                }, delayTime);
                return;
            }
            // Finish comes first; the install step is then posted to the main looper rather than
            // run inline.
            finishCustomer(CRATCTION.CLICK_AD, "");
            clickHuaWeiClick(crModel);
        } catch (Exception e2) {
        }
    }

    /**
     * Posts ApkUtil's default-install step for the model to the main looper; a null model does
     * nothing.
     */
    private void clickHuaWeiClick(final CRModel crModel) {
        if (crModel == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ApkUtil.huaWeiDefaultInstall(crModel);
            }
        });
    }

    // ================================================================
    //  Prepare / layout
    // ================================================================
    @Override
    public void onPrepareStart(FetchSizeListener fetchSizeListener, CRModel crModel) {
        // Setting mIsBack first makes showAdTimeOut a no-op from here on, even if its timer is
        // still running.
        mIsBack = true;
        setBottomLogo(fetchSizeListener);
        fillAD(crModel);
        // Posted so the fade starts after layout; it fades the default background to transparent
        // over cr_splash_duration and then hides it so it no longer covers the ad.
        mViewDefaultBg.post(new Runnable() {
            @Override
            public void run() {
                int duration = getResources().getInteger(R.integer.cr_splash_duration);
                ViewPropertyAnimator animator = mViewDefaultBg.animate();
                animator.setInterpolator(new OvershootInterpolator())
                        .alpha(0.0f)
                        .setDuration(duration)
                        .setListener(new Animator.AnimatorListener() {
                            @Override public void onAnimationStart(Animator animation) { }
                            @Override public void onAnimationEnd(Animator animation) {
                                mViewDefaultBg.setVisibility(View.GONE);
                            }
                            @Override public void onAnimationCancel(Animator animation) { }
                            @Override public void onAnimationRepeat(Animator animation) { }
                        });
            }
        });
    }

    /** Set up the bottom logo layout and calculate the splash content size */
    private void setBottomLogo(final FetchSizeListener fetchSizeListener) {
        // Without a current model the container keeps its size, the logo is not set and
        // fetchSizeListener is never called.
        if (sCRModel == null) {
            return;
        }
        final Size splashContentSize = ViewUtil.getSplashContentSize(this, sCRModel);
        ViewGroup.LayoutParams layoutParams = mRlContainer.getLayoutParams();
        // Full-screen ads size the container to the computed splash size and hide the logo strip;
        // fetchSizeListener is not called on this path.
        if (sCRModel.is_full_screen) {
            layoutParams.width = splashContentSize.getWidth();
            layoutParams.height = splashContentSize.getHeight();
            mRlContainer.setLayoutParams(layoutParams);
            mBottomLogoContainer.setVisibility(View.GONE);
            return;
        }
        // Non-fullscreen: adjust container and bottom logo height
        mRlContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int height = mRlContainer.getHeight();
                        mRlContainer.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        // Adjust bottom container so the content fills the screen
                        int splashHeight = splashContentSize.getHeight();
                        // Height the ad does not need goes to the logo strip. For example, with a
                        // 1600 px container and a 1400 px splash the extra is 200, so a 300 px
                        // strip becomes 500 px. If the splash is as tall or taller, nothing
                        // changes.
                        if (splashHeight < height) {
                            ViewGroup.LayoutParams params =
                                    mBottomLogoContainer.getLayoutParams();
                            int extra = height - splashHeight;
                            params.height = mBottomLogoContainer.getHeight() + extra;
                            mBottomLogoContainer.setLayoutParams(params);
                        }
                        // Notify caller of size change
                        if (fetchSizeListener != null) {
                            // Posted so the reported width and height reflect the relayout caused
                            // by the new strip height.
                            mRlContainer.post(new Runnable() {
                                @Override
                                public void run() {
                                    fetchSizeListener.onFetch(
                                            mRlContainer.getWidth(),
                                            mRlContainer.getHeight());
                                }
                            });
                        }
                    }
                });

        // Set at once, before the layout callback above runs.
        mIvBottomLogo.setImageResource(sResLogo);
        mBottomLogoContainer.setVisibility(View.VISIBLE);
    }

    // ================================================================
    //  Third-party splash listener
    // ================================================================
    private void checkReplaceThirdPartyParams(CRModel crModel) {
        // Before initUI binds the container there is nothing to measure, so no replacement is
        // done.
        if (mRlContainer == null) return;
        ClickParams clickParams = new ClickParams(mRlContainer.getWidth(),
                mRlContainer.getHeight(), mViewRoot);
        ThirdPartyStatisticsManager thirdPartyStatisticsManager = ThirdPartyStatisticsManager.INSTANCE;
        thirdPartyStatisticsManager.replaceClickUrl(crModel, clickParams);
    }

    private void clickAdCallBack(boolean showDetailSuccess) {
        if (mOnOpenScreenListener != null) {
            mOnOpenScreenListener.onClickAD(getADModel(), showDetailSuccess);
        }
    }

    private void closeAdCallBack() {
        if (mOnOpenScreenListener != null) {
            mOnOpenScreenListener.onCloseAD(getADModel());
        }
    }

    private void showCompleteAdCallBack() {
        // A delay time of -1 makes startCallback skip onStart, so onStart is sent here just before
        // onShowComplete instead.
        if (sCRModel != null && sCRModel.getDelayTime() == -1) {
            startAdCallBack();
        }
        if (mOnOpenScreenListener != null) {
            mOnOpenScreenListener.onShowComplete(getADModel());
        }
    }

    private void startAdCallBack() {
        if (mOnOpenScreenListener != null) {
            mOnOpenScreenListener.onStart(getADModel());
        }
    }

    private void noAdCallBack(String adInfo) {
        if (mOnOpenScreenListener != null) {
            mOnOpenScreenListener.noAd(adInfo);
        }
    }

    /**
     * Each listener callback receives a new CRModel built from the current sCRModel.
     */
    private CRModel getADModel() {
        return new CRModel(sCRModel);
    }

    /**
     * Lets the category ask whether the load timeout has already fired; if so, the statistics
     * record for this model is ended with the given action before true is returned.
     */
    @Override
    public boolean isTimeOut(CRModel crModel, SplashStatisticsManager.ACTION action) {
        if (isOverTime) {
            SplashStatisticsManager.INSTANCE.endRecord(
                    crModel, obtainStatisticsType(), action);
        }
        return isOverTime;
    }

    /**
     * Awake launches are counted as SECOND and all others as FIRST.
     */
    private SplashStatisticsManager.TYPE getStatisticsType() {
        return bAwake ? SplashStatisticsManager.TYPE.SECOND
                : SplashStatisticsManager.TYPE.FIRST;
    }

    /**
     * Each call builds a new listener bound to this page. isValid drops show, time-over and click
     * events once the page is finishing or the model is cleared, but load results are still
     * reported.
     */
    private ThirdPartySplashListener getThirdPartySplashListener() {
        return new ThirdPartySplashListener() {
            private boolean isValid() {
                return !CROpenScreenNewActivity.this.isFinishing() && sCRModel != null;
            }

            @Override
            public void onSdkAdShow() {
                if (!isValid()) return;
                sdkAdShow();
            }

            @Override
            public void onSdkAdTimeOver() {
                if (!isValid()) return;
                sdkAdTimeOver();
            }

            @Override
            public void onSdkAdClicked(boolean dealClick) {
                if (!isValid()) return;
                sdkAdClicked(dealClick);
            }

            @Override
            public void onSdkAdSkip() { }

            @Override
            public void onSdkSplashAdLoadFailed() {
                // After onDestroy sCRModel is null, so the kept sCRModelForSDKReport is used. It
                // is cleared here, so a late failure is reported at most once.
                if (!isValid()) {
                    // The page is gone: still report the failed load for the model
                    CRModel model = sCRModel;
                    if (model == null) {
                        model = sCRModelForSDKReport;
                    }
                    sCRModelForSDKReport = null;
                    if (model != null) {
                        sIsSDKReport = true;
                        BaseLoadSDKManager.reportNullToServer(model, true);
                    }
                    return;
                }
                fail();
            }

            @Override
            public void onSdkSplashAdLoadSuccess(@NotNull View view, String str) {
                // The result is reported before the validity check, so a success that arrives
                // after the page is gone still reaches sdkReport through the kept model. The kept
                // model is cleared either way, and sIsSDKReport is set only when sdkReport returns
                // true.
                CRModel model = sCRModel;
                if (model == null) {
                    model = sCRModelForSDKReport;
                }
                sCRModelForSDKReport = null;
                if (OpenScreenManager.sdkReport(model, str)) {
                    sIsSDKReport = true;
                }
                if (!isValid()) {
                    return;
                }
                sdkSplashAdLoadSuccess(view);
            }
        };
    }

    // ================================================================
    //  SDK callbacks (delegate to common pipeline)
    // ================================================================
    private void sdkAdShow() {
        // An SDK impression takes the same start path as an own ad: countdown, show statistics and
        // start callback.
        onStartSuccess("", sCRModel);
    }

    private void sdkAdTimeOver() {
        // SDK time-over goes through the load-timeout exit, which does nothing once mIsBack is
        // set.
        showAdTimeOut();
    }

    private void sdkAdClicked(boolean sdkClicked) {
        // The third-party flag skips the fullClick check, and dealClick becomes isDisableJump, so
        // a click the SDK handles itself is only reported.
        handleClick(sCRModel, sdkClicked, true);
    }

    private void sdkSplashAdLoadSuccess(View sdkView) {
        // The SDK loaded the ad view — place it inside the container
        onPrepareStart(null, sCRModel);
        mScreenTagView.setVisibility(View.GONE);
        // Index 0 puts the SDK view beneath every view already in the container.
        mRlContainer.addView(sdkView, 0);
        // If we need the intercept overlay on top of the SDK view
        if (sCRModel.fullClick() && mInterceptLayout != null
                && mInterceptLayout.getVisibility() == View.VISIBLE) {
            mInterceptLayout.bringToFront();
            mCountDownContainer.bringToFront();
        }
    }

    /**
     * Reports the empty result first, even after a timeout, and then exits with NO_AD only if the
     * timeout has not already done so. Any exception here is swallowed.
     */
    private void fail() {
        try {
            if (sCRModel.isThirdPartySDK()) {
                // Marks a third-party result as reported so onDestroy does not keep the model for
                // a late report.
                sIsSDKReport = true;
            }
            BaseLoadSDKManager.reportNullToServer(sCRModel, true);
            // After a timeout showAdTimeOut has already exited with NO_AD, so only the report is
            // sent.
            if (isOverTime) {
                return;
            }
            mIsBack = true;
            StatisticsManager.onEvent(AnnaSupport.getInstance().getContext(), "appbg_load_ad_fail");
            finishCustomer(CRATCTION.NO_AD, "");
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Records one impression: analytics events, a SHOW postback, an awake show count on second
     * launches and the last show time. Failures are logged and ignored.
     */
    private void handleADShowComplete() {
        try {
            StatisticsManager.onEvent(getApplicationContext(), "kpgg");
            CRController.getInstance().postStatics(sCRModel, ACTION.SHOW);
            GaStatisticsUtil.exhibitionAd(this, "LaunchAd");
            if (bAwake) {
                CRController.getInstance().getOpenScreenManager().addTencentAwakeShowCount(getApplicationContext());
            }
            CRController.getInstance().getOpenScreenManager().saveOpenScreenShowTime(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ================================================================
    //  Filling AD content
    // ================================================================
    private void fillAD(CRModel crModel) {
        if (crModel == null) return;
        try {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) mScreenTagView.getLayoutParams();
            int tipPos = crModel.tips_position;
            // tips_position puts the ad tag in a corner: 1 top-left, 2 top-right, 3 bottom-left, 4
            // bottom-right. Each case clears the opposite rules with 0 and sets the wanted ones
            // with -1 (RelativeLayout.TRUE); other values keep the layout's own rules.
            if (tipPos == 1) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            } else if (tipPos == 2) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            } else if (tipPos == 3) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            } else if (tipPos == 4) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            }
            mScreenTagView.setLayoutParams(layoutParams);
            // Ad tag content from the model
            mScreenTagView.setData(crModel);
            restTagLocation(crModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Push the tag view above the click-area button */
    private void restTagLocation(CRModel crModel) {
        // Only non-full-screen ads with click-area text get the shift.
        if (crModel.textAreaIsEmpty() || crModel.is_full_screen) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) mScreenTagView.getLayoutParams();
        int tipPos = crModel.tips_position;
        // Bottom-corner tags (3 and 4) are raised by launch_click_area_h, the height
        // ClickAreaRunnable gives the non-full-screen click strip, so the tag sits above it.
        if (tipPos == 4 || tipPos == 3) {
            layoutParams.bottomMargin +=
                    getResources().getDimensionPixelOffset(R.dimen.launch_click_area_h);
        }
    }

    // ================================================================
    //  Show / Finish lifecycle
    // ================================================================
    @Override
    public void onStartSuccess(Object obj, CRModel crModel) {
        // The countdown and click areas come first, then impression statistics, then the start
        // callback. Video categories pass immediate=false, so with zero delay onStart fires at
        // once instead of after 500 ms.
        startTimer(crModel);
        handleADShowComplete();
        if (mOpenScreenCategory instanceof VideoOpenScreenCategory) {
            startCallback(false);
        } else {
            startCallback(true);
        }
    }

    @Override
    public void onShowComplete(CRModel crModel) {
        // handled by finshAndCallBack
    }

    @Override
    public void onError(String errorMsg) {
        // A category error takes the same path as an SDK load failure, including the server
        // report.
        fail();
    }

    @Override
    public void onNoAd() {
        // Unlike fail, this exits without reporting an empty result to the server.
        finishCustomer(CRATCTION.NO_AD, "");
    }

    /** Fires the start callback, delayed by the model's delay time */
    public void startCallback(boolean immediate) {
        // sNextDataPos is 1 right after the first model is taken, and above 1 for any later model.
        if (sNextDataPos > 1) {
            return; // only for the first model in the list
        }
        if (sCRModel == null) {
            return;
        }
        int delayTime = sCRModel.getDelayTime();
        // For -1, showCompleteAdCallBack sends onStart instead.
        if (delayTime == -1) {
            return;
        }
        // For example, delay 2000 posts onStart after 2000 ms. Delay 0 posts it after 500 ms when
        // immediate, or calls it now when not.
        if (immediate || delayTime > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startAdCallBack();
                }
            }, delayTime > 0 ? delayTime : 500L);
        } else {
            startAdCallBack();
        }
    }

    /** Finish and call the proper callback, closing a pangolin popup first if one is open */
    private void finshAndCallBack(final CRATCTION crAction) {
        // Hides the countdown first so it cannot be tapped while the page completes.
        if (mCountDownContainer != null
                && mCountDownContainer.getVisibility() == View.VISIBLE) {
            mCountDownContainer.setVisibility(View.GONE);
        }
        // If the popup activity is still open, it is finished and completion is posted to the root
        // view, so it runs on a later message; otherwise completion runs at once. The finally
        // clears the reference on both branches, including the early return.
        Reference<Activity> popupActivity = sPangolinPopupActivity;
        if (popupActivity != null) {
            try {
                Activity activity = popupActivity.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                    mViewRoot.post(new Runnable() {
                        @Override
                        public void run() {
                            showCompleteAdCallBack();
                            finishCustomer(crAction, "");
                        }
                    });
                    return;
                }
            } finally {
                sPangolinPopupActivity = null;
            }
        }
        showCompleteAdCallBack();
        finishCustomer(crAction, "");
    }

    /** Single exit point — all lifecycle actions converge here */
    final void finishCustomer(CRATCTION crAction, String adInfo) {
        // The countdown is stopped for every action, before any callback runs.
        CRLogUtils.e(TAG, adInfo);
        stopTimer();
        // CLOSE_AD and NO_AD fire their own listener callback and finish here, and the checks
        // below still run for them.
        if (crAction == CRATCTION.CLOSE_AD) {
            // Closing before the show completed sets the top-view close mark; initTopViewArgs
            // clears it again for each new page.
            if (!showComplete) {
                CommonSPUtil.Companion.getInstance().setTopViewCloseMark(true);
            }
            closeAdCallBack();
            finish();
        } else if (crAction == CRATCTION.NO_AD) {
            noAdCallBack(adInfo);
            finish();
        }
        // With no category every action finishes. SHOW_COMPLETE finishes only if the category
        // allows it, then sets showComplete and hands completion to the category. VIDEO_COMPLETE
        // does not finish here, and every other action does.
        if (mOpenScreenCategory == null) {
            finish();
        } else if (crAction == CRATCTION.SHOW_COMPLETE) {
            if (mOpenScreenCategory.canFinish(this)) {
                finish();
            }
            showComplete = true;
            mOpenScreenCategory.onShowComplete(this);
        } else if (crAction != CRATCTION.VIDEO_COMPLETE) {
            finish();
        }
    }

    // ================================================================
    //  Lifecycle
    // ================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // disable transition animation
        overridePendingTransition(0, 0);
        // 1, 1 and 1024 are Window.FEATURE_NO_TITLE, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT and
        // WindowManager.LayoutParams.FLAG_FULLSCREEN; the window feature has to be requested
        // before content is set.
        requestWindowFeature(1);
        setRequestedOrientation(1);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_cr_new_screen);

        // Whether to fit the notch is decided by the first model in the list.
        if (sCRModelList != null && sCRModelList.size() > 0
                && sCRModelList.get(0).fitNotch()) {
            NotchFitUtil.applyNotch_P(this, null);
        }

        // Created before initUI and initLogic because both delegate to it.
        mOpenScreenCategory = OpenScreenFactory.createOpenScreenCatetory(this, sCRModel);
        if (mOpenScreenCategory != null) {
            mOpenScreenCategory.onCreate(this);
        }
        initUI();
        initLogic();
        initTopViewArgs();
    }

    private void initLogic() {
        try {
            // With no current model the page exits at once with NO_AD, so the listener gets noAd.
            if (sCRModel == null) {
                finishCustomer(CRATCTION.NO_AD, "广告位空 ,退出页面");
                return;
            }
            sCRModel.setIswake(bAwake);
            if (mOpenScreenCategory != null) {
                mOpenScreenCategory.initLogic(this, sCRModel);
            }
            CRConfigModel crConfig = Configer.readConfigCache();
            // The load-and-show timeout comes from the cached config, or 3000 ms when none is
            // cached; ticks are ignored and only onFinish acts.
            long mLoadShowTimeout = crConfig != null ? crConfig.getLoadShowTimeout() : 3000L;
            mShowTimeOutTimer = new CountDownTimer(mLoadShowTimeout, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) { }

                @Override
                public void onFinish() {
                    showAdTimeOut();
                }
            };
            mShowTimeOutTimer.start();
        } catch (Exception e) {
            // Any setup failure exits with NO_AD.
            finishCustomer(CRATCTION.NO_AD, "广告异常,退出页面");
            e.printStackTrace();
        }
    }

    /**
     * Each new page starts with showComplete false and the stored top-view close mark cleared, so
     * a set mark always refers to the latest page.
     */
    private void initTopViewArgs() {
        showComplete = false;
        CommonSPUtil.Companion.getInstance().setTopViewCloseMark(false);
    }

    private void initUI() {
        mViewDefaultBg = findViewById(R.id.defaultBg);
        // A zero resource means no default background, so the view keeps its layout state.
        if (sDefaultBg != 0) {
            mViewDefaultBg.setBackgroundResource(sDefaultBg);
            mViewDefaultBg.setVisibility(View.VISIBLE);
        }
        mViewRoot = (MonitorEventFrameLayout) findViewById(R.id.root);
        mRlContainer = (ViewGroup) findViewById(R.id.rlContainer);
        mBottomLogoContainer = findViewById(R.id.bottom_logo_container);
        mCloseView = findViewById(R.id.iv_close);
        mBgTempView = findViewById(R.id.v_bg);
        mCountDownContainer = (ViewGroup) findViewById(R.id.rl_count_container);
        mCountDownView = (CountDownView) findViewById(R.id.cr_count);
        mIvBottomLogo = (ImageView) mBottomLogoContainer.findViewById(R.id.iv_bottom_logo);
        mScreenTagView = (CRScreenTagView) findViewById(R.id.ll_tag_tuiguang);
        // Non-full-screen ads get a white_a background behind the content and logo area.
        if (sCRModel != null && !sCRModel.is_full_screen) {
            mRlContainer.setBackgroundColor(getResources().getColor(R.color.white_a));
        }
        if (mOpenScreenCategory != null) {
            mOpenScreenCategory.initView(this, mViewRoot, mRlContainer);
        }
    }

    // ================================================================
    //  Timer / countdown
    // ================================================================
    private void startTimer(CRModel crModel) {
        // Runs from onStartSuccess once the ad shows. It makes the countdown container the close
        // control and the bottom logo a click target, then runs the countdown from
        // crModel.stay_seconds. When the countdown ends, it either stops, because a click is
        // waiting for its delayed finish, or completes with SHOW_COMPLETE.
        if (crModel == null) return;
        try {
            if (!sCRModel.textAreaIsEmpty()) {
                clickAreaLogic();
            }
            mCountDownContainer.setVisibility(View.VISIBLE);
            mCountDownContainer.setOnClickListener(new CloseClickListener(this, crModel));
            mBottomLogoContainer.setOnClickListener(new BottomLogoClickListener(this, crModel));
            mCountDownView.setLoadingTime(crModel.stay_seconds);
            mCountDownView.setOnLoadingFinishListener(new CountDownView.OnLoadingFinishListener() {
                @Override
                public void finish() {
                    if (isDelayFinish()) {
                        stopTimer();
                    } else {
                        finshAndCallBack(CRATCTION.SHOW_COMPLETE);
                    }
                }
            });
            mCountDownView.start();
        } catch (Exception e) {
            // A failure while wiring the countdown exits with NO_AD.
            finishCustomer(CRATCTION.NO_AD, "广告异常,退出页面");
            e.printStackTrace();
        }
    }

    private void stopTimer() {
        if (mCountDownView != null) {
            mCountDownView.stop();
        }
    }

    /** Handle the click-area button at the bottom */
    private void clickAreaLogic() {
        // Added in a post so the container already has its measured height, which
        // ClickAreaRunnable uses to size the overlay. A non-RelativeLayout container is skipped
        // silently in release builds and throws in debug builds.
        if (sCRModel == null) return;
        if (sCRModel.textAreaIsEmpty()) return;
        if (mRlContainer instanceof RelativeLayout) {
            mRlContainer.post(new ClickAreaRunnable(this, this));
        } else if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
            throw new ClassCastException("Container view is not RelativeLayout");
        }
    }

    /**
     * True only when delayed finish is enabled, the delay is positive and the model was already
     * clicked; the countdown end then leaves finishing to the delayed task posted by handleClick.
     */
    private boolean isDelayFinish() {
        if (sCRModel == null) return false;
        return sCRModel.isDelayEnable(AppContextHolder.getContext())
                && ViewUtil.getDelayTimeInMillis(sCRModel) > 0
                && sCRModel.isClicked;
    }

    /**
     * Timeout exit shared by the load timer and SDK time-over. It does nothing once the ad came
     * back or the page is finishing; otherwise isOverTime is set before finishing, so fail and
     * isTimeOut see it.
     */
    private void showAdTimeOut() {
        try {
            if (mIsBack || isFinishing()) {
                return;
            }
            isOverTime = true;
            finishCustomer(CRATCTION.NO_AD, "3秒未返回 ,退出页面");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ================================================================
    //  onRestart / onDestroy / finish / onUserLeaveHint
    // ================================================================
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mOpenScreenCategory != null) {
            mOpenScreenCategory.onRestart(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Static state is cleared here so the next enterActivity starts clean; with the listener
        // dropped, callbacks fired later do nothing.
        super.onDestroy();
        if (mOpenScreenCategory != null) {
            mOpenScreenCategory.onDestroy(this);
        }
        try {
            if (mShowTimeOutTimer != null) {
                mShowTimeOutTimer.cancel();
                mShowTimeOutTimer = null;
            }
            mOnOpenScreenListener = null;
            sCRModelList = null;
            // A set sIsSDKReport means the result was already reported, so nothing is kept.
            if (!sIsSDKReport && sCRModel != null && sCRModel.isThirdPartySDK()) {
                // Keep the third-party model for a late SDK report
                sCRModelForSDKReport = sCRModel;
            }
            sCRModel = null;
            // Posts an OpenScreenMsgEvent with -2 to EventBus subscribers once cleanup is done.
            EventBus.getDefault().post(new OpenScreenMsgEvent(-2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Every finish drops the popup reference; the category's finish hook runs after
        // super.finish, and the fade transition replaces the default animation.
        sPangolinPopupActivity = null;
        super.finish();
        if (mOpenScreenCategory != null) {
            mOpenScreenCategory.finish(this);
        }
        overridePendingTransition(R.anim.cr_activity_animation_alpha_in,
                R.anim.cr_activity_animation_alpha_out);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (mOpenScreenCategory != null) {
            mOpenScreenCategory.onUserLeaveHint(this);
        }
    }

    /**
     * The obtain* methods give the category this page's views and static state. View getters
     * return null before initUI, and obtainCrModel returns null after onDestroy.
     */
    @Override
    public MonitorEventFrameLayout obtainRootView() {
        return mViewRoot;
    }

    @Override
    public ViewGroup obtainContainerView() {
        return mRlContainer;
    }

    @Override
    public View obtainBottomLogoView() {
        return mBottomLogoContainer;
    }

    @Override
    public View obtainCloseView() {
        return mCloseView;
    }

    @Override
    public CRModel obtainCrModel() {
        return sCRModel;
    }

    @Override
    public Activity obtainTargetActivity() {
        return this;
    }

    @Override
    public View obtainTempBg() {
        return mBgTempView;
    }

    @Override
    public int obtainDefaultBgResource() {
        return sDefaultBg;
    }

    @Override
    public SplashStatisticsManager.TYPE obtainStatisticsType() {
        return getStatisticsType();
    }
}
