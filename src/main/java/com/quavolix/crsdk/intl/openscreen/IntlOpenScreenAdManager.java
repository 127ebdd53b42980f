/*
 * Runs the splash ad for a cold start and for a return from background. handleOpenScreen either
 * uses a cached model or races a network request against a MAX_WAIT_TIME countdown; mIsBack marks
 * that a result was handled and isOverTime that the timer won, so the side that loses only records
 * statistics. openScreeLogic then launches InitCrSplashActivity or reports no ad. The background
 * handler preloads a model through SplashPreLoadManager and the foreground handler shows it when
 * that manager allows. requestId tags every statistics event and goes back to -1 after an upload.
 */
package com.quavolix.crsdk.intl.openscreen;

import android.app.Activity;
import android.os.CountDownTimer;

import app.AppContextHolder;

import com.quavolix.crsdk.amp.SplashStatisticsManager;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.intl.IntlADSDK;
import com.quavolix.crsdk.intl.activity.InitCrSplashActivity;
import com.quavolix.crsdk.intl.googleads.GoogleAdSdkInitManager;
import com.quavolix.crsdk.intl.manager.InsertAggregateManager;
import com.quavolix.crsdk.intl.manager.IntlAdShowManager;
import com.quavolix.crsdk.intl.manager.IntlMountainManager;
import com.quavolix.crsdk.intl.model.ModelExt;
import com.quavolix.crsdk.intl.openscreen.manager.SplashPreLoadManager;
import com.quavolix.crsdk.intl.topon.TopOnAdSdkInitManager;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.wallet.assist.req.RequestConfig;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.List;

public class IntlOpenScreenAdManager {
    private static final String TAG = "IntlOpenScreenAdManager-AD-广告";
    /**
     * 超时阀值
     */
    public static final long MAX_WAIT_TIME = 3000;
    /**
     * Set once the countdown fires with no result. After that, noAdCallback stays silent and a
     * late success only uploads statistics.
     */
    private boolean isOverTime = false;
    /**
     * True once a result, a cached model or a failure has been handled, which turns the timer's
     * onFinish into a plain cancel.
     */
    private boolean mIsBack = false;
    /**
     * Cleared by the background handler and set again by handleOpenScreen and the foreground
     * handler; openScreeLogic refuses to launch while it is false.
     */
    private boolean mAppVisible = true;
    private long startTime;
    private CountDownTimer countDownTimer;
    /**
     * Remaining countdown in ms, refreshed on every 10 ms tick, or MAX_WAIT_TIME on the cache
     * path.
     */
    private long mMillisUntilFinished;
    /**
     * Statistics id of the current request, or -1 when no request is being traced.
     */
    private int requestId = -1;

    private long mAppBackToBgTime;    // app转后台

    /**
     * @return 判断是否超时
     */
    private boolean checkIsOverTime() {
        long endTime = System.currentTimeMillis();
        return endTime - startTime > MAX_WAIT_TIME;
    }

    private IntlOnOpenScreenListener getListener(IntlOpenScreenAdRequestParams params) {
        return params.getListener();
    }

    public static long getRenderTime(CRModel model) {
        // Reads the countdown through the SDK singleton rather than this instance. For example, a
        // third-party timeout of 2000 ms with 1200 ms still left gives 3200 ms, while a remaining
        // value of zero or below adds nothing.
        long renderTime = ModelExt.thirdSdkTimeOut(model);
        //闪屏的时候，加上倒计时剩余的时间
        long time = IntlADSDK.getInstance().getIntlADManager().getIntlOpenScreenAdManager().getMillisUntilFinished();
        if (time > 0) {
            renderTime += time;
        }
        return renderTime;
    }

    private void noAdCallback(IntlOpenScreenAdRequestParams params, String error) {
        // The cache is refreshed for the next start whenever the network is up, even if the timer
        // has already reported.
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            OpenScreenCacheManager.INSTANCE.getAndSaveOpenScreenModel();
        }
        // In the timeout path this call runs before isOverTime is set, so the timer's own report
        // goes through and only later reports are dropped.
        if (isOverTime) {
            return;
        }
        mIsBack = true;
        if (params != null && params.getListener() != null) {
            params.getListener().noAd(error);
        }
        SplashStatisticsManager.Companion.saveEventOtherValue(requestId, "error", error);
        uploadNetTrace();
    }

    private void onStart(IntlOpenScreenAdRequestParams params, CRModel model) {
        getListener(params).onStart(model);
    }

    private void openScreeLogic(IntlOpenScreenAdRequestParams params, CRModel model) {
        Activity activity = params.getActivity();
        // A missing model, a finishing or destroyed activity, or an app that went to background
        // all end as no ad, so InitCrSplashActivity is launched only from a live activity while
        // the app is visible.
        if (model == null || activity == null || activity.isFinishing() || activity.isDestroyed() || !mAppVisible) {
            //当前无广告or当前的activity被销毁了
            saveEventValue("52", 2);
            noAdCallback(params, "no ad data");
        } else {
            InitCrSplashActivity.startActivity(activity, model, params, requestId);
        }
    }

    public long getMillisUntilFinished() {
        return mMillisUntilFinished;
    }

    public void handleOpenScreen(final IntlOpenScreenAdRequestParams params) {
        try {
            // Drops any background preload and resets the race flags, so state left from an
            // earlier run cannot suppress or cut short this one.
            SplashPreLoadManager.INSTANCE.release();
            Logger2.i(TAG, "==>handleOpenScreen");
            mIsBack = false;
            isOverTime = false;
            mAppVisible = true;
            // When offline, no ad is reported at once, without starting a timer or a request.
            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                //没有网络，直接 noAdCallback
                Logger2.e(TAG, "==>handleOpenScreen not network，回调noAdCallback");
                noAdCallback(params, "当前无网络");
                return;
            }

            // 开屏展示
            CR_ID crId = CR_ID.INIT_SPLASH;
            CR_ID posId = CR_ID.INIT_SPLASH_POSITION;
            // The cold-start report passes 0, where the foreground path passes 1 together with the
            // time spent in background.
            ViewUtil.addPageAndPosRefresh(crId, posId, hashCode());
            ViewUtil.stockReport(crId, posId, hashCode(), 0);
            //同步Cache数据，如果有的话，不走请求
            CRModel crModel;
            OpenScreenCacheManager cacheManager = OpenScreenCacheManager.INSTANCE;
            // A cached model is used once: the cache is cleared before showing, so the next start
            // does not show it again.
            if ((crModel = cacheManager.getCacheModel()) != null) {
                cacheManager.saveCacheModel(null);
                CRLogUtils.e(TAG, "==>handleOpenScreen 走缓存model");
                requestId = IntlMountainManager.INSTANCE.getAndIncrement();
                mIsBack = true;
                // The full MAX_WAIT_TIME is granted because no countdown runs on this path, which
                // gives getRenderTime its largest extra allowance.
                mMillisUntilFinished = MAX_WAIT_TIME;    // 给最大值保证展示开屏
                saveEventValue("1", 3);
                openScreeLogic(params, crModel);
            } else {
                startTime = System.currentTimeMillis();
                CRLogUtils.e(TAG, "==>handleOpenScreen getAd去取model数据");
                //超时定时器，保证3秒内没拿到数据可以回调无广告
                countDownTimer = new CountDownTimer(MAX_WAIT_TIME, 10) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mMillisUntilFinished = millisUntilFinished;
                    }

                    @Override
                    public void onFinish() {
                        if (mIsBack) {
                            //广告回来了，就不用走超时逻辑了
                            Logger2.e(TAG, "==>handleOpenScreen 广告回来了取消定时器");
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            return;
                        }
                        Logger2.e(TAG, "==>handleOpenScreen CountDownTimer finish 超时，回调noAdCallback");
                        saveEventValue("21", 1);
                        saveEventValue("2", 2500);
                        noAdCallback(params, "接口尚未返回，触发超时机制");
                        isOverTime = true;
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                    }
                };
                countDownTimer.start();

                // 走网络请求
                RequestConfig requestConfig = new RequestConfig();
                requestConfig.withCrid(crId).withPosid(posId).withIswake(0).withAddPosId(true);
                // The id returned here tags the statistics recorded below.
                requestId = CommonManager.getIntlAd(requestConfig, new NetCallBack<List<CRModel>>() {
                    @Override
                    public void onFailure(int code, String error) {
                        noAdCallback(params, "onFailure " + error);
                        saveEventValue("21", 2);
                    }

                    @Override
                    public void onSuccess(Response<List<CRModel>> response) {
                        // A result that arrives after the timeout is not shown; only its late
                        // arrival is recorded and uploaded.
                        if (isOverTime) {
                            overTimeUploadNetTrace();
                            return;
                        }
                        // An unsuccessful or empty response counts as no ad; otherwise only the
                        // first model is shown.
                        if (!response.isSuccess() || response.dataIsEmpty() || response.data.size() == 0) {
                            //无广告
                            saveEventValue("1", 2);
                            noAdCallback(params, "no ad data");
                            return;
                        }
                        mIsBack = true;
                        saveEventValue("1", 1);
                        CRModel model = response.data.get(0);
                        SplashStatisticsManager.Companion.saveEventValueModel(requestId, model);
                        SplashStatisticsManager.Companion.saveEventTime(requestId, "sub_thread_main_end");
                        long renderTime = System.currentTimeMillis();
                        SplashStatisticsManager.Companion.saveEventTime(requestId, "51_start", renderTime);
                        // 初始化SDK，主要 admob 和 topon，放在网络请求成功后
                        GoogleAdSdkInitManager.INSTANCE.initialize(null);
                        TopOnAdSdkInitManager.INSTANCE.initialize(null);
                        SplashStatisticsManager.Companion.saveEventTime(requestId, "51_end", System.currentTimeMillis());
                        //统计结束

                        openScreeLogic(params, model);
                    }
                });
                saveEventValue("12", 1);
                SplashStatisticsManager.Companion.saveCommonEventValue(requestId, null);
            }
            // This runs on both the cache path and the network path, but not when offline or after
            // an exception.
            InsertAggregateManager.INSTANCE.loadAd();
            Logger2.e(TAG, "==>handleOpenScreen requestGet start");
        } catch (Exception e) {
            e.printStackTrace();
            noAdCallback(params, "出现异常：" + e.getMessage());
        }

    }

    // 进前后台相关
    public void handleOpenScreenAppBackground() {
        // Marks the app hidden at once, so a splash fetch still in flight will not launch, and
        // discards any earlier preload before deciding on a new one.
        mAppVisible = false; // app转后台
        SplashPreLoadManager.INSTANCE.setAppOnceBackground(true);    // 首次后台
        SplashPreLoadManager.INSTANCE.setAppReWardBackground(true);    // 累计后台
        SplashPreLoadManager.INSTANCE.setAppVisitable(false);
        SplashPreLoadManager.INSTANCE.release();

        // When offline, the background time is not updated, so the next foreground duration is
        // measured from the previous switch.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            Logger2.e(TAG, "==>handleOpenScreen not network，回调noAdCallback");
            return;
        }
        mAppBackToBgTime = System.currentTimeMillis();
        SplashPreLoadManager.INSTANCE.setAppBackToBgTime(mAppBackToBgTime);
        // Nothing is preloaded while a splash, a calendar opening screen or a splash ad is already
        // on screen.
        if (SplashPreLoadManager.INSTANCE.isVisibleSplashOrCalendar()) {    // 闪屏or日历开屏展示中

        } else if (SplashPreLoadManager.INSTANCE.isVisibleSplashAd()) {    // 闪屏广告展示中

        } else {
            RequestConfig requestConfig = new RequestConfig();
            // Differs from the cold-start request only in iswake 1.
            requestConfig.withCrid(CR_ID.INIT_SPLASH).withPosid(CR_ID.INIT_SPLASH_POSITION).withAddPosId(true).withIswake(1);
            CommonManager.getIntlAd(requestConfig, new NetCallBack<List<CRModel>>() {
                @Override
                public void onFailure(int i, String s) {
                    CRLogUtils.e("abcd", "onFailure");
                }

                @Override
                public void onSuccess(Response<List<CRModel>> response) {
                    // If the app is already back in the foreground, the result is discarded rather
                    // than preloaded.
                    if (mAppVisible) {    // 已回到前台，不再预加载
                        return;
                    }
                    if (response.isSuccess() && !response.dataIsEmpty() && response.data.size() != 0) {
                        // Only the first model is preloaded. requestId is reset to -1, so a later
                        // foreground launch passes -1 unless another request has set it.
                        requestId = -1;
                        SplashPreLoadManager.INSTANCE.preLoad(AppContextHolder.getContext(), response.data.get(0));    // 先取第一个数据
                    }
                }
            });
        }
    }

    private void overTimeUploadNetTrace() {
        // Runs only for a request that lost the race. It records the same 21 = 1 as the timeout
        // path plus 1 = 2 as for an empty response, then uploads.
        if (isOverTime) {
            saveEventValue("1", 2);
            saveEventValue("21", 1);
            SplashStatisticsManager.Companion.uploadNetTrace(requestId);
            requestId = -1;
        }
    }

    /**
     * Every event is filed under the current requestId, so values saved after an upload go to -1.
     */
    private void saveEventValue(String key, int value) {
        SplashStatisticsManager.Companion.saveEventValueInt(requestId, key, value);
    }

    private void uploadNetTrace() {
        if (!isOverTime) {
            SplashStatisticsManager.Companion.uploadNetTrace(requestId);
            requestId = -1;
        }
    }

    public boolean handleOpenScreenAppForground(int bgResId, int splashResId) {
        mAppVisible = true;    // app转前台
        SplashPreLoadManager.INSTANCE.setAppVisitable(true);
        long duration = System.currentTimeMillis() - mAppBackToBgTime;
        CR_ID crId = CR_ID.INIT_SPLASH;
        CR_ID posId = CR_ID.INIT_SPLASH_POSITION;
        ViewUtil.addPageAndPosRefresh(crId, posId, hashCode());
        ViewUtil.stockReport(crId, posId, hashCode(), 1, duration);
        // A launch needs all of these: a valid interval, the second-splash switch for the
        // preloaded model, a live top activity, the app still visible, and no insert ad on screen.
        if (SplashPreLoadManager.INSTANCE.canShow(duration)) {    // 间隔有效
            if (IntlAdShowManager.showSecondSplash(SplashPreLoadManager.INSTANCE.getPreModel())) { // 二次闪屏配置开关
                // 启动闪屏进行展示
                IntlOpenScreenAdRequestParams params = new IntlOpenScreenAdRequestParams();
                // Only the background resource is set on these params, which carry no listener.
                params.setBgResource(bgResId);    // 背景
                Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && mAppVisible) {
                    if (!InsertAggregateManager.INSTANCE.getShowInsertAd()) {    // 插屏广告展示时，不再弹出二次闪屏
                        InsertAggregateManager.INSTANCE.addOpenScreenShow();
                        InitCrSplashActivity.startActivity(activity, SplashPreLoadManager.INSTANCE.getPreModel(), params, requestId);
                    }
                }
            }
        }
        // Loads an insert ad on every foreground switch, whether or not a splash was launched, and
        // the method always returns true.
        InsertAggregateManager.INSTANCE.loadAd();
        return true;
    }
}
