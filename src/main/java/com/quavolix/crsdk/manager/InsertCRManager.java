/*
 * Decides whether an interstitial ad may be shown and then launches it in
 * TranscultInsertCRActivity. handleShowInsertAD and videoTabInsert share one path: a missing model
 * or a used-up show quota is reported to the caller's interceptListener, otherwise the ad opens at
 * once or after its first image has loaded. Show counts and last-show times are kept per plan id
 * in the insert_screen_file preferences and are bumped during the quota check itself. An EventBus
 * subscription registered in onCreate and removed in onDestory feeds hasNewVersion, which blocks
 * every dialog while it is 1.
 */
package com.quavolix.crsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.TranscultInsertCRActivity;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.util.SPUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.wallet.assist.presenter.InsertScreenPresenter;
import com.oblatia.framework.common.AppIdResolver;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InsertCRManager extends BaseManager {
    private static final String TAG = "InsertCRManager";

    /**
     * Written only by onInteger on the main thread; while it equals 1, showInsertDialog returns
     * before launching anything.
     */
    private int hasNewVersion; // 是否有新版本 0为无 1为有

    public InsertCRManager(Context context) {
        super(context);
    }

    /**
     * 在首页才展示
     */
    private boolean ignore() {

        // A true result means do not show: either there is no known top activity, or the top one
        // is not the main screen chosen below.
        String cls = CRSytemUtil.getCurrentTopActivity(mContext);
        if (TextUtils.isEmpty(cls)) {
            return true;
        }
        String main;
        // The main screen class name depends on the app id: ids up to 1 use the first name and any
        // other id uses the second; the match ignores case.
        if (AppIdResolver.getAppId2() <= 1) {
            main = "com.velmefen.seeyou.ui.activity.main.SeeyouActivity";
        } else {
            main = "com.oblatia.pregnancy.ui.main.MainActivity";
        }
        if (!cls.equalsIgnoreCase(main)) {
            return true;
        }

        return false;
    }

    private void initEventBus() {
        // Checked first because registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 是否已经显示过(超过次数)了，是的话不要走接下来的流程
     */
    private boolean isOverShowedCount(CRModel model) {
        // Returns true when the plan's quota is used up. A false result has already recorded one
        // more show and the current time, so the quota is consumed at this check and not when the
        // dialog appears. A null model, an unknown times_type or any exception also give false.
        try {
            if (model == null)
                return false;
            int count = getInsertScreentShowCount(model.planid); // 已经显示多少次了
            long showTime = getInsertScreentLastShowTime(model.planid); // 上次显示时间
            // times_type 1 is a daily quota. For example, with show_times 2 and two shows already
            // today, count 2 >= 2 gives true. On a new day the first check resets the stored count
            // to 0 and then records it as 1.
            if (model.getTimes_type() == 1) {
                if (model.show_times <= 0) { // 超过显示次数
                    return true;
                }
                Calendar lastTime = (Calendar) Calendar.getInstance().clone();
                // A plan that was never shown has time 0, which is never today, so its count is
                // reset before the first show.
                lastTime.setTimeInMillis(showTime);
                if (!DateUtils.isSameDay(lastTime, Calendar.getInstance())) { // 不是同一天
                    setInsertScreentShowCount(model.planid, 0);
                }
                // The local count still holds the value from before the reset, which is why this
                // check also requires the same day.
                if (DateUtils.isSameDay(lastTime, Calendar.getInstance()) && count >= model.show_times) { // 超过显示次数
                    return true;
                }
                addInsertScreenTimeCount(model.planid);
                return false;
            } else if (model.getTimes_type() == 2) {
                // times_type 2 is a lifetime quota with no reset: show_times 3 lets the checks
                // pass at stored counts 0, 1 and 2.
                if (count >= model.show_times) { // 超过显示次数
                    return true;
                }
                addInsertScreenTimeCount(model.planid);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void sendBusNotInsertAd(InsertScreenPresenter.OutBuilder param, int code) {
        if (param == null) {
            return;
        }
        // Calls the listener directly rather than the bus. Code 0 means no model and 1 means the
        // quota was reached; any other code, or a null listener, sends nothing.
        if (param.interceptListener != null) {
            if (code == 0) {
                param.interceptListener.interceptionAfter(CRInsertScreenMananger.INSERT_ACTION.DATA_MODEL_FAILURE);
            }

            if (code == 1) {
                param.interceptListener.interceptionAfter(CRInsertScreenMananger.INSERT_ACTION.DATA_OVERTIME);
            }
        }
    }

    private void showInsertDialog(final InsertScreenPresenter.OutBuilder param) {
        if (param == null) {
            return;
        }
        // 首页才进行图片的展示
        if (param.crId.value() == CR_ID.SCREEN_INSERT.value() && ignore()) {
            return;
        }
        // 判断有更新时，不显示插屏
        if (hasNewVersion == 1){
            return;
        }

        // Exceptions thrown inside these callbacks are caught and go no further than the callback.
        TranscultInsertCRActivity.enterActivity(mContext, param.model, new OnInsertCRListener() {
            @Override
            public void onCancle(CRModel model) {
                try {
                    StatisticsManager.onEvent(mContext.getApplicationContext(), "cpad-qx");
                    CRController.getInstance().closeAD(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClick(CRModel model) {
                try {
                    StatisticsManager.onEvent(mContext.getApplicationContext(), "cpad-tz");
                    // Uses the model captured in param, not the one passed to this callback;
                    // exceptions here are dropped without being printed.
                    ViewUtil.clickAd(mContext, param.model, true);
                } catch (Exception e) {
                }
            }

            @Override
            public void onClose(CRModel model) {
                try {
                    StatisticsManager.onEvent(mContext.getApplicationContext(), "cpad-qx");
                    CRController.getInstance().closeAD(model);
                    // Only a close tells the interceptor the dialog was dismissed; a cancel does
                    // not.
                    if (param.interceptListener != null) {
                        param.interceptListener.onDismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 进行插屏展示操作
     */
    public void handleShowInsertAD(final InsertScreenPresenter.OutBuilder param) {
        try {
            // The quota check runs after the null checks, so a missing model never consumes a
            // show.
            if (param == null) { // 参数不正确
                Logger2.debug(TAG, "插屏参数不正确: " + param);
                return;
            }
            CRModel model = param.model;
            // 从缓存找CRModel
            if (model == null) {
                // 发送广播出去
                sendBusNotInsertAd(param, 0);
                Logger2.debug(TAG, "缓存里找不到插屏广告: " + param.crId);
                return;
            }
            if (isOverShowedCount(model)) { // 显示过了
                // 发送广播出去
                sendBusNotInsertAd(param, 1);
                Logger2.debug(TAG, "显示过了,或者超过显示次数,不进行处理");
                return;
            }
            // 满足了次数,进行接下来的模块逻辑
            if (param.model.trigger_type == 1) {
                showInsertDialog(param);
            } else {
                String url = null;
                if (param.model.getImages() != null && param.model.getImages().size() != 0)
                    url = param.model.getImages().get(0);
                // 预先加载图片
                if (!StringUtils.isEmpty(url)) {
                    // No ImageView is passed, so the load only gates the dialog, which opens from
                    // onSuccess.
                    ImageLoader.getInstance().loadImageFile(null, url, ViewUtil.getImageLoadParams(), new AbstractImageLoader.LoadCallback() {
                        @Override
                        public void onSuccess(ImageView imageView, Bitmap bitmap, String uri, Object... extra) {
                            showInsertDialog(param);
                        }

                        @Override
                        public void onFail(String uri, Object... extra) {

                        }

                        @Override
                        public void onProgress(int current, int total) {

                        }

                        @Override
                        public void onExtend(Object... extra) {

                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 增加插屏展示次数
     */
    public void addInsertScreenTimeCount(String planId) {
        // commit writes synchronously, so the new count and time are stored before the next quota
        // check reads them.
        int count = getInsertScreentShowCount(planId);
        count++;
        setInsertScreentShowCount(planId, count);
        // The time key differs from the count key only by the _value suffix, and both keys are per
        // plan id in the same preferences file.
        mContext.getSharedPreferences("insert_screen_file", Context.MODE_PRIVATE).edit().putLong("insert_screen_show_time_value" + planId, System.currentTimeMillis()).commit();
    }

    /**
     * 获取最后展示时间
     */
    public long getInsertScreentLastShowTime(String planId) {
        // Returns 0 when the plan has never been shown.
        long time = mContext.getSharedPreferences("insert_screen_file", Context.MODE_PRIVATE).getLong("insert_screen_show_time_value" + planId, 0);
        return time;
    }

    /**
     * 获取当前插屏已经展示的次数
     */
    public int getInsertScreentShowCount(String planId) {
        int count = mContext.getSharedPreferences("insert_screen_file", Context.MODE_PRIVATE).getInt("insert_screen_show_time_" + planId, 0);
        return count;
    }

    public boolean isSkipInsertAD() {
        try {
            // Any read or cast failure falls back to false, meaning the ad is not skipped.
            boolean isSkip = (Boolean) SPUtil.getSmallParam("is_skip_insert_ad", false);
            return isSkip;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // Registration runs on a background task, so the subscriber may not be registered yet when
        // onCreate returns.
        TaskManager.getInstance().submitRunnable("frame-opt", new Runnable() {
            @Override
            public void run() {
                initEventBus();
            }
        });
    }

    @Override
    public void onDestory(Activity activity) {
        super.onDestory(activity);
        // Guarded because the background registration started in onCreate may not have happened
        // yet.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteger(Integer hasNewVersion) {
        if (hasNewVersion != null){
            this.hasNewVersion = hasNewVersion;
        }
    }

    /**
     * 设置插屏展示次数
     */
    public void setInsertScreentShowCount(String planId, int count) {
        mContext.getSharedPreferences("insert_screen_file", Context.MODE_PRIVATE).edit().putInt("insert_screen_show_time_" + planId, count).commit();
    }

    public void setSkipInsertAD(boolean isSkip) {
        try {
            SPUtil.setSmallParam("is_skip_insert_ad", isSkip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频栏目展示插屏
     */
    public void videoTabInsert(final InsertScreenPresenter.OutBuilder param) {
        // Same flow as handleShowInsertAD, except that a null param returns before the try block
        // and is not logged.
        if (param == null) {
            return;
        }
        try {
            CRModel model = param.model;
            // 从缓存找CRModel
            if (model == null) {
                // 发送广播出去
                sendBusNotInsertAd(param, 0);
                Logger2.debug(TAG, "缓存里找不到插屏广告: " + param.crId);
                return;
            }
            if (isOverShowedCount(model)) { // 显示过了
                // 发送广播出去
                sendBusNotInsertAd(param, 1);
                Logger2.debug(TAG, "显示过了,或者超过显示次数,不进行处理");
                return;
            }
            // 满足了次数,进行接下来的模块逻辑
            if (param.model.trigger_type == 1) {
                showInsertDialog(param);
            } else {
                String url = null;
                if (param.model.getImages() != null && param.model.getImages().size() != 0)
                    url = param.model.getImages().get(0);
                // 预先加载图片
                if (!StringUtils.isEmpty(url)) {
                    ImageLoader.getInstance().loadImageFile(null, url, ViewUtil.getImageLoadParams(), new AbstractImageLoader.LoadCallback() {
                        @Override
                        public void onSuccess(ImageView imageView, Bitmap bitmap, String uri, Object... extra) {
                            showInsertDialog(param);
                        }

                        @Override
                        public void onFail(String uri, Object... extra) {

                        }

                        @Override
                        public void onProgress(int current, int total) {

                        }

                        @Override
                        public void onExtend(Object... extra) {

                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
