/*
 * Decides when the app's full-screen opening ad may run and launches it, for both a cold start and
 * a return from the background. On a cold start, handleOpenScreen asks GoogleAdManager for a
 * native ad and races it against a 2.5-second CountDownTimer; the mIsBack and isOverTime flags
 * decide whether the caller's listener still receives results. When the app goes to the
 * background, handleOpenScreenAppBackground fetches ads, keeps those with a source, stores them
 * with SerializableStore and records the request time in SPUtil. When the app returns,
 * handleOpenScreenAppForground reads that cache, filters it through canShowAwakeAD, checks the
 * first creative and opens an ad activity. The SPUtil keys for time, date and count link these
 * steps across process restarts.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import app.AppContextHolder;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.CRNewActivity;
import com.quavolix.crsdk.CROpenScreenNewActivity;
import com.quavolix.crsdk.CRSDK;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.event.OpenScreenMsgEvent;
import com.quavolix.crsdk.intl.googleads.GoogleAdManager;
import com.quavolix.crsdk.listener.OnOpenScreenListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.CrsModel;
import com.quavolix.crsdk.statistics.SplashStatisticsManager;
import com.quavolix.crsdk.util.CPUUtil;
import com.quavolix.crsdk.util.EvaluationADTool;
import com.quavolix.crsdk.util.SPUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.io.SerializableStore;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 开屏广告管理
 */
public class OpenScreenManager extends BaseManager {

    private final static String TAG = "OpenScreenManager";
    private static Mode sMode = Mode.WELCOME;
    /**
     * 启动广告请求时间
     */
    private long ADREQUEST_TIME = 2 * 1000;
    /**
     * 是否已有广告结果返回
     */
    private boolean mIsBack = false;
    /**
     * Set only by the cold-start timeout. Once it is true, the listener wrapper, fail and the
     * cold-start path of success all ignore late results, so the caller receives noAd once and
     * nothing after it. handleOpenScreen resets it together with mIsBack.
     */
    private boolean isOverTime = false;
    /**
     * 是否开启视频广告
     */
    private boolean isEnableVideoAD = true;

    private boolean mIsInmobiAdValidate;

    /**
     * Time of the last APP_START_SECOND post; handleStartStatics uses it to drop repeat calls.
     */
    private long mLastTime;

    /**
     * 开屏请求开始时间
     */
    long startTime;
    /**
     * The live cold-start timeout timer, or null once it has finished; onFinish clears it.
     */
    private CountDownTimer mNetRequestTimeOutTimer;

    public OpenScreenManager(Context context) {
        super(context);
    }

    /**
     * The codes returned by value() are the wake flags sent to the server: 0 for a cold start, 1
     * for a return to the foreground. canShowAwakeAD adds 1, so its statistics post uses 2.
     */
    public static enum Mode {
        //冷启动
        WELCOME(0),
        //唤醒
        AWAKEN(1);

        private int nCode;

        private Mode(int _nCode) {
            this.nCode = _nCode;
        }

        public int value() {
            return this.nCode;
        }

    }

    /**
     * 开启第二个广告的开关
     */
    private static boolean ENABLE_SECOND_OPEN_SCREEN = true;

    /**
     * Builds a single CrsModel marked as an SDK result that is not ignored, and reports it through
     * BaseLoadSDKManager. Returns false and reports nothing when the model is null.
     */
    public static boolean sdkReport(CRModel mCRModel, String ad_id) {
        if (mCRModel == null) {
            return false;
        }
        CrsModel mCrsModel = new CrsModel();
        mCrsModel.ad_id = ad_id;
        mCrsModel.ordinal = mCRModel.ordinal;
        mCrsModel.pos_id = mCRModel.position;
        mCrsModel.is_sdk = 1;
        mCrsModel.is_ignore = 0;
        List<CrsModel> crsModels = new ArrayList<>();
        crsModels.add(mCrsModel);
        BaseLoadSDKManager.reportSuccessToServer(mCRModel, crsModels);
        return true;
    }

    /**
     * Static switch shared by every instance. handleOpenScreenAppBackground reads it so it can
     * still prefetch when the server config disables the second opening ad.
     */
    public static boolean enableOpenSecondScreen() {
        return ENABLE_SECOND_OPEN_SCREEN;
    }

    public static void setOpenSecondScreen(boolean enable) {
        ENABLE_SECOND_OPEN_SCREEN = enable;
    }

    /**
     * 获取开屏activity完整类名
     */
    public static String getOpenScreenFullName() {
        return CROpenScreenNewActivity.class.getName();
    }

    /**
     * 获取开屏activity简单类名
     */
    public static String getOpenScreenSimpleName() {
        return CROpenScreenNewActivity.class.getSimpleName();
    }

    /**
     * 保存缓存列表
     */
    public static void saveADCacheList(List<CRModel> list) {
        // A null list is stored as a null object, and getADCacheList then returns an empty list.
        // Store errors are swallowed, so a failed save leaves the previous cache in place.
        try {
            Serializable s = null;
            if (list != null) {
                s = (Serializable) list;
            }
            SerializableStore.putObject(AppContextHolder.getContext(), s, "ad_cache_list");
        } catch (Exception e) {
        }
    }

    /**
     * 唤醒广告是否可以展示
     *
     * @param mCRModel 有可能没缓存图片，只要有广告即可
     */
    public boolean canShowAwakeAD(CRModel mCRModel) {

        // Two separate gates use the same rules. The first measures from the last statistics post
        // and may trigger doPostStatics. The second measures from the last ad display and decides
        // the return value. Both also need the time since the app went to the background to reach
        // getLogin_out_time seconds.
        CRConfigModel mCRConfigModel = CRController.getInstance().getCRCacheManager().getADConfig();
        long duration = mCRConfigModel.getRestart_ad_interval();
        long currentTime = System.currentTimeMillis();
        long lastStaticTime = getStaticsDate(mContext);

        long interval1 = currentTime - lastStaticTime;
        long interval2 = currentTime - mAppBacktoBgTime;

        // Example: restart_ad_interval of 30 gives 30,000 ms, so a statistics post made 40 s ago
        // passes this check while one made 20 s ago does not.
        if (interval1 >= duration * 1000 && interval2 >= mCRConfigModel.getLogin_out_time() * 1000) {
            Logger2.debug(TAG, "大于跳出时间,可以上报虚拟库存 getLogin_out_time:" + mCRConfigModel.getLogin_out_time() +
                    "-->duration:" + duration + "--interval1:" + interval1 + "--interval2:" + interval2 + "-->lastStaticTime:" +
                    lastStaticTime);
            // This statistics post happens whether or not an ad is shown. It is why
            // handleOpenScreenAppForground calls this method with null when the cache is empty.
            doPostStatics(Mode.AWAKEN.value() + 1);
        } else {
            Logger2.debug(TAG, "小于跳出时间,所以不请求虚拟库存:" + duration);
        }

        long lastShowtime = getLastOpenScreenShowTime(mContext);

        // interval2 is reused unchanged. Only interval1 is recomputed, this time from the last
        // display.
        interval1 = currentTime - lastShowtime;

        boolean valid = interval1 >= duration * 1000 && interval2 >= mCRConfigModel.getLogin_out_time() * 1000;

        if (!valid) {
            Logger2.debug(TAG,
                    "小于跳出时间,所以不展示 getLogin_out_time:" + mCRConfigModel.getLogin_out_time() +
                            "-->getRestart_ad_interval:" + duration + "-->interval3:" + interval1 + "-->interval2:" +
                            interval2 + "-->lastOpenScreenShowTime:" + lastShowtime);
            return false;
        } else {
            // These checks run only after the time gate passes, in this order: an ad exists,
            // today's show limit is not reached, the cached request has not expired, and the
            // server has the wake flag on.
            if (mCRModel == null) {  //缓存的广告不为空才能展示
                Logger2.debug(TAG, "没有请求到广告,所以不展示");
                return false;
            }
            if (isTencentOverShowCount(mContext)) {
                Logger2.debug(TAG, "广告展示次数超过了");
                return false;
            }
            if (isADCacheExpired(mCRModel)) {
                Logger2.debug(TAG, "自售广告过期了");
                return false;
            }
            if (mCRModel.getIswake() == 0) {
                Logger2.debug(TAG, "服务端控制不需要展示开屏");
                return false;
            }
            Logger2.debug(TAG,
                    "大于跳出时间,可以展示 getLogin_out_time:" + mCRConfigModel.getLogin_out_time() +
                            "-->getRestart_ad_interval:" + duration + "-->interval3:" + interval1 + "-->interval2:" +
                            interval2 +
                            "-->lastOpenScreenShowTime:" + lastShowtime);
            return true;
        }
    }

    /**
     * 广告缓存是否过期
     */
    private boolean isADCacheExpired(CRModel mCRModel) {
        // expires is in seconds and is measured from the time the background request was saved.
        // Example: expires 3600 makes the cache stale 3,600,000 ms after saveADRequestTime. If no
        // request time was ever saved, the stored value defaults to 0, so the gap is very large
        // and any positive expiry counts as expired.
        return (System.currentTimeMillis() - getADRequestTime(mContext)) >= mCRModel.expires * 1000L;
    }

    /**
     * 广告是否超过展示次数
     */
    public boolean isTencentOverShowCount(Context context) {
        // Compares today's awaken-show count, which resets daily, with the server's
        // restart_ad_show_limit. A limit of 0 means the ad is always over the limit.
        CRConfigModel mCRConfigModel = CRController.getInstance().getCRCacheManager().getADConfig();
        return getTencentAwakeShowCount(context) >= mCRConfigModel.getRestart_ad_show_limit();
    }

    /**
     * Reading the count first also resets it if the saved date falls on an earlier day, so the
     * first show of a new day stores 1, not yesterday's count plus 1.
     */
    public void addTencentAwakeShowCount(Context context) {
        saveTencentAwakeShowCount(context, getTencentAwakeShowCount(context) + 1);
        saveTencentAwakeShowDate(context);
    }

    public int getTencentAwakeShowCount(Context context) {
        // The saved date defaults to 0, the epoch, so on a first run the days never match and the
        // count starts at 0.
        Calendar currdate = Calendar.getInstance();
        Calendar curr = (Calendar) Calendar.getInstance().clone();
        curr.setTimeInMillis(getTencentAwakeShowDate(context));
        Logger2.debug(TAG, "-->上次时间 " + curr.get(Calendar.YEAR) + "," + curr.get(Calendar.MONTH) + "," + curr.get(Calendar
                .DAY_OF_MONTH));
        Logger2.debug(TAG, "-->这次时间 " + currdate.get(Calendar.YEAR) + "," + currdate.get(Calendar.MONTH) + "," +
                currdate.get(Calendar.DAY_OF_MONTH));
        // On a new calendar day this read also writes 0 back to the store. Any call to the getter
        // can therefore reset the counter.
        if (DateUtils.isSameDay(curr, currdate)) {
            return (Integer) SPUtil.getSmallParam("today_show_awaken_tencent_ad_amount", 0);
        } else {
            saveTencentAwakeShowCount(context, 0);
            return 0;
        }
    }

    private void saveTencentAwakeShowCount(Context context, int count) {
        SPUtil.setSmallParam("today_show_awaken_tencent_ad_amount", count);
    }

    private void saveTencentAwakeShowDate(Context context) {
        SPUtil.setSmallParam("show_awaken_tencent_ad_date", System.currentTimeMillis());
    }

    private long getTencentAwakeShowDate(Context mContext) {
        return (long) SPUtil.getSmallParam("show_awaken_tencent_ad_date", 0L);
    }

    /**
     * 保存展示时间
     */
    public void saveOpenScreenShowTime(Context context) {
        // Read by canShowAwakeAD as the start of the display interval. Nothing in this class calls
        // it, so whoever shows the ad must record the time.
        SPUtil.setSmallParam("show_fullscreen_ad_time", System.currentTimeMillis());
    }

    /**
     * 获取上次展示时间
     */
    public long getLastOpenScreenShowTime(Context context) {
        return (long) SPUtil.getSmallParam("show_fullscreen_ad_time", 0L);
    }

    /**
     * 保存广告请求时间
     */
    public void saveADRequestTime(Context context) {
        // Written only when a background request returns usable ads. isADCacheExpired measures
        // expiry from this time.
        SPUtil.setSmallParam("ADRequestTime", System.currentTimeMillis());
    }

    /**
     * 获取广告请求时间
     */
    public long getADRequestTime(Context context) {
        return (long) SPUtil.getSmallParam("ADRequestTime", 0L);
    }

    /**
     * 缓存处理启动广告
     */
    public void handleOpenScreen(final CRRequestConfig mCRRequestConfig, int defaultBg, int resLogo) {
        try {
            // Both flags are instance fields shared with the timer and the listener, so each
            // cold-start attempt must clear them before it starts.
            mIsBack = false;
            isOverTime = false;
            // Without a network the caller receives noAd at once, and no timer or request is
            // started.
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                noAdCallback(mCRRequestConfig);
                return;
            }
            startTime = System.currentTimeMillis();
            //2.5秒超时，超时未返回则回调无广告
            mNetRequestTimeOutTimer = new CountDownTimer(2500, 500) {

                @Override
                public void onTick(long arg0) {
                }

                @Override
                public void onFinish() {
                    // If an ad result already arrived, the timer only disposes of itself and
                    // reports nothing.
                    if (mIsBack) {
                        if (mNetRequestTimeOutTimer != null) {
                            mNetRequestTimeOutTimer.cancel();
                            mNetRequestTimeOutTimer = null;
                        }
                        return;
                    }
                    // isOverTime must be set before noAdCallback runs, so that any ad callback
                    // arriving afterwards returns early and the listener never hears both noAd and
                    // onStart.
                    isOverTime = true;
                    noAdCallback(mCRRequestConfig);
                    if (mNetRequestTimeOutTimer != null) {
                        mNetRequestTimeOutTimer.cancel();
                        mNetRequestTimeOutTimer = null;
                    }
                }
            };
            mNetRequestTimeOutTimer.start();
            GoogleAdManager mGoogleAdManager = new GoogleAdManager();
            // The ad manager receives the same 2500 ms budget as the local timer. The wrapper
            // listener forwards each event only while no timeout has happened.
            mGoogleAdManager.showOpenScreenNativeAd(mCRRequestConfig.getActivity(), 2500, new OnOpenScreenListener() {
                @Override
                public void onStart(CRModel mCRModel) {
                    if (isOverTime) {
                        return;
                    }
                    // Only onStart, noAd and onShowComplete mark a result as arrived. Click and
                    // close events are forwarded without changing mIsBack.
                    mIsBack = true;
                    if (mCRRequestConfig.getOnOpenScreenListener() != null) {
                        mCRRequestConfig.getOnOpenScreenListener().onStart(mCRModel);
                    }
                }

                @Override
                public void noAd(String reason) {
                    if (isOverTime) {
                        return;
                    }
                    mIsBack = true;
                    if (mCRRequestConfig.getOnOpenScreenListener() != null) {
                        mCRRequestConfig.getOnOpenScreenListener().noAd(reason);
                    }
                }

                @Override
                public void onShowComplete(CRModel mCRModel) {
                    if (isOverTime) {
                        return;
                    }
                    mIsBack = true;
                    if (mCRRequestConfig.getOnOpenScreenListener() != null) {
                        mCRRequestConfig.getOnOpenScreenListener().onShowComplete(mCRModel);
                    }
                }

                @Override
                public void onClickAD(CRModel mCRModel, boolean isClickAD) {
                    if (isOverTime) {
                        return;
                    }
                    if (mCRRequestConfig.getOnOpenScreenListener() != null) {
                        mCRRequestConfig.getOnOpenScreenListener().onClickAD(mCRModel, isClickAD);
                    }
                }

                @Override
                public void onCloseAD(CRModel mCRModel) {
                    if (isOverTime) {
                        return;
                    }
                    if (mCRRequestConfig.getOnOpenScreenListener() != null) {
                        mCRRequestConfig.getOnOpenScreenListener().onCloseAD(mCRModel);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // An exception while setting up still gives the caller a noAd, unless the timeout has
            // already reported one.
            fail(mCRRequestConfig);
        }
    }

    /**
     * 广告失败
     */
    private void fail(CRRequestConfig mCRRequestConfig) {
        if (isOverTime) {
            return;
        }
        mIsBack = true;
        noAdCallback(mCRRequestConfig);
    }

    /**
     * 无广告返回
     */
    private void noAdCallback(CRRequestConfig mCRRequestConfig) {
        // noAd reaches the caller only when the config exists, has the opening ad enabled and has
        // a listener. Otherwise the failure is silent.
        if (mCRRequestConfig != null && mCRRequestConfig.isEnableOpenScreen() && mCRRequestConfig.getOnOpenScreenListener() != null) {
            mCRRequestConfig.getOnOpenScreenListener().noAd("没有广告返回");
        }
    }

    /**
     * 发送统计
     *
     * @param iswake 唤醒状态标识
     */
    public void doPostStatics(final int iswake) {
        // Posts after 500 ms on the main thread. The page refresh and the inventory check run
        // there, and saveStaticsDate is stamped only if they do not throw, so a failure leaves the
        // old date and a later foreground may post again.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Registers the WELCOME page with local key 1000, the same key the background
                    // request uses for local inventory.
                    CRController.getInstance().addPageRefresh(CR_ID.WELCOME.value(), 1000);
                    CRPositionModel currentCRPositionModel =
                            CRPositionModel.newBuilder().withPage_id(CR_ID.WELCOME.value())
                                    .withPos_id(CR_ID.WELCOME.value())
                                    .withIs_awake(iswake)
                                    .withOrdinal("1").withlocalKey(1000).build();
                    CRController.getInstance().handleCheckNeedToPostKucunStatics(currentCRPositionModel);
                    saveStaticsDate(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    /**
     * 保存上次统计时间
     */
    public void saveStaticsDate(Context context) {
        SPUtil.setSmallParam("saveStaticsDate", System.currentTimeMillis());
    }

    /**
     * 获取上次统计时间
     */
    public long getStaticsDate(Context context) {
        return (long) SPUtil.getSmallParam("saveStaticsDate", 0L);
    }

    /**
     * app切入前台调用
     */
    public boolean handleOpenScreenAppForground(CRRequestConfig mCRRequestConfig, int defaultBg, int resLogo) {
        // Returns false when ads are disabled or when anything below throws. True means an ad
        // screen is being opened.
        if (CRController.getInstance().isDisableAD()) {
            return false;
        }
        try {
            ReportManager.INSTANCE.forground(mContext);
            if (isEnableVideoAD && CPUUtil.isArmCPUSystem()) {
                mCRRequestConfig.setEnableVideoAD();
            }

            StatisticsManager.record(AnnaSupport.getInstance().getContext(), "appbg_send");
            // Debounced, so several foreground events within one second post APP_START_SECOND only
            // once.
            handleStartStatics();
            List<CRModel> list = new ArrayList<CRModel>();
            List<CRModel> mCacheList = getADCacheList();
            // An empty cache still runs canShowAwakeAD for its statistics side effect and posts
            // event code -1.
            if (mCacheList.isEmpty()) {
                canShowAwakeAD(null);
                EventBus.getDefault().post(new OpenScreenMsgEvent(-1));
            } else {
                // Keeps cached ads in their stored order. Only the first one is examined by
                // checkADImageLoad, and the whole list is handed on to the ad activity.
                for (CRModel mCRModel : mCacheList) {
                    if (!canShowAwakeAD(mCRModel)) {
                        continue;
                    }
                    list.add(mCRModel);
                }
                if (list.isEmpty()) {
                    // When every cached ad is rejected, the first one is recorded as dropped for a
                    // short interval and event -1 is posted.
                    CRModel mcrModel = mCacheList.get(0);
                    SplashStatisticsManager.INSTANCE.endRecord(mcrModel, SplashStatisticsManager.TYPE.SECOND, SplashStatisticsManager.ACTION.SHORT_INTERVAL);
                    EventBus.getDefault().post(new OpenScreenMsgEvent(-1));
                }
            }
            if (!list.isEmpty()) {
                // Event 2 is posted right after the image check starts, before the image has
                // loaded or the activity has opened.
                checkADImageLoad(mContext, true, list, mCRRequestConfig, defaultBg, resLogo);
                EventBus.getDefault().post(new OpenScreenMsgEvent(2));
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    public List<CRModel> getADCacheList() {
        try {
            // Any read error or missing value yields an immutable empty list, so callers must not
            // add to the result.
            List<CRModel> newList = SerializableStore.getList(mContext, "ad_cache_list", CRModel.class);
            if (newList != null) {
                return newList;
            }
        } catch (Exception e) {
        }
        return Collections.emptyList();
    }

    /**
     * 检测广告资源加载
     */
    private void checkADImageLoad(final Context context, final boolean bawake, List<CRModel> list,
                                  final CRRequestConfig mCRRequestConfig, final int defaultBg, final int resLogo) {
        // Only the first model decides the path. Video ads on ARM go straight to success. Image
        // ads load their first image first, unless disableOpenScreenOpt skips the wait. Ads with
        // no image go straight to success only when they are an Oppo DSP or third-party SDK ad.
        if (list == null || list.isEmpty()) {
            return;
        }
        final CRModel mCRModel = list.get(0);
        final SplashStatisticsManager.TYPE s = SplashStatisticsManager.TYPE.FIRST;
        // The only caller in this class passes bawake = true, so the cold-start statistics steps
        // in this method are skipped there.
        if (!bawake) {
            SplashStatisticsManager.INSTANCE.endRecord(mCRModel, s, SplashStatisticsManager.ACTION.LOCAL_PROCESS);
        }
        try {
            if (mCRModel.isVideoType() && isEnableVideoAD && CPUUtil.isArmCPUSystem()) {
                success(list, context, mCRRequestConfig, bawake, defaultBg, resLogo);
            } else {
                if (!bawake) {
                    SplashStatisticsManager.INSTANCE.startRecord(mCRModel, s, SplashStatisticsManager.ACTION.DOWNLOAD_RESOURCE);
                }
                if (mCRModel.images.size() > 0) {
                    if (CRSDK.Instance().disableOpenScreenOpt()) {
                        success(list, context, mCRRequestConfig, bawake, defaultBg, resLogo);
                    } else {
                        String imageUrl = mCRModel.images.get(0);
                        ImageLoader.getInstance().loadImageFile(context, imageUrl, ViewUtil.getImageLoadParams(),
                                new AbstractImageLoader.LoadCallback() {
                                    @Override
                                    public void onSuccess(ImageView iv, Bitmap bitmap, String uri, Object... extra) {
                                        if (!bawake) {
                                            SplashStatisticsManager.INSTANCE.endRecord(mCRModel, s,
                                                    SplashStatisticsManager.ACTION.DOWNLOAD_RESOURCE);
                                            if (isOverTime) {
                                                SplashStatisticsManager.INSTANCE.endRecord(mCRModel, s,
                                                        SplashStatisticsManager.ACTION.DOWNLOAD_RESOURCE_OVERTIME);
                                            }
                                        }
                                        success(list, context, mCRRequestConfig, bawake, defaultBg, resLogo);
                                    }

                                    @Override
                                    public void onExtend(Object... params) {

                                    }

                                    @Override
                                    public void onProgress(int total, int current) {

                                    }

                                    @Override
                                    public void onFail(String uri, Object... objects) {
                                        // A failed image load goes through fail, which reports
                                        // noAd only when the config's listener is set and no
                                        // timeout has been reported.
                                        fail(mCRRequestConfig);
                                    }
                                });
                    }
                } else if (mCRModel.isOppoDsp() || mCRModel.isThirdPartySDK()) {
                    success(list, context, mCRRequestConfig, bawake, defaultBg, resLogo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Time of the last move to the background. canShowAwakeAD measures its interval2 from here,
     * and it stays 0 until the first call.
     */
    private long mAppBacktoBgTime;

    /**
     * app切入后台
     */
    public void handleOpenScreenAppBackground() {
        if (CRController.getInstance().isDisableAD()) {
            return;
        }
        try {
            ReportManager.INSTANCE.background(mContext);
            EvaluationADTool.background();
            // Insert ads are marked to be skipped as soon as the app goes to the background, even
            // when no prefetch follows.
            CRGobalMananger.getInstance().getInsertCRManager().setSkipInsertAD(true);
            // The time is recorded before the Wi-Fi and limit checks, so the awaken interval
            // counts from every move to the background, including ones that fetch nothing.
            mAppBacktoBgTime = System.currentTimeMillis();
            // Prefetching happens only on Wi-Fi, under today's show limit, and when the config
            // allows a second opening ad or the static override is on. In each other case the
            // existing cache is left untouched.
            if (!NetworkUtils.isWifiConnected(mContext)) {
                return;
            }
            if (isTencentOverShowCount(mContext)) {
                return;
            }

            CRConfigModel mCRConfigModel = PriorInitCacheManager.getConfigCache();
            if (mCRConfigModel != null && mCRConfigModel.disableSecondOpenScreen() && !enableOpenSecondScreen()) {
                return;
            }
            // Builds the awaken request: WELCOME position, iswake 1, the user identity as mode and
            // local inventory key 1000.
            CRBaseReqInfo mCrBaseReqInfo =
                    CRBaseReqInfo.newBuilder().withCr_id(CR_ID.WELCOME).withIswake(Mode.AWAKEN.value()).withMode
                            (AnnaSupport.getInstance().getUserIdentify(mContext.getApplicationContext()))
                            .withLocalKucunKey(1000).build();
            CRRequestConfig mCRRequestConfig = new CRRequestConfig(mCrBaseReqInfo);
            mCRRequestConfig.setEnableOpenScreenAD();
            if (isEnableVideoAD && CPUUtil.isArmCPUSystem()) {
                mCRRequestConfig.setEnableVideoAD();
            }
            SplashStatisticsManager.INSTANCE.startRecord(null, SplashStatisticsManager.TYPE.SECOND, SplashStatisticsManager.ACTION.GET_AD);
            CRController.getInstance().requestQuavolixAD(mCRRequestConfig, new
                    OnCrListener() {

                        @Override
                        public void onComplete(HashMap<Integer, List<CRModel>> mHashMap) {
                            try {
                                // Ads without a source are dropped. If none remain, the cache is
                                // cleared so the next foreground shows nothing.
                                List<CRModel> models = mHashMap.get(CR_ID.WELCOME.value());
                                //只保留有source的广告
                                models = filterAds(models);
                                if (models.isEmpty()) {
                                    saveADCacheList(null);
                                } else {
                                    CRModel crModel = models.get(0);
                                    SplashStatisticsManager.INSTANCE.endRecord(crModel, SplashStatisticsManager.TYPE.SECOND, SplashStatisticsManager.ACTION
                                            .GET_AD);
                                    SplashStatisticsManager.INSTANCE.startRecord(crModel, SplashStatisticsManager.TYPE.SECOND, SplashStatisticsManager
                                            .ACTION.LOCAL_PROCESS);
                                    //保存缓存数据，切回前台时直接读取缓存
                                    saveADRequestTime(mContext);
                                    saveADCacheList(models);
                                    for (CRModel mCRModel : models) {
                                        preLoadADImage(mCRModel);
                                    }
                                }
                            } catch (Exception e) {
                                saveADCacheList(null);
                            }

                        }

                        @Override
                        public void onFail(String errorStr) {
                            // A failed request, or any exception, clears the cache. This avoids
                            // showing ads left over from an earlier fetch.
                            saveADCacheList(null);
                        }
                    }
            );
        } catch (Exception e) {
            saveADCacheList(null);
        }
    }

    /**
     * Returns a new list of copies made with the CRModel copy constructor, keeping only models
     * whose source is not empty. A null or empty input gives an empty mutable list.
     */
    private List<CRModel> filterAds(List<CRModel> models) {
        List<CRModel> newList = new ArrayList<CRModel>();
        if (models == null || models.isEmpty()) {
            return newList;
        }
        for (CRModel model : models) {
            if (!StringUtils.isEmpty(model.source)) {
                newList.add(new CRModel(model));
            }
        }
        return newList;
    }

    /**
     * 广告返回后进入开屏页面
     */
    private void success(List<CRModel> list, final Context context, CRRequestConfig mCRRequestConfig, boolean bawake,
                         int defaultBg, int resLogo) {
        // A cold start that has already timed out does not open an activity. The awaken path
        // always proceeds.
        if (!bawake && isOverTime) {
            return;
        }
        mIsBack = true;
        // The first model's switchAdOpenSreen picts the screen. 0 opens CROpenScreenNewActivity
        // with only the listener, and any other value opens CRNewActivity with the full request
        // config.
        if (list.get(0).switchAdOpenSreen == 0) {
            CROpenScreenNewActivity.enterActivity(context, bawake, list, mCRRequestConfig.getOnOpenScreenListener(), defaultBg, resLogo);
        } else {
            CRNewActivity.enterActivity(context, bawake, list, mCRRequestConfig, defaultBg, resLogo);
        }
    }

    private void handleStartStatics() {
        //解决app重复调用
        if (System.currentTimeMillis() - mLastTime < 1000) {
            return;
        }
        mLastTime = System.currentTimeMillis();
        CRController.getInstance().postStatics((CRModel) null, ACTION.APP_START_SECOND);

    }


    /**
     * 预加载图片
     */
    public void preLoadADImage(final CRModel crModel) {
        // Closes the LOCAL_PROCESS timing that onComplete opened, even for video ads, which are
        // not preloaded.
        final SplashStatisticsManager.TYPE s = SplashStatisticsManager.TYPE.SECOND;
        SplashStatisticsManager.INSTANCE.endRecord(crModel, s, SplashStatisticsManager.ACTION.LOCAL_PROCESS);
        if (crModel.isVideoType() && isEnableVideoAD && CPUUtil.isArmCPUSystem()) {
            return;
        }
        try {
            // A model with no images throws here. The exception is caught, so the loop in
            // onComplete continues with the next model.
            String imageUrl = crModel.images.get(0);
            SplashStatisticsManager.INSTANCE.startRecord(crModel, s, SplashStatisticsManager.ACTION.DOWNLOAD_RESOURCE);
            // The bitmap is not kept. The callback only closes the download timing, and it also
            // records an overtime mark if a cold-start timeout has happened.
            ImageLoader.getInstance().loadImageFile(mContext, imageUrl, ViewUtil.getImageLoadParams(),
                    new AbstractImageLoader.LoadCallback() {
                        @Override
                        public void onSuccess(ImageView iv, Bitmap bitmap, String uri, Object... extra) {
                            SplashStatisticsManager.INSTANCE.endRecord(crModel, s, SplashStatisticsManager.ACTION.DOWNLOAD_RESOURCE);
                            if (isOverTime) {
                                SplashStatisticsManager.INSTANCE.endRecord(crModel, s, SplashStatisticsManager.ACTION.DOWNLOAD_RESOURCE_OVERTIME);
                            }
                        }

                        @Override
                        public void onExtend(Object... params) {

                        }

                        @Override
                        public void onProgress(int total, int current) {

                        }

                        @Override
                        public void onFail(String uri, Object... objects) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存视频的播放状态
     */
    public void videoOnFinish(String adId) {
        // The flag is stored under the ad id itself, so each ad has its own played-to-the-end
        // record.
        SPUtil.setAppParam(adId, true);
    }

    /**
     * 判断是否播放完成
     */
    public boolean videoIsFinish(String adId) {
        // Returns false for an ad id that was never recorded.
        return (boolean) SPUtil.getAppParam(AppContextHolder.getContext(), adId, false);
    }


    /**
     * 根据url 得到文件名
     */
    public static String getFileNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/"));
    }

    /**
     * Lets a caller mark a result as arrived, so a running cold-start timer will not report noAd
     * when it finishes.
     */
    public void setIsBack(boolean isBack) {
        mIsBack = isBack;
    }

    /**
     * True after a cold-start timeout, until the next handleOpenScreen resets it.
     */
    public boolean isOverTime() {
        return isOverTime;
    }
}
