/*
 * Shows a full-screen splash ad page. enterActivity stores an ad list and request config in static
 * fields and starts the activity, which shows the current model as an image, a video, or through
 * an OpenScreenCategory. A load timeout, a per-second countdown (a Timer posting to mHandler) and
 * the click handlers all end in finishCustomer, which fires listener callbacks and decides whether
 * to close. fail() finishes with NO_AD, or moves on to the next model when showTemp is set and one
 * is left. onDestroy clears the static state, so enterActivity must run before each launch.
 */
package com.quavolix.crsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.quavolix.crsdk.config.Configer;
import com.quavolix.crsdk.helper.CRTopViewHelper;
import com.quavolix.crsdk.listener.FetchSizeListener;
import com.quavolix.crsdk.listener.OnOpenScreenCommon;
import com.quavolix.crsdk.listener.OpenScreenCategory;
import com.quavolix.crsdk.manager.BaseLoadSDKManager;
import com.quavolix.crsdk.manager.OpenScreenStatusMananger;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.model.HalfScreenSize;
import com.quavolix.crsdk.model.ImageCRType;
import com.quavolix.crsdk.screen.OpenScreenFactory;
import com.quavolix.crsdk.statistics.SplashStatisticsManager;
import com.quavolix.crsdk.statistics.ThirdPartyStatisticsManager;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.GaStatisticsUtil;
import com.quavolix.crsdk.util.NotchFitUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CROpenScreenVideoView;
import com.quavolix.crsdk.view.CRScreenTagView;
import com.quavolix.crsdk.view.TimerTextView;
import com.quavolix.crsdk.view.base.MonitorEventFrameLayout;
import com.quavolix.frescopainter.FrescoImageView;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.player.IPlayerCallback;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.video2.helper.PreloadVideoHelper;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.DeviceUtils2;
import app.AppContextHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CRNewActivity extends AppCompatActivity implements OnOpenScreenCommon {
    protected static final String TAG = "CRActivity";
    /**
     * When true, statistics use TYPE.SECOND and handleADShowComplete adds to the awake show count;
     * otherwise TYPE.FIRST is used.
     */
    private static boolean bAwake;
    /**
     * Model being shown. It is read at click time by the video click listeners, advanced by
     * updateCurrentData and set to null in onDestroy.
     */
    static CRModel mCRModel;
    //开屏数据列表
    private static List<CRModel> sCRModelList;
    //当前操作的开屏数据位置
    private static int sNextDataPos;
    /**
     * Static because enterActivity passes its inputs through fields rather than Intent extras.
     * Every listener call checks it for null, so once onDestroy clears it, late callbacks send
     * nothing.
     */
    private static CRRequestConfig mCRRequestConfig;
    /**
     * Background drawable resource id; 0 means no default background is shown.
     */
    private static int sDefaultBg;
    private static int sResLogo;
    /**
     * Set to this in onCreate before initUI, which looks views up through it.
     */
    Activity mActivity;
    private CRScreenTagView screenTagView;
    private RelativeLayout rlContainer;
    private CardView mCardView;
    private RelativeLayout rl_count_container;
    private FrescoImageView ivImage;
    private CROpenScreenVideoView mAdOpenScreenVideoView;
    private View mBottomLogoContainer;
    private MonitorEventFrameLayout mViewRoot;
    private TimerTextView tv_count;
    private ImageView ivBottomLogo;
    private View mViewDefaultBg;
    /**
     * Created in onCreate by OpenScreenFactory. When it is non-null it takes over view setup and
     * display in initLogic, and its hooks run on create, back press, timeout and destroy.
     */
    private OpenScreenCategory mOpenScreenCategory;
    private final int COUNT = 250;
    private final int LOAD_VIDEO_FAIL = 251;
    /**
     * Set once content starts showing or loading fails; after that the load timeout does nothing.
     */
    private boolean mIsBack = false;
    private boolean mIsDestroy = false;
    /**
     * Seconds left in the countdown, decremented on the Timer thread and shown by handleCount.
     */
    private int mTime;
    /**
     * Countdown timer; null while stopped, and recreated by each startTimer call.
     */
    private Timer mTimer;
    private CRTopViewHelper mCRTopViewHelper;
    /**
     * Set when the load timeout fires. Image or video results that arrive later only record an
     * overtime statistic and return, and isTimeOut reports this flag.
     */
    private boolean isOverTime = false;
    private CountDownTimer mShowTimeOutTimer;
    /**
     * Uses the looper of the thread that creates the activity, so handleCount and the failure
     * branch can touch views while the Timer posts from its own thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COUNT:
                    handleCount((Integer) msg.obj);
                    break;
                // Marks the page as answered so the timeout stays quiet, then finishes with NO_AD.
                case LOAD_VIDEO_FAIL:
                    Logger2.i(TAG, "onFail ,退出页面");
                    mIsBack = true;
                    StatisticsManager.onEvent(AnnaSupport.getInstance().getContext(), "appbg_load_ad_fail");
                    finishCustomer(CRATCTION.NO_AD);
                    break;
            }

        }
    };


    //每次都调用该方法更新当前广告
    private static void updateCurrentData() {
        // Advances the cursor only while an unused model remains; at the end of the list mCRModel
        // keeps its last value. Example: with a list of 2 and pos 0, a call picks index 0 and sets
        // pos to 1; the next call picks index 1 and sets pos to 2; a third call changes nothing.
        if (sCRModelList != null && sNextDataPos < sCRModelList.size()) {
            mCRModel = sCRModelList.get(sNextDataPos++);
        }
    }

    private void checkReplaceThirdPartyParams(CRModel mCRModel) {
        // Skipped until initUI has found the container; otherwise it passes the container's
        // current size and the root view to replaceClickUrl for this model.
        if (rlContainer != null) {
            ThirdPartyStatisticsManager.INSTANCE.replaceClickUrl(mCRModel, new ClickParams(rlContainer.getWidth(), rlContainer.getHeight(), mViewRoot));
        }
    }

    /**
     * onCreate reads the list, config, background ids and current model only from these static
     * fields. Resetting the cursor and then calling updateCurrentData leaves mCRModel at index 0
     * and sNextDataPos at 1 when the list is non-empty.
     */
    public static void enterActivity(Context context, boolean awake, List<CRModel> mCRModelList, CRRequestConfig mRequestConfig,
                                     int defaultBg, int ResLogo) {
        //如果不允许出现二级开屏activity 也就退出
        if (CRSDK.Instance().isDisableSecondaryOpenscreenActivityOnTop()) {
            // Nothing is stored and no activity starts when the SDK disables this secondary splash
            // page.
            return;
        }
        sCRModelList = mCRModelList;
        //数据位置归零
        sNextDataPos = 0;
        updateCurrentData();
        mCRRequestConfig = mRequestConfig;
        bAwake = awake;
        sDefaultBg = defaultBg;
        sResLogo = ResLogo;
        Intent intent = new Intent(context, CRNewActivity.class);
        // NEW_TASK is required because context may be an application context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Reports the empty result first, even when the page has already timed out. With showTemp set
     * and another model left, it cancels the countdown and reruns initLogic(false) on the next
     * model, which skips creating a second timeout. Otherwise it finishes with NO_AD. Exceptions
     * are swallowed.
     */
    private void fail(boolean showTemp, String error) {
        try {
            BaseLoadSDKManager.reportNullToServer(mCRModel, true);
            //如果超时 则当前开屏页面废弃 不再处理
            if (isOverTime) {
                return;
            }
            if (showTemp && hasNextAD()) {
                stopTimer();
                updateCurrentData();
                initLogic(false);
            } else {
                mIsBack = true;
                StatisticsManager.onEvent(AnnaSupport.getInstance().getContext(), "appbg_load_ad_fail");
                finishCustomer(CRATCTION.NO_AD);
            }
        } catch (Exception e) {
        }
    }

    private void fillAD(CRModel mCRModel) {
        if (mCRModel == null) {
            return;
        }
        try {
            // Moves the tag view to the corner given by tips_position. A value of -1 sets an
            // alignment rule and 0 clears it, so the two opposite edges are cleared first and
            // reused params never hold both LEFT and RIGHT. Example: position 3 clears RIGHT and
            // TOP and sets LEFT and BOTTOM. Any other value leaves the params unchanged before
            // setData.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) screenTagView
                    .getLayoutParams();
            //1:左上 2：右上 3：左下 4:右下
            if (mCRModel.tips_position == 1) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            } else if (mCRModel.tips_position == 2) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            } else if (mCRModel.tips_position == 3) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            } else if (mCRModel.tips_position == 4) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            }
            screenTagView.setLayoutParams(params);
            screenTagView.setData(mCRModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Central exit. It cancels the countdown, fires onCloseAD for CLOSE_AD or noAd for NO_AD, then
     * closes the page. A top-view model stays open on SHOW_COMPLETE, where it plays the scale
     * animation instead, and on VIDEO_COMPLETE; every other case calls finish.
     */
    final void finishCustomer(CRATCTION ctction) {
        stopTimer();
        if (ctction == CRATCTION.CLOSE_AD) {
            closeAdCallBack();
        } else if (ctction == CRATCTION.NO_AD) {
            noAdCallBack();
        }
        if (mCRModel != null && mCRModel.isTopView()) {
            if (ctction == CRATCTION.SHOW_COMPLETE) {
                mCRTopViewHelper.scaleAnimation(mCRModel);
            } else if (ctction == CRATCTION.VIDEO_COMPLETE) {

            } else {
                finish();
            }
        } else {
            finish();
        }

    }

    /**
     * Hides the countdown and tells the listener the show completed, then exits through
     * finishCustomer with the given reason.
     */
    private void finshAndCallBack(CRATCTION type) {
        if (rl_count_container.getVisibility() == View.VISIBLE) {
            rl_count_container.setVisibility(View.GONE);
        }
        if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen() && ((mCRRequestConfig.getOnOpenScreenListener() != null))) {
            mCRRequestConfig.getOnOpenScreenListener().onShowComplete(getADModel());
        }
        finishCustomer(type);
    }

    /**
     * Listeners receive a new CRModel constructed from the current one, not the static field
     * itself.
     */
    private CRModel getADModel() {
        return new CRModel(mCRModel);
    }

    private SplashStatisticsManager.TYPE getStatisticsType() {
        return bAwake ? SplashStatisticsManager.TYPE.SECOND : SplashStatisticsManager.TYPE.FIRST;
    }

    /**
     * Impression bookkeeping, run once content is on screen: an event and an analytics count, a
     * SHOW report to CRController, the awake count when bAwake, and the show time. Exceptions are
     * only printed, so a statistics failure does not stop the ad.
     */
    private void handleADShowComplete() {
        try {
            StatisticsManager.onEvent(mActivity.getApplicationContext(), "kpgg");
            GaStatisticsUtil.exhibitionAd(this, "LaunchAd");
            CRController.getInstance().postStatics(mCRModel, ACTION.SHOW);
            if (bAwake) {
                CRController.getInstance().getOpenScreenManager().addTencentAwakeShowCount(mActivity.getApplicationContext());
            }
            CRController.getInstance().getOpenScreenManager().saveOpenScreenShowTime(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared click path for image, logo, video and category clicks. It ignores a null model, a
     * click after finishing unless the model allows it, and any repeat click, because isClicked is
     * set before reporting. It then reports the click and, for API-source ads with a nonzero type,
     * closes the page either at once or after the model's delay.
     */
    final void handleClick(CRModel CRModel) {
        if (CRModel == null) {
            return;
        }
        if (!CRModel.isSplashAdClickableAfterFinish() && isFinishing()) {
            return;
        }
        if (CRModel.isClicked) {
            return;
        }
        try {
            // The popup analytics label is used only while the top-view helper exists and can go
            // back.
            if (CRModel.isTopView() && mCRTopViewHelper != null && mCRTopViewHelper.canBack()) {
                GaStatisticsUtil.clickAd(this, "LaunchAd_popup");
            } else {
                GaStatisticsUtil.clickAd(this, "LaunchAd");
            }
            CRModel.isClicked = true;
            StatisticsManager.onEvent(mActivity.getApplicationContext(), "kpgg-dj");
            checkReplaceThirdPartyParams(CRModel);
            //秒针请求ID处理
            ViewUtil.addMiaozhenRequestIDToSchemeUri(CRModel, ViewUtil.clickReport(CRModel, null));
            // Only API-source ads with a nonzero type close the page after a click; type 0 neither
            // closes the page nor notifies the listener.
            boolean isFinish = CRSource.isAPISource(CRModel) && CRModel.type != 0;
            if (mCRRequestConfig != null && CRModel.type != 0 && mCRRequestConfig.isEnableOpenScreen() && ((mCRRequestConfig.getOnOpenScreenListener() != null))) {
                boolean intercept;
                if (ViewUtil.isJingqi()) {
                    intercept = ViewUtil.checkInterceptJump(mActivity, mCRModel);
                } else {
                    intercept = ViewUtil.interceptJump(mActivity, mCRModel);
                }
                mCRRequestConfig.getOnOpenScreenListener().onClickAD(getADModel(), intercept);
            }
            if (isFinish) {
                // With a delay enabled, finishing waits on mHandler, and a delay under 1 ms
                // finishes at once. Example: a delay of 1500 ms posts finishCustomer(CLICK_AD) 1.5
                // s later, and isDelayFinish keeps the countdown end from closing the page before
                // then.
                if ((mCRModel != null) && mCRModel.isDelayEnable(this)) {
                    long delayTime = ViewUtil.getDelayTimeInMillis(mCRModel);
                    if (delayTime < 1) {
                        finishCustomer(CRATCTION.CLICK_AD);
                    } else {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishCustomer(CRATCTION.CLICK_AD);
                            }
                        }, delayTime);
                    }
                } else {
                    finishCustomer(CRATCTION.CLICK_AD);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Handles each COUNT tick. While the count is positive it shows mTime and reveals the
     * countdown. At zero it only stops the timer when a click delay is pending; otherwise it
     * completes the show with SHOW_COMPLETE.
     */
    private void handleCount(int count) {
        try {
            if (count > 0) {
                tv_count.setText(mTime + "");
                tv_count
                        .setmCount(mTime + "");
                if (rl_count_container.getVisibility() == View.GONE) {
                    rl_count_container.setVisibility(View.VISIBLE);
                }
            } else {
                if (isDelayFinish()) {
                    stopTimer();
                } else {
                    finshAndCallBack(CRATCTION.SHOW_COMPLETE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLogic(boolean isFirst) {
        try {
            // Video is used when the model is a video and the config allows video; otherwise the
            // category handles it, otherwise the first image of a non-SDK-source model is shown.
            // Any other case finishes with NO_AD.
            if (mCRModel != null) {
                mCRModel.setIswake(bAwake);
                if (mCRModel.isVideoType() && mCRRequestConfig.isEnableVideoAD()) {//如果是视频广告 进行视频广告 初始化
                    showADVideo();
                } else {
                    //有开屏分类时交给开屏分类处理
                    if (mOpenScreenCategory != null) {
                        mOpenScreenCategory.initLogic(this, mCRModel);
                    } else {
                        if (!CRSource.isSDKSource(mCRModel.source)) {
                            List<String> images = CRNewActivity.mCRModel.images;
                            if (images != null && images.size() > 0) {
                                Logger2.i(TAG, "开始加载 ");
                                showADImage(CRNewActivity.mCRModel.images.get(0));
                            } else {
                                Logger2.i(TAG, "异常SOURCE ,退出页面");
                                finishCustomer(CRATCTION.NO_AD);
                            }
                        } else {
                            Logger2.i(TAG, "异常SOURCE ,退出页面");
                            finishCustomer(CRATCTION.NO_AD);
                        }
                    }
                }
            } else {
                Logger2.i(TAG, "广告位空 ,退出页面");
                finishCustomer(CRATCTION.NO_AD);
            }
            // Fallback calls from fail pass false, so only the first call starts the load timeout.
            if (!isFirst) {
                return;
            }
            // Counts down the configured load timeout in 1 s ticks; only onFinish does anything.
            // If nothing has been shown or failed yet (mIsBack is false) and the page is alive, it
            // notifies the category, sets isOverTime so late loads are ignored, and finishes with
            // NO_AD.
            mShowTimeOutTimer = new CountDownTimer(Configer.readConfigCache().getLoadShowTimeout(), 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    try {
                        if (!mIsBack && !mIsDestroy) {
                            if (mOpenScreenCategory != null) {
                                mOpenScreenCategory.onNotifyOverTime(CRNewActivity.this, true);
                            }
                            isOverTime = true;
                            Logger2.i(TAG, "3秒未返回 ,退出页面");
                            finishCustomer(CRATCTION.NO_AD);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            };
            //加载超时计时
            mShowTimeOutTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initUI() {
        try {
            // The default background is shown only when a resource id was passed, and
            // non-full-screen models get a solid container background. On an exception the
            // listener gets noAd, but the page is not finished here.
            mViewRoot = (MonitorEventFrameLayout) findViewById(R.id.root);
            mCardView = findViewById(R.id.cv_ad);
            mViewDefaultBg = findViewById(R.id.defaultBg);
            if (sDefaultBg != 0) {
                mViewDefaultBg.setBackgroundResource(sDefaultBg);
                mViewDefaultBg.setVisibility(View.VISIBLE);
            }
            rlContainer = (RelativeLayout) mActivity.findViewById(R.id.rlContainer);

            ivImage = (FrescoImageView) mActivity.findViewById(R.id.ivImage);

            mAdOpenScreenVideoView = (CROpenScreenVideoView) mActivity.findViewById(R.id.videoView);
            mAdOpenScreenVideoView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            rl_count_container = (RelativeLayout) mActivity.findViewById(R.id.rl_count_container);
            tv_count = (TimerTextView) mActivity.findViewById(R.id.tv_count);
            mBottomLogoContainer = mActivity.findViewById(R.id.bottom_logo_container);
            ivBottomLogo = (ImageView) mActivity.findViewById(R.id.iv_bottom_logo);
            screenTagView = (CRScreenTagView) mActivity.findViewById(R.id.ll_tag_tuiguang);
            if ((mCRModel != null) && !mCRModel.is_full_screen) {
                rlContainer.setBackgroundColor(getResources().getColor(R.color.white_a));
            }
            if (mOpenScreenCategory != null) {
                mOpenScreenCategory.initView(this, mViewRoot, rlContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen() && ((mCRRequestConfig.getOnOpenScreenListener() != null))) {
                mCRRequestConfig.getOnOpenScreenListener().noAd("initUI 异常了");
            }
        }
    }

    /**
     * True when the model has a positive click delay and was already clicked. The countdown end
     * and the video end then only stop the timer, leaving the close to the delayed finish that
     * handleClick may have posted.
     */
    private boolean isDelayFinish() {
        return mCRModel.isDelayEnable(AppContextHolder.getContext()) && ViewUtil.getDelayTimeInMillis(mCRModel) > 0 && mCRModel.isClicked;
    }

    /**
     * True while updateCurrentData still has an unused model; false when no list is stored.
     */
    private static boolean hasNextAD() {
        if (sCRModelList == null) {
            return false;
        }
        return sNextDataPos < sCRModelList.size();
    }

    public void closeAdCallBack() {
        if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen() && ((mCRRequestConfig.getOnOpenScreenListener() != null))) {
            mCRRequestConfig.getOnOpenScreenListener().onCloseAD(getADModel());
        }
    }

    /**
     * Picks the top-view exit animation when the helper can go back. It stops the timer again
     * because finish can be reached without finishCustomer, for example through a back press.
     */
    @Override
    public void finish() {
        super.finish();
        if (mCRTopViewHelper != null && mCRTopViewHelper.canBack()) {
            overridePendingTransition(R.anim.cr_activity_animation_alpha_in, R.anim.cr_topview_animation_alpha_out);
        } else {
            overridePendingTransition(R.anim.cr_activity_animation_alpha_in, R.anim.cr_activity_animation_alpha_out);
        }
        stopTimer();
    }

    public CROpenScreenVideoView getAdOpenScreenVideoView() {
        return mAdOpenScreenVideoView;
    }

    public View getBottomLogoContainer() {
        return mBottomLogoContainer;
    }

    public CardView getCardView() {
        return mCardView;
    }

    public RelativeLayout getContainer() {
        return rlContainer;
    }


    public RelativeLayout getRlCounContainer() {
        return rl_count_container;
    }

    public MonitorEventFrameLayout getRoot() {
        return mViewRoot;
    }

    /**
     * Ignores its arguments and reports only whether the load timeout has fired.
     */
    @Override
    public boolean isTimeOut(CRModel crModel, SplashStatisticsManager.ACTION action) {
        return isOverTime;
    }

    public void noAdCallBack() {
        if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen() && ((mCRRequestConfig.getOnOpenScreenListener() != null))) {
            mCRRequestConfig.getOnOpenScreenListener().noAd("handleMessage....LOAD_VIDEO_FAIL");
        }
    }

    @Override
    public View obtainBottomLogoView() {
        return mBottomLogoContainer;
    }

    @Override
    public View obtainCloseView() {
        return null;
    }


    @Override
    public ViewGroup obtainContainerView() {
        return rlContainer;
    }

    @Override
    public CRModel obtainCrModel() {
        return mCRModel;
    }

    @Override
    public int obtainDefaultBgResource() {
        return 0;
    }

    @Override
    public MonitorEventFrameLayout obtainRootView() {
        return getRoot();
    }

    @Override
    public SplashStatisticsManager.TYPE obtainStatisticsType() {
        return getStatisticsType();
    }

    @Override
    public Activity obtainTargetActivity() {
        return this;
    }


    @Override
    public View obtainTempBg() {
        return null;
    }

    /**
     * Back is ignored unless the top-view helper or the category allows it.
     */
    @Override
    public void onBackPressed() {
        if (mCRTopViewHelper.canBack()) {
            super.onBackPressed();
        }

        if (mOpenScreenCategory != null && mOpenScreenCategory.canBackPressed(this)) {
            super.onBackPressed();
        }
    }


    @Override
    public void onClickAD(CRModel mCRModel) {
        handleClick(mCRModel);
    }

    /**
     * Order matters. The window feature is requested before setContentView, mActivity is set
     * before initUI uses it, and the category is created from the model picked in enterActivity
     * before the views and logic are set up. The top-view helper is created last, so it is still
     * null while initLogic runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //强制为竖屏
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.cr_activity_animation_alpha_in, R.anim.cr_activity_animation_alpha_out);
        //去除通知栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cr_new);
        // Notch handling is decided by the first model in the list, not by the current model.
        if ((sCRModelList != null) && (sCRModelList.size() > 0) && sCRModelList.get(0).fitNotch()) {
            NotchFitUtil.applyNotch_P(this, null);
        }
        mActivity = this;
        mOpenScreenCategory = OpenScreenFactory.createOpenScreenCatetory(this, mCRModel);
        if (mOpenScreenCategory != null) {
            mOpenScreenCategory.onCreate(this);
        }
        initUI();
        initLogic(true);
        mCRTopViewHelper = new CRTopViewHelper(this);
    }


    /**
     * Clears the static model, list and config, so each later launch depends on enterActivity
     * setting them again. It also marks the config destroyed, unbinds the shared player and
     * cancels both timers; later callbacks then see a null config and skip the listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mCRModel != null && mAdOpenScreenVideoView != null && mCRModel.isVideoType()) {
            mAdOpenScreenVideoView.removeCache();
        }

        try {
            mIsDestroy = true;
            if (mCRRequestConfig != null) {
                mCRRequestConfig.setIsDestoryed(true);
            }
            mCRRequestConfig = null;
            mCRModel = null;
            sCRModelList = null;
            if (QuavolixPlayerEngine.Instance().getContext() != null) {
                QuavolixPlayerEngine.Instance().unbindPlayer("meetyouplayer_default_main_ad_open");
            }
            if (mShowTimeOutTimer != null) {
                mShowTimeOutTimer.cancel();
                mShowTimeOutTimer = null;
            }
            if (mOpenScreenCategory != null) {
                mOpenScreenCategory.onDestroy(this);
            }
            stopTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onError(String tips) {
        // Category errors never move to another model; they finish with NO_AD unless the page has
        // already timed out.
        fail(false, tips);
    }

    @Override
    public void onNoAd() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Called when category content is ready. It does what the image and video paths do themselves:
     * hides the default background, lays out the logo, places the tag, starts the countdown and
     * records the impression.
     */
    @Override
    public void onPrepareStart(FetchSizeListener listener, CRModel model) {
        mViewDefaultBg.setVisibility(View.GONE);
        setBottomLogo(listener);
        fillAD(model);
        startTimer(model);
        handleADShowComplete();
    }

    /**
     * Returning to a top-view page that can go back counts as closing the ad for the listener.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mCRTopViewHelper != null && mCRTopViewHelper.canBack()) {
            closeAdCallBack();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onShowComplete(CRModel model) {

    }

    /**
     * A category start success notifies the listener 500 ms later through startCallback(true).
     */
    @Override
    public void onStartSuccess(Object response, CRModel model) {
        startCallback(true);
    }

    /**
     * Full-screen models fill the display and hide the logo. Otherwise the ad height is scaled to
     * the display width, and after the first layout the logo area grows by the space the container
     * has left over; the listener then gets the container size. Example: a 750 by 1100 image on a
     * 1080-wide screen scales to 1100*1080/750 = 1584, so in a 1920-high container the logo gains
     * 336 px.
     */
    private void setBottomLogo(FetchSizeListener listener) {
        if (mCRModel == null) {
            return;
        }
        final ViewGroup.LayoutParams layoutParams = rlContainer.getLayoutParams();

        if (mCRModel.is_full_screen) {
            layoutParams.width = DeviceUtils2.getDisplayWidth(getApplicationContext());
            layoutParams.height = DeviceUtils2.getDisplayHeight(getApplicationContext());
            rlContainer.setLayoutParams(layoutParams);
            mBottomLogoContainer.setVisibility(View.GONE);
        } else {
            int picWidth, picHeight;
            if (mCRModel.hasHalfScreenSize()) {
                HalfScreenSize pic_size = mCRModel.pic_size;
                picWidth = pic_size.w;
                picHeight = pic_size.h;
            } else {
                ImageCRType planType = ImageCRType.OPENSCREENITEM_HALF;
                picWidth = planType.getSize().getWidth();
                picHeight = planType.getSize().getHeight();
            }

            // Multiplying before dividing keeps integer precision.
            final int scaledHeight = picHeight * DeviceUtils2.getDisplayWidth(this) / picWidth;
            rlContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int measuredHeight = rlContainer.getHeight();

                    // Removed on the first callback, so the logo is enlarged only once per call.
                    rlContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (scaledHeight < measuredHeight) {
                        ViewGroup.LayoutParams layoutParams2 = mBottomLogoContainer.getLayoutParams();
                        layoutParams2.height = mBottomLogoContainer.getHeight() + (measuredHeight - scaledHeight);
                        mBottomLogoContainer.setLayoutParams(layoutParams2);
                    }
                    // Posted so that onFetch runs after this layout callback has returned.
                    rlContainer.post(new Runnable() {
                        public void run() {
                            if (listener != null) {
                                listener.onFetch(rlContainer.getWidth(), rlContainer.getHeight());
                            }
                        }
                    });
                }
            });
            ivBottomLogo.setImageResource(sResLogo);
            mBottomLogoContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plain URL load, used when cropping is off or fails; the listener's onStart fires only after
     * a successful load, 500 ms later.
     */
    private void setImage(String url) {
        ImageOptions loadParams = ViewUtil.getImageLoadParams();
        loadParams.scaleType = ImageView.ScaleType.FIT_XY;
        loadParams.cacheEnabled = true;
        ImageLoader.getInstance().loadImageWithUrl(getApplicationContext(), ivImage, url,
                loadParams, new AbstractImageLoader.LoadCallback() {
                    @Override
                    public void onExtend(Object... params) {

                    }

                    @Override
                    public void onFail(String url, Object... params) {

                    }

                    @Override
                    public void onProgress(int progress, int max) {

                    }

                    @Override
                    public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... params) {
                        startCallback(true);
                    }
                });
    }

    /**
     * Loads the image file first, and a failure goes to fail(false), which finishes the page. On
     * success, unless the timeout has already fired, it marks the page answered, then either crops
     * the bitmap to the container size once layout is known or loads the image by URL.
     */
    private void showADImage(final String url) {
        mCRModel.setIswake(bAwake);
        mAdOpenScreenVideoView.setVisibility(View.GONE);
        mCardView.setVisibility(View.GONE);
        ivImage.setVisibility(View.VISIBLE);
        //加载广告图
        ImageLoader.getInstance().loadImageFile(getApplicationContext(), url, ViewUtil.getImageLoadParams(), new AbstractImageLoader.LoadCallback() {
            @Override
            public void onExtend(Object... params) {

            }

            @Override
            public void onFail(String url, Object... params) {
                fail(false, "图片加载失败");
            }

            @Override
            public void onProgress(int progress, int max) {
            }

            @Override
            public void onSuccess(ImageView arg0, final Bitmap bitmap,
                                  final String loadUrl, Object... params) {
                try {
                    if (isOverTime) {
                        SplashStatisticsManager.INSTANCE.endRecord(mCRModel, getStatisticsType(), SplashStatisticsManager.ACTION.RENDERING_OVERTIME);
                        return;
                    }
                    mIsBack = true;
                    mViewDefaultBg.setVisibility(View.GONE);
                    // Cropping needs the container size, so it waits for setBottomLogo's callback;
                    // a zero size or a null crop falls back to setImage.
                    if (mCRModel.crop() && bitmap != null) {
                        setBottomLogo(new FetchSizeListener() {
                            @Override
                            public void onFetch(int width, int height) {
                                if (width > 0 && height > 0) {
                                    Bitmap bmp = ViewUtil.getCropBmp(bitmap, width,
                                            height);
                                    if (bmp == null) {
                                        setImage(url);
                                    } else {
                                        ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                        ivImage.setImageBitmap(bmp);
                                        startCallback(true);
                                    }
                                } else {
                                    setImage(url);
                                }
                            }
                        });
                    } else {
                        setBottomLogo(null);
                        setImage(url);
                    }
                    // These run at once, before the cropped or URL image is set, so the countdown
                    // starts from the file load callback.
                    fillAD(CRNewActivity.mCRModel);
                    startTimer(CRNewActivity.mCRModel);
                    handleADShowComplete();
                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Shows the video views, or returns early with an overtime statistic if the timeout has
     * already fired. The listener's onStart is sent immediately, but the countdown starts only
     * when playback starts.
     */
    private void showADVideo() {
        mViewDefaultBg.setVisibility(View.GONE);
        mCRModel.setIswake(bAwake);
        mAdOpenScreenVideoView.setVisibility(View.VISIBLE);
        mCardView.setVisibility(View.VISIBLE);
        ivImage.setVisibility(View.GONE);
        if (isOverTime) {
            SplashStatisticsManager.INSTANCE.endRecord(mCRModel, getStatisticsType(), SplashStatisticsManager.ACTION.RENDERING_OVERTIME);
            return;
        }
        startCallback(false);
        setBottomLogo(null);
        mAdOpenScreenVideoView.setNeedVoice(!mCRModel.is_mute);
        mAdOpenScreenVideoView.setVideoPicByResId(mCRModel.is_full_screen, sDefaultBg);
        mAdOpenScreenVideoView.addOnRendingStartListener(new IPlayerCallback.OnRendingStartListener() {
            @Override
            public void onRendingStart() {
                if (OpenScreenStatusMananger.getInstance().isPreCache()) {
                    PreloadVideoHelper.getInstance().preload(mCRModel.video);
                }
            }
        });
        final SplashStatisticsManager.TYPE type = getStatisticsType();
        mAdOpenScreenVideoView.setAdVideoListener(new BaseVideoView.OnVideoListener() {

            @Override
            public void onPrepared(BaseVideoView videoView) {

            }

            @Override
            public void onPause(BaseVideoView videoView) {
                CRLogUtils.d(TAG, "onFail ,退出页面");
            }

            @Override
            public void onStart(BaseVideoView videoView) {
                SplashStatisticsManager.INSTANCE.endRecord(mCRModel, type, SplashStatisticsManager.ACTION.DOWNLOAD_RESOURCE);
                if (isOverTime) {
                    SplashStatisticsManager.INSTANCE.endRecord(mCRModel, type, SplashStatisticsManager.ACTION.DOWNLOAD_RESOURCE_OVERTIME);
                }
                // Skipped once the page is finishing or onDestroy has cleared the config or model.
                if (!isFinishing() && mCRRequestConfig != null && mCRModel != null) {
                    mIsBack = true;
                    fillAD(mCRModel);
                    long duration = videoView.getQuavolixPlayer().getTotalDuration();
                    if (duration > 0) {
                        // The countdown never outlasts the video. Example: a duration of 4500 ms
                        // gives 4 s, so a stay of 5 becomes 4 while a stay of 3 stays 3.
                        mCRModel.stay_seconds = Math.min((int) (duration / 1000), mCRModel.stay_seconds);
                    }
                    startTimer(mCRModel);
                    handleADShowComplete();
                }
            }

            @Override
            public void onComplete(BaseVideoView videoView) {
                if (isDelayFinish()) {
                    stopTimer();
                } else {
                    finshAndCallBack(CRATCTION.VIDEO_COMPLETE);
                }
            }

            @Override
            public void onSeek(BaseVideoView videoView, long pos) {

            }

            @Override
            public void onBuffering(BaseVideoView videoView, int percent) {

            }

            // Hides the ad and marks the page answered so the timeout stays quiet, then finishes
            // with NO_AD.
            @Override
            public void onError(BaseVideoView videoView, int error) {
                CRLogUtils.d(TAG, "onFail ,退出页面");
                rlContainer.setVisibility(View.GONE);
                mIsBack = true;
                StatisticsManager.onEvent(AnnaSupport.getInstance().getContext(), "appbg_load_ad_fail");
                finishCustomer(CRATCTION.NO_AD);
            }

            @Override
            public void onProgress(BaseVideoView videoView, long position, long totalTime) {

            }

            @Override
            public void onLoad(BaseVideoView videoView, boolean loaded) {

            }
        });

        SplashStatisticsManager.INSTANCE.startRecord(mCRModel, type, SplashStatisticsManager.ACTION.DOWNLOAD_RESOURCE);
        mAdOpenScreenVideoView.playVideo(mCRModel);
        mAdOpenScreenVideoView.playVideo();
        // Each of the three video layers sends taps to handleClick with the current static model.
        mAdOpenScreenVideoView.getQuavolixPlayerTextureView().setOnClickListener(new CRNewActivity$6(this));
        mAdOpenScreenVideoView.getPlayArea().setOnClickListener(new CRNewActivity$7(this));
        mAdOpenScreenVideoView.setOnClickListener(new CRNewActivity$8(this));
    }

    /**
     * Only the first model of a launch reaches the listener: sNextDataPos is 1 after enterActivity
     * and grows with each fallback. Example: after one fallback it is 2 and nothing is sent. With
     * isWait, the onStart call is posted 500 ms later and rechecks the config, which may be null
     * by then.
     */
    private void startCallback(boolean isWait) {
        if (sNextDataPos > 1) return;
        if (isWait) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen() && ((mCRRequestConfig.getOnOpenScreenListener() != null))) {
                        //广告显示
                        mCRRequestConfig.getOnOpenScreenListener().onStart(getADModel());
                    }
                }
            }, 500);
        } else {
            if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen() && ((mCRRequestConfig.getOnOpenScreenListener() != null))) {
                mCRRequestConfig.getOnOpenScreenListener().onStart(getADModel());
            }
        }
    }


    /**
     * mTime starts one above stay_seconds because the first tick runs at once. Example: a stay of
     * 3 gives 4, the ticks show 3, 2 and 1, and the tick at about 3 s reaches 0 and ends the show.
     * Each tick runs on the Timer thread and only posts to mHandler. This method also binds the
     * countdown, image and logo click listeners to this model.
     */
    private void startTimer(CRModel mCRModel) {
        if (mCRModel == null) {
            return;
        }
        try {
            mTime = mCRModel.stay_seconds + 1;
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                public void run() {
                    try {
                        mTime--;
                        mHandler.sendMessage(mHandler.obtainMessage(COUNT, mTime));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, 1000);
            //计时器区域点击 关闭广告
            rl_count_container.setOnClickListener(new CRNewActivity$10(this, mCRModel));
            //全图区域点击
            ivImage.setOnClickListener(new CRNewActivity$11(this, mCRModel));
            //下方logo区域点击
            mBottomLogoContainer.setOnClickListener(new CRNewActivity$12(this, mCRModel));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cancels the Timer and drops queued COUNT and failure messages, so a tick posted just before
     * cancel cannot end the page afterwards.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mHandler != null) {
            mHandler.removeMessages(LOAD_VIDEO_FAIL);
            mHandler.removeMessages(COUNT);
        }
    }

    /**
     * Reason passed to finishCustomer. CLOSE_AD and NO_AD trigger listener callbacks, and for
     * top-view models SHOW_COMPLETE and VIDEO_COMPLETE keep the page open.
     */
    enum CRATCTION {
        CLICK_AD,
        SHOW_COMPLETE,
        VIDEO_COMPLETE,
        CLOSE_AD,
        NO_AD
    }
}
