/*
 * Drives the flower card at the top of the home header. initView inflates the card into its
 * container, attaches a FlipClickListener and at once shows the last cached FlipInfo. loadFlipData
 * runs in a TaskGroupHelper task, picks a drawable, colors and texts from the postpartum state or
 * today's cycle status, and sends the FlipInfo to a main-looper handler. applyFlipInfo then writes
 * it into the views, the shared currentPhaseName and the cache. The constructor registers with
 * EventBus and a 1001 CodedEvent triggers a reload, so destroy must be called to unregister and
 * drop queued messages.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper.mothermodules.header.jingqi_header;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.WorkerThread;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.controller.juveniles.ab.JuvenilesAbController;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeModeController;
import com.velmefen.seeyou.ui.activity.new_home.controller.FlowerStateController;
import com.velmefen.seeyou.ui.activity.new_home.helper.HomeHeadContentHelper;
import com.velmefen.seeyou.ui.activity.new_home.helper.HomeHeaderFlipHelper;
import com.velmefen.seeyou.ui.activity.new_home.helper.cache.HomeHeaderFlipCache;
import com.velmefen.seeyou.util_seeyou.DecimalFormatUtils;
import com.quavolix.calendar.activity.love.LoveAnalysisOneActivity;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarDayStateHelper;
import com.quavolix.intl.UnitTextFormatter;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import java.util.Calendar;

import app.AppContextHolder;
import callback.ResultCallback;
import app.event2.CodedEvent;
import newshome.Loadable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页花朵顶部背景图状态切换
 *
 */
public class HomeHeaderFlipController extends HomeHeaderFlipHelper {
    private static final String TAG = "HomeHeaderFlipController";
    /**
     * The only message code the handler acts on; messages with any other what are ignored.
     */
    private static final int MSG_UPDATE = 0;
    /**
     * Public and may stay null; onFlipClick reports "34" to it only when it is set.
     */
    public ResultCallback callback;
    private final View rootView;
    private Context context;
    /**
     * Card root inflated by initView. It and the two text views stay null until then, which is why
     * applyFlipInfo checks each one.
     */
    private RelativeLayout flipLayout;
    private TextView nowStateView;
    private TextView periodView;
    /**
     * Set by every onFlipClick and cleared by onHide, which logs once if a click happened while
     * the card was shown.
     */
    private boolean clicked;
    /**
     * Counts reloads that found a pregnancy rate of zero or less. It stops growing at 3 and is
     * reset to 0 only when a positive rate is posted.
     */
    private int retryCount;
    private Loadable loadable;

    /**
     * Registers with EventBus right away, so each instance needs a matching destroy call. No views
     * exist until initView runs.
     */
    public HomeHeaderFlipController(Context context, Loadable loadable, View rootView) {
        this.context = context;
        this.rootView = rootView;
        this.loadable = loadable;
        registerEventBus();
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Handles a click on the card after sending the home-flower statistics event. It reads
     * periodView, so initView must have run first.
     */
    final void onFlipClick() {
        StatisticsManager.onEvent(context, "home-flower");
        String value = periodView.getText().toString();
        // The default today-tips page opens when the subtitle shows string_1 or string_2, which
        // are the texts loadFlipData sets in its postpartum and no-data branches, or when the rate
        // is not positive. Otherwise the love analysis page opens, or in juveniles mode only a
        // toast appears, and only if toasts are enabled.
        if (DynamicLangController.getPluginString(R.string.app_MotherHomeHeaderFlipHelper_string_1).equals(value) || DynamicLangController.getPluginString(R.string.app_MotherHomeHeaderFlipHelper_string_2).equals(value) || CalendarController.getInstance().getPregnancyRate() <= 0) {
            HomeHeadContentHelper.startTodayTipsDefault(context.getApplicationContext(), 1);
        } else {
            if (!JuvenilesAbController.getInstance().isJuvenilesModeOpen())
                LoveAnalysisOneActivity.enter(context, null);
            else if (ConfigManager.getInstance(AppContextHolder.getContext()).isToastEnabled())
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.app_MotherHomeHeaderFlipHelper_string_3));
        }
        // Set on every path, even when juveniles mode with toasts off showed nothing. The callback
        // and logStatus both receive "34".
        clicked = true;
        if (callback != null) {
            callback.onResult("34");
        }

        HomeHeaderTipHelper.logStatus("34");
    }

    /**
     * Gives the card its last saved content before any reload finishes. With no cache entry, the
     * inflated layout's defaults stay.
     */
    private void loadCachedFlip() {
        FlipInfo info = HomeHeaderFlipCache.getInstance().getFlipInfoCache();
        if (info != null) {
            applyFlipInfo(info);
        }
    }

    /**
     * Main-thread side of MSG_UPDATE. msg.obj is always a FlipInfo, since every sendMessage in
     * loadFlipData passes one.
     */
    private void handleFlipMessage(Message msg) {
        applyFlipInfo((HomeHeaderFlipHelper.FlipInfo) msg.obj);
    }

    /**
     * Maps the FlipInfo fields onto the card. startDay is the background drawable, endDay and
     * title are the state text color and text, and type and subtitle are the period text color and
     * text.
     */
    private void applyFlipInfo(FlipInfo info) {
        try {
            if (flipLayout != null)
                flipLayout.setBackgroundResource(info.startDay);
            if (nowStateView != null)
                nowStateView.setTextColor(info.endDay);
            if (nowStateView != null)
                nowStateView.setText(info.title);
            if (nowStateView != null) {
                if (JuvenilesAbController.getInstance().isJuvenilesModeOpen()) {
                    nowStateView.setVisibility(View.GONE);
                } else {
                    nowStateView.setVisibility(View.VISIBLE);
                }
            }
            if (periodView != null)
                periodView.setTextColor(info.type);
            if (periodView != null)
                periodView.setText(info.subtitle);
            // currentPhaseName is a static on the helper base class, so one value is shared by all
            // instances.
            HomeHeaderFlipHelper.currentPhaseName = info.subtitle;
            // The cache is written only after every view update succeeded. Any exception clears
            // the cache instead, so loadCachedFlip does not replay an entry that failed to apply.
            HomeHeaderFlipCache.getInstance().saveFlipInfoCache(info);
        } catch (Exception e) {
            e.printStackTrace();
            HomeHeaderFlipCache.getInstance().clearFlipInfoCache();
        }
    }

    private void refreshFlip() {
        loadFlipData();
    }

    /**
     * 加载翻转布局数据
     */
    public void loadFlipData() {
        Logger2.debug(TAG, "开始执行首页花朵布局的时候");
        // The task itself returns null and onFinish is empty. Results reach the views only through
        // handler messages.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {

                // isHome selects the _b variant of every drawable and color chosen below.
                boolean isHome = HomeModeController.Companion.getInstance().isModeOrTopicAvailable();
                // Postpartum takes priority over period data. Before the baby's birthday the card
                // shows the huifu look with subtitle string_1; after it, the same flower_weizhi
                // look and string_2 as the no-data branch.
                if (CalendarController2.getInstance().isPostpartumDay(Calendar.getInstance())) {
                    if (CalendarController2.getInstance().getCalendarDataManager().isBeforeBabyBirthday()) {
                        FlipInfo flipInfo2 = new FlipInfo();
                        flipInfo2.startDay = isHome ? R.drawable.flower_huifu_b
                                : R.drawable.flower_huifu;
                        flipInfo2.endDay = SkinManager2.getInstance().getColor(
                                isHome ? R.color.flower_huifu_b
                                        : R.color.flower_huifu);
                        flipInfo2.title = DynamicLangController.getPluginString(R.string.app_MotherHomeHeaderFlipHelper_string_4);
                        flipInfo2.subtitle = DynamicLangController.getPluginString(R.string.app_MotherHomeHeaderFlipHelper_string_1);
                        flipInfo2.type = SkinManager2.getInstance().getColor(
                                isHome ? R.color.flower_huifu_b
                                        : R.color.flower_huifu);
                        // obtainMessage binds the message to the main-looper handler, so the views
                        // are touched only on the UI thread.
                        handler.sendMessage(handler.obtainMessage(MSG_UPDATE,
                                flipInfo2));
                    } else {
                        FlipInfo flipInfo3 = new FlipInfo();
                        flipInfo3.startDay = isHome ? R.drawable.flower_weizhi_b
                                : R.drawable.flower_weizhi;
                        flipInfo3.endDay = SkinManager2
                                .getInstance()
                                .getColor(isHome ? R.color.flower_weizhi_b
                                                : R.color.flower_weizhi);
                        flipInfo3.title = DynamicLangController.getPluginString(R.string.app_MotherHomeHeaderFlipHelper_string_4);
                        flipInfo3.subtitle = DynamicLangController.getPluginString(R.string.app_MotherHomeHeaderFlipHelper_string_2);
                        flipInfo3.type = SkinManager2.getInstance().getColor(
                                isHome ? R.color.flower_weizhi_b
                                        : R.color.flower_weizhi);
                        handler.sendMessage(handler.obtainMessage(MSG_UPDATE,
                                flipInfo3));
                    }
                } else if (CalendarController2.getInstance().getCurrentPeriodManager().hasData()) {

                    CalendarModel calendarModel = CalendarDayStateHelper.getCalendarModel(Calendar.getInstance());
                    int titleDrawable = 0;
                    int textColor = 0;
                    String status = "";
                    switch (calendarModel.status) {
                        default:// 安全期
                            titleDrawable = isHome ? R.drawable.flower_safe_b
                                    : R.drawable.flower_safe;
                            textColor = SkinManager2
                                    .getInstance()
                                    .getColor(isHome ? R.color.flower_anquan_b
                                                    : R.color.flower_anquan);
                            status = DynamicLangController.getPluginString(R.string.app_MotherHomeHeaderFlipHelper_string_9);
                            // In juveniles mode the subtitle becomes the formatted cycle-day text,
                            // but only when the day index is positive; otherwise it keeps
                            // string_9. Outside juveniles mode, childStatus 6 picks string_12 and
                            // any other value picks string_13.
                            if (JuvenilesAbController.getInstance().isJuvenilesModeOpen()) {
                                int periodCycle = getCurrentCycleDay();
                                if (periodCycle > 0)
                                    status = String.format(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingController_string_zhouqi), UnitTextFormatter.Companion.format(periodCycle));
                            } else
                                status = DynamicLangController.getPluginString(calendarModel.childStatus == 6 ? R.string.app_MotherHomeHeaderFlipHelper_string_12 : R.string.app_MotherHomeHeaderFlipHelper_string_13);
                            break;
                        case 3:// 排卵期
                            titleDrawable = isHome ? R.drawable.flower_pailuan_b
                                    : R.drawable.flower_pailuan;
                            textColor = SkinManager2
                                    .getInstance()
                                    .getColor(isHome ? R.color.flower_pailuan_b
                                                    : R.color.flower_pailuan);
                            status = DynamicLangController.getPluginString(R.string.app_MotherHomeHeaderFlipHelper_string_8);
                            break;
                        case 1:// 易孕期
                            titleDrawable = isHome ? R.drawable.flower_yiyun_b
                                    : R.drawable.flower_yiyun;
                            textColor = SkinManager2
                                    .getInstance()
                                    .getColor(isHome ? R.color.flower_yiyun_b
                                                    : R.color.flower_yiyun);
                            status = DynamicLangController.getPluginString(R.string.app_MotherHomeHeaderFlipHelper_string_7);
                            break;
                        // Status 2 splits on whether today lies inside a recorded period: inside
                        // one it uses the yuejing look and string_5, otherwise the yuce look and
                        // string_6.
                        case 2:
                            if (CalendarController2.getInstance().getCurrentPeriodManager().findPeriodAt(Calendar.getInstance()) != null) {
                                titleDrawable = isHome ? R.drawable.flower_yuejing_b
                                        : R.drawable.flower_yuejing;
                                textColor = SkinManager2
                                        .getInstance()
                                        .getColor(isHome ? R.color.flower_yuejing_b
                                                        : R.color.flower_yuejing);
                                status = DynamicLangController.getPluginString(R.string.app_MotherHomeHeaderFlipHelper_string_5);
                            } else {
                                titleDrawable = isHome ? R.drawable.flower_yuce_b
                                        : R.drawable.flower_yuce;
                                textColor = SkinManager2
                                        .getInstance()
                                        .getColor(isHome ? R.color.flower_yuce_b
                                                        : R.color.flower_yuce);
                                status = DynamicLangController.getPluginString(R.string.app_MotherHomeHeaderFlipHelper_string_6);
                            }
                            break;
                    }
                    float pregnancyRate = CalendarController.getInstance().getPregnancyRate();
                    FlipInfo flipInfo4 = new FlipInfo();
                    flipInfo4.startDay = titleDrawable;
                    flipInfo4.endDay = textColor;
                    // In juveniles mode the title is empty; otherwise it is string_14, then the
                    // rate formatted by DecimalFormatUtils, then a percent sign.
                    if (JuvenilesAbController.getInstance().isJuvenilesModeOpen())
                        flipInfo4.title = "";
                    else
                        flipInfo4.title = DynamicLangController.getPluginString(R.string.app_MotherHomeHeaderFlipHelper_string_14) + DecimalFormatUtils.formatFloat(pregnancyRate) + "%";
                    flipInfo4.subtitle = status;
                    flipInfo4.type = textColor;
                    // A rate of zero or less posts nothing, so the card keeps its current content.
                    // Instead, up to three times, FlowerStateController is asked to recompute the
                    // rate. After three misses no further recompute is requested until a positive
                    // rate resets the counter.
                    if (pregnancyRate > 0) {
                        retryCount = 0;
                        handler.sendMessage(handler.obtainMessage(MSG_UPDATE, flipInfo4));
                    } else if (retryCount < 3) {
                        retryCount++;
                        FlowerStateController.getInstance().calculatePregnancyRate();
                    }

                } else {
                    // Neither postpartum nor any period data: the flower_weizhi look with title
                    // string_4 and subtitle string_2.
                    FlipInfo flipInfo = new FlipInfo();
                    flipInfo.startDay = isHome ? R.drawable.flower_weizhi_b
                            : R.drawable.flower_weizhi;
                    flipInfo.endDay = SkinManager2.getInstance().getColor(
                            isHome ? R.color.flower_weizhi_b
                                    : R.color.flower_weizhi);
                    flipInfo.title = DynamicLangController.getPluginString(R.string.app_MotherHomeHeaderFlipHelper_string_4);
                    flipInfo.subtitle = DynamicLangController.getPluginString(R.string.app_MotherHomeHeaderFlipHelper_string_2);
                    flipInfo.type = SkinManager2
                            .getInstance()
                            .getColor(isHome ? R.color.flower_weizhi_b
                                            : R.color.flower_weizhi);
                    handler.sendMessage(handler
                            .obtainMessage(MSG_UPDATE, flipInfo));
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {
            }
        });

    }

    /**
     * Day index of the current cycle. Only the juveniles safe-period text uses it, and only when
     * it is above zero.
     */
    @WorkerThread
    private int getCurrentCycleDay() {
        return CalendarController2.getInstance().getCurrentPeriodManager().getDayIndex();
    }

    /**
     * Returns the days from the base calendar shifted by the day offset up to now, counted by
     * CalendarHelper.daysBetween, or 0 when there is no period data. For example, a base on the
     * 1st with offset 3 gives the 4th as the start date.
     */
    public static int getDaysAfterOffsetDate() {
        int days;
        if (CalendarController2.getInstance().getCurrentPeriodManager().hasData()) {
            int offset = CalendarController2.getInstance().getCurrentPeriodManager().getDayOffset();
            // Cloned so that adding the offset does not move the manager's own base calendar.
            Calendar calendar = (Calendar) CalendarController2.getInstance().getCurrentPeriodManager().getBaseCalendar().clone();
            calendar.add(Calendar.DAY_OF_YEAR, offset);
            days = CalendarHelper.daysBetween(calendar, Calendar.getInstance());
        } else {
            days = 0;
        }
        return days;
    }

    /**
     * Bound to the main looper so updates from the task run on the UI thread. An exception during
     * an update is printed, not passed on.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case MSG_UPDATE:
                        handleFlipMessage(msg);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Cost
    public void initView() {

        LinearLayout flipContainer = rootView.findViewById(R.id.fl_home_hua_love);
        flipLayout = (RelativeLayout) View.inflate(context, R.layout.layout_main_head_hua, null);
        nowStateView = (TextView) flipLayout.findViewById(R.id.tvHuaNowState);
        periodView = (TextView) flipLayout.findViewById(R.id.tvHuaPeriod);
        // Empties the container before adding the new card, so calling initView again replaces the
        // old card and its listener instead of stacking them.
        flipContainer.removeAllViews();
        flipContainer.addView(flipLayout);

        AnalyticsAgent.setTraceData(flipLayout, "home_flower");
        // The listener keeps a reference back to this controller for onFlipClick.
        flipLayout.setOnClickListener(new FlipClickListener(this));

        // Cached content is applied synchronously. Fresh data needs loadFlipData or a 1001 event.
        loadCachedFlip();
    }

    /**
     * Delivered on the main thread. Only code 1001 reloads the card; every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Cost
    public void onRecordEvent(CodedEvent event) {
        if (event.code == 1001)
            refreshFlip();
    }

    /**
     * Posts a 1003 CodedEvent on the default bus. This class's own subscriber does not react to
     * that code.
     */
    public void postRecordEvent() {
        EventBus.getDefault().post(new CodedEvent<Object>(1003));
    }


    /**
     * Unregisters from the bus and drops pending MSG_UPDATE messages, so a task that finishes
     * later cannot update the views. Exceptions here are printed.
     */
    public void destroy() {
        try {
            EventBus.getDefault().unregister(this);
            if (handler != null)
                handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the alt status at most once per showing in which the card was clicked, then resets the
     * flag for the next showing.
     */
    public void onHide() {
        if (clicked) {
            HomeHeaderTipHelper.logStatusAlt("34");
        }
        clicked = false;
    }
}
