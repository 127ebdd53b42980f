/*
 * Base tool activity that builds a custom title bar with back, share and subscribe controls and
 * manages a pregnancy subscription switch stored through HomeBaseToMainStub. Subclasses provide
 * the title, dialog text, hints and tracking. A subscribe click shows SubscribeDialogHelper, whose
 * result either subscribes at once or sets pendingSubscribe so that onResume subscribes after a
 * login check. Otherwise onResume reloads the stored switch and redraws the subscribe control.
 * doGetWeekAndDay runs a WeekCountTask under HOME_TASK_NAME, which reads the pregnancy week in the
 * background and delivers it on the UI thread.
 */
package com.oblatia.yunyu.babyweek.dratevio.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.DensityUtilsKt;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.pregnancy.plugin.ui.home.base.R;
import com.oblatia.pregnancy.plugin.ui.tools.ToolTabBaseActivity;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub;

import db.LoginStatusUtil;
import dialog.SubscribeDialogHelper;
import analytics.exposure.ExposureListener;
import callback.OnCloseListener;
import com.oblatia.framework.ui.utils.UriCallParams;

import java.lang.ref.WeakReference;

/**
 * 宝宝3D框架，处理分享、登录事件
 */
public abstract class BaseHomeToolActivity extends ToolTabBaseActivity {
    protected LinearLayout subscriptionLayout;
    protected LinearLayout shareLayout;
    protected LinearLayout rightCustomLayout;
    protected ImageView subscriptionIcon;
    protected TextView subscriptionText;
    protected TextView shareText;
    protected ImageView leftIcon;
    protected TextView titleText;
    protected View bottomView;
    /**
     * Set by the dialog callback and consumed by the next onResume, which clears it before
     * checking login.
     */
    private boolean pendingSubscribe = false;  // 是否等待登录后订阅
    protected Activity activity;
    private boolean flag = false;

    /**
     * Starts true, so the exposure hint stays off until onResume loads the stored switch.
     */
    private boolean subscribed = true; // 是否订阅了
    /**
     * Tag shared by submitRunnable and by cancelAllByTag in onDestroy.
     */
    public static final String HOME_TASK_NAME = "Home_GetWeekCount_TaskGroup";

    protected abstract void setupContent();


    protected abstract void loadData();

    protected abstract void share();


    protected abstract int getTitleResId();

    protected abstract String getSubscribeTip();

    // 是否显示订阅
    public boolean isShowDingYueView() {
        return false;
    }

    // 未订阅时订阅按钮曝光回调
    protected abstract void showSubscribeHint();

    // 点击订阅时，弹框前调用
    protected abstract void onBeforeSubscribe();

    // dialog 怀孕和备孕不同内容
    protected abstract String getDialogContent();

    // 获取点击事件source
    protected abstract int getSourceId();

    // 获取点击后文案
    protected abstract void trackSubscribeAction(String action);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so it is non-null for any code that runs during the super
        // call.
        activity = this;
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        super.initView();
        // The custom layout must be installed before the lookups below, which search it for the
        // title bar views.
        titleBarCommon.setCustomTitleBar(R.layout.layout_base_header_common_baby_week_change);
        leftIcon = titleBarCommon.findViewById(R.id.baselayout_iv_left);
        titleText = titleBarCommon.findViewById(R.id.baselayout_tv_title);
        rightCustomLayout = titleBarCommon.findViewById(R.id.llTitleRightCustomer);
        shareLayout = titleBarCommon.findViewById(R.id.llShareCustomer);
        shareText = titleBarCommon.findViewById(R.id.tvShareCustomer);
        subscriptionLayout = titleBarCommon.findViewById(R.id.llSubscriptionCustomer);
        subscriptionIcon = findViewById(R.id.ivSubscriptionCustomer);
        subscriptionText = titleBarCommon.findViewById(R.id.tvSubscriptionCustomer);
        // Lets the back arrow flip in right-to-left layouts.
        leftIcon.getDrawable().setAutoMirrored(true);
        leftIcon.setOnClickListener(this::onBackClick);
        titleText.setText(getTitleResId());
        subscriptionLayout.setOnClickListener(this::onSubscribeClick);

        // 订阅曝光
        AnalyticsAgent.trackViewDeprecated(subscriptionLayout, ExposureEntityBuilder.newBuilder()
                .setActivity(activity)
                .setEventName("yy_csbbbhy_yqbbbhy_yqmmbhy_dyan")
                .setExposureRatio(1.0f)
                .setExposureListener(new ExposureListener() {
                    @Override
                    public void onExposureCompelete(boolean isSuccess, String tag, BiEntity biEntity) {
                    }

                    @Override
                    public boolean onInterpectExposure(String s, BiEntity biEntity) {
                        // Each exposure of the subscribe button shows the hint while not
                        // subscribed; the method returns true in both cases.
                        if (!subscribed) {
                            // 未订阅显示提示
                            showSubscribeHint();
                        }
                        return true;
                    }
                }).build());

        shareLayout.setOnClickListener(this::onShareIconClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSubscribeClick(View view) {
        onBeforeSubscribe();
        showSubscribeDialog();
    }


    private OnCloseListener dingYueListener;

    public void setiDingYueListener(OnCloseListener dingYueListener) {
        this.dingYueListener = dingYueListener;
    }

    public void showBottomView() {

    }

    private void onShareIconClick(View view) {
        share();
    }


    /**
     * Persists the switch, then hides the bottom view, notifies dingYueListener, redraws the nav
     * control and shows a toast, in that order.
     */
    private void subscribe() {
        ProtocolInterpreter.getDefault().create(HomeBaseToMainStub.class).savePregnancySubscribeSwitch(true);
        subscribed = true;
        // 隐藏底部
        if (null != bottomView) {
            bottomView.setVisibility(View.GONE);
        }
        if (null != dingYueListener) {
            dingYueListener.onClose();
        }

        updateSubscribeView(subscribed);  // 更新导航
        ToastUtils2.showToastSafe(activity, "已订阅，可在设置中关闭推送");
    }

    private TextView navText, tipText;
    private ImageView navIcon;

    /**
     * UI 显示切换
     */
    private void updateSubscribeView(boolean subscribed) {
        // Subscribed picks the subscribed icon, text and black_j color and hides the whole layout;
        // unsubscribed shows the layout with the subscription icon.
        int iconRes = subscribed ? R.drawable.icon_navbar_subscribed : R.drawable.icon_navbar_subscription;
        String subText = subscribed ? "已订阅" : "订阅";
        int colorId = subscribed ? R.color.black_j : R.color.black_m;

        // 切换状态
        if (null != subscriptionIcon) {
            subscriptionIcon.setImageResource(iconRes);
        }
        if (null != subscriptionText) {
            subscriptionText.setText(subText);
            subscriptionText.setTextColor(SkinManager2.getInstance().getColor(colorId));
        }
        if (null != subscriptionLayout)
            subscriptionLayout.setVisibility(subscribed ? View.GONE : View.VISIBLE);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // A deferred subscribe runs only if the user is logged in now; in this branch the stored
        // switch is not reread on this resume.
        if (pendingSubscribe) {
            pendingSubscribe = false;
            Context context = activity;
            if (LoginStatusUtil.isLogin(context)) {
                // 则直接订阅
                subscribe();
            }
        } else {
            boolean subscribeSwitch = ProtocolInterpreter.getDefault().create(HomeBaseToMainStub.class).getPregnancySubscribeSwitch();
            subscribed = subscribeSwitch;
            updateSubscribeView(subscribed);
        }
    }

    // 弹出dialog
    private void showSubscribeDialog() {
        SubscribeDialogHelper.getInstance().show(activity, getDialogContent(), getSourceId(), new SubscribeDialogHelper.SubscribeCallback() {
            @Override
            public void onResult(boolean isLogin) {
                // 点击立即开启时
                trackSubscribeAction("立即开启");
                // A true result defers subscribing to the next onResume, where LoginStatusUtil
                // decides; false subscribes immediately.
                if (isLogin) {
                    pendingSubscribe = true;
                } else {
                    subscribe();
                }
            }

            @Override
            public void onCancel() {
                trackSubscribeAction("关闭");
            }
        });
    }


    public boolean isFromUri() {
        return UriCallParams.isUriCall(getIntent());
    }

    public void doGetWeekAndDay(WeekListener weekListener) {
        // The task is built once, so the listener from the first call is the one every later run
        // reports to; listeners passed later are ignored.
        if (weekTask == null) {
            weekTask = new WeekCountTask(this, weekListener);
        }
        TaskManager.getInstance().submitRunnable(HOME_TASK_NAME, weekTask);
    }

    public static final int SCROLL_DISTANCE = DensityUtilsKt.dpToPx(300f);
    private WeekCountTask weekTask;

    /**
     * 后台获取孕周，回到主线程回调
     */
    private static class WeekCountTask implements Runnable {
        private WeakReference<BaseHomeToolActivity> activityRef;
        private WeakReference<WeekListener> listenerRef;
        /**
         * Kept across runs, so a null or empty result reuses the previous count, which is 0 on the
         * first run.
         */
        private int weeks;

        public WeekCountTask(BaseHomeToolActivity activity, WeekListener listener) {
            activityRef = new WeakReference<>(activity);
            listenerRef = new WeakReference<>(listener);
        }

        public void release() {
            if (activityRef != null) {
                activityRef.clear();
            }
            if (listenerRef != null) {
                listenerRef.clear();
            }
        }

        @Override
        public void run() {
            // The week count is days[0]; a negative value is clamped to 0, e.g. {-2, 3} gives 0.
            int days[] = ProtocolInterpreter.getDefault().create(HomeBaseToMainStub.class).getPregnancyWeeksAndDays();
            if (days != null && days.length > 0) {
                weeks = days[0];
            }
            weeks = weeks >= 0 ? weeks : 0;

            // If the activity was collected or released, no callback is posted.
            BaseHomeToolActivity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is looked up again on the UI thread because it may have
                        // been collected since the background read.
                        WeekListener weekListener = listenerRef.get();
                        if (weekListener != null) {
                            weekListener.onWeeksResult(weeks);
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives the clamped week count on the UI thread.
     */
    public interface WeekListener {
        void onWeeksResult(int weeks);
    }

    @Override
    protected void onDestroy() {
        try {

            // Queued work is cancelled and the task released only for activities opened from a
            // URI; other instances leave the task queued.
            if (isFromUri()) {
                TaskManager.getInstance().cancelAllByTag(HOME_TASK_NAME);
                if (weekTask != null) {
                    weekTask.release();
                }
            }
        } catch (Exception e) {
        }
        // Exceptions above are swallowed so super.onDestroy always runs.
        super.onDestroy();
    }
}
