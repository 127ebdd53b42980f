/*
 * Drives the flower card in the home header. bindView inflates the card into the parent's
 * container, shows the last cached state, and wires up clicks and exposure tracking. A CodedEvent
 * with code 1001 on the default EventBus leads to updateFlowerState, which builds a FlipInfo in a
 * TaskGroupHelper task from postpartum status, period data and pregnancy rate, then posts it to a
 * main-looper Handler. applyState copies that FlipInfo into the views, publishes the subtitle as
 * currentPhaseName and caches it for the next bind. Clicks arrive through ClickListener, and
 * onFlowerClicked picks a destination from the subtitle text being shown.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.WorkerThread;
import androidx.fragment.app.Fragment;

import app.AppContextHolder;
import app.event2.CodedEvent;
import analytics.exposure.ExposureListener;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.controller.PeriodHomeStatisticsController;
import com.velmefen.seeyou.controller.juveniles.ab.JuvenilesAbController;
import com.velmefen.seeyou.ui.activity.new_home.controller.FlowerStateController;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeModeController;
import com.velmefen.seeyou.ui.activity.new_home.helper.cache.HomeHeaderFlipCache;
import com.velmefen.seeyou.util_seeyou.DecimalFormatUtils;
import com.quavolix.calendar.activity.love.LoveAnalysisOneActivity;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarDayStateHelper;
import com.quavolix.intl.UnitTextFormatter;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import newshome.Loadable;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeHeaderFlipHelper2 extends HomeHeaderFlipHelper {
    /**
     * The header views stay null until bindView runs; applyState checks each one before use, so a
     * state that arrives earlier only reaches the cache.
     */
    private RelativeLayout headerView;

    private TextView nowStateText;

    private TextView periodText;
    /**
     * The only message code this class sends to or handles in handler.
     */
    private final static int MSG_REFRESH = 0;

    private static final String TAG = "HomeHeaderFlipController";
    private Context context;
    private final View parentView;
    /**
     * Also cast to Fragment for exposure tracking, so the object passed in is expected to be a
     * Fragment; a failed cast is caught there.
     */
    private Loadable fragmentController;

    /**
     * Registers with the default EventBus at once, so the instance receives events even before
     * bindView; unregisterEventBus must be called when the host goes away, or the bus keeps
     * holding this instance.
     */
    public HomeHeaderFlipHelper2(Context context, Loadable fragmentController, View parentView) {
        this.context = context;
        this.parentView = parentView;
        this.fragmentController = fragmentController;
        registerEventBus();
    }

    /**
     * 首页顶部花朵曝光
     */
    private void trackExposure(View flowerView) {
        // Fires once, at full visibility of the view. The listener marks the flower module as
        // shown whatever isReach is, and onInterpectExposure returns false for every exposure. Any
        // exception, such as a failed Fragment cast, is only printed.
        try {
            AnalyticsAgent.trackViewDeprecated(flowerView, ExposureEntityBuilder.newBuilder()
                    .setFragment((Fragment) fragmentController)
                    .setEventName("HomeHeaderFlipHelper_78")
                    .setOnlyOnce(true)
                    .setExposureRatio(1f)
                    .setExposureListener(new ExposureListener() {
                        @Override
                        public void onExposureCompelete(boolean isReach, String s, BiEntity biEntity) {
                            PeriodHomeStatisticsController.getInstance().showModule(PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_FLOWER);
                        }

                        @Override
                        public boolean onInterpectExposure(String s, BiEntity biEntity) {
                            return false;
                        }
                    }).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on periodText, which is only set in bindView; ClickListener is attached there too, so
     * clicks cannot arrive earlier.
     */
    final void onFlowerClicked() {
        StatisticsManager.onEvent(context, "home-flower");
        String str = periodText.getText().toString();
        // string_1 and string_2 are the subtitles updateFlowerState sets for the postpartum and
        // no-data states. Matching the shown text, or a pregnancy rate of zero or less, sends the
        // user to today's tips instead of the love analysis screen.
        if (DynamicLangController.getPluginString(R.string.app_HomeHeaderFlipHelper_string_1).equals(str) || DynamicLangController.getPluginString(R.string.app_HomeHeaderFlipHelper_string_2).equals(str) || CalendarController.getInstance().getPregnancyRate() <= 0) {
            //未知状态是进入今日建议
            HomeHeadContentHelper.startTodayTipsDefault(context.getApplicationContext(), 1);
            // With period data the click is recorded as the current module; without it, the click
            // is reported straight away.
            if (CalendarController2.getInstance().getCurrentPeriodManager().hasData()) {
                PeriodHomeStatisticsController.getInstance().setCurrentModule(PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_FLOWER);
            } else {
                PeriodHomeStatisticsController.getInstance().reportClick(PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_FLOWER);
            }
        } else if (!JuvenilesAbController.getInstance().refreshNeedShow()) {
            // Reached only when the rate is positive and the subtitle is not one of the two
            // unknown-state strings.
            LoveAnalysisOneActivity.enter(context, null);
            PeriodHomeStatisticsController.getInstance().setCurrentModule(PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_FLOWER);
        } else {
            // When refreshNeedShow is true no screen opens. A toast appears only if toasts are
            // enabled in config, but the click is still reported.
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isToastEnabled()) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.app_HomeHeaderFlipHelper_string_3));
            }
            PeriodHomeStatisticsController.getInstance().reportClick(PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_FLOWER);
        }
    }

    @WorkerThread
    private int getCycleLength() {
        // Returns the current period manager's day index, which the default status branch shows as
        // a day count when it is positive.
        return CalendarController2.getInstance().getCurrentPeriodManager().getDayIndex();
    }

    /**
     * Adds the period duration to the date from getNextDateForPregnancy and returns the signed day
     * count between that date and today, or 0 when there is no period data. For example, a next
     * date of the 10th with a 5-day duration gives the 15th, which is then compared against today.
     */
    public static int getDaysToNextPeriod() {
        int mEventValue = 0;
        if (CalendarController2.getInstance().getCurrentPeriodManager().hasData()) {
            int periodLength = CalendarController2.getInstance().getCurrentPeriodManager().getDuration();
            Calendar today = Calendar.getInstance();
            // Cloned so that add does not change the Calendar returned by the period manager.
            Calendar c = (Calendar) CalendarController2.getInstance().getCurrentPeriodManager().getNextDateForPregnancy().clone();
            c.add(Calendar.DAY_OF_YEAR, periodLength);
            mEventValue = CalendarHelper.daysBetweenSigned(c, today);
        }

        return mEventValue;
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void loadCachedState() {
        // Shows the last applied state at once, before the background refresh finishes; a null
        // cache leaves the views as they were inflated.
        HomeHeaderFlipHelper.FlipInfo flipInfo = HomeHeaderFlipCache.getInstance().getFlipInfoCache();
        if (flipInfo != null) {
            applyState(flipInfo);
        }
    }

    /**
     * Bound to the main looper so a FlipInfo built in the background task is applied to the views
     * on the UI thread; exceptions during handling are printed, not thrown.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == MSG_REFRESH) {
                    handleStateMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void handleStateMessage(Message msg) {
        // msg.obj is a FlipInfo, because every MSG_REFRESH that updateFlowerState sends carries
        // one.
        applyState((HomeHeaderFlipHelper.FlipInfo) msg.obj);
    }

    /**
     * Counts consecutive refreshes that found a pregnancy rate of zero or less; capped at 3 and
     * reset once a positive rate is seen.
     */
    private int retryCount;


    /**
     * startDay carries the background drawable resource, endDay the state text color and type the
     * period text color. Each field is applied only to a view that exists.
     */
    private void applyState(HomeHeaderFlipHelper.FlipInfo flipInfo) {
        try {
            if (null != headerView) {
                headerView.setBackgroundResource(flipInfo.startDay);
            }
            if (null != nowStateText) {
                nowStateText.setTextColor(flipInfo.endDay);
            }
            if (null != nowStateText) {
                nowStateText.setText(flipInfo.title);
            }

            if(nowStateText != null){
                // Hidden whenever refreshNeedShow is true, matching the empty rate title that
                // updateFlowerState builds for period data in that mode.
                if (JuvenilesAbController.getInstance().refreshNeedShow()){
                    nowStateText.setVisibility(View.GONE);
                }else{
                    nowStateText.setVisibility(View.VISIBLE);
                }
            }

            if (null != periodText) {
                periodText.setTextColor(flipInfo.type);
                periodText.setText(flipInfo.subtitle);
            }
            // Publishes the shown subtitle in the static currentPhaseName for other readers of
            // HomeHeaderFlipHelper.
            HomeHeaderFlipHelper.currentPhaseName = flipInfo.subtitle;
            // Cached after the views are updated so the next bindView can replay it. If anything
            // above throws, the catch clears the cache so a state that failed is not replayed.
            HomeHeaderFlipCache.getInstance().saveFlipInfoCache(flipInfo);
        } catch (Exception e) {
            e.printStackTrace();
            HomeHeaderFlipCache.getInstance().clearFlipInfoCache();
        }
    }

    private void refreshFlower() {
        updateFlowerState();
    }

    protected boolean isDarkMode() {
        // When this is true, every FlipInfo uses the _b drawable and color variants.
        return HomeModeController.Companion.getInstance().isNormalIdentifyMode();
    }

    public void postRefreshEvent() {
        // Posts code 1003; onRecordEvent here refreshes only on 1001.
        EventBus.getDefault().post(new CodedEvent<>(1003));
    }

    public void unregisterEventBus() {
        try {
            // Checked first so that repeated calls do nothing; any exception is printed.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the FlipInfo inside a TaskGroupHelper task callback. The callback never touches views
     * and passes its result only through handler.
     */
    public void updateFlowerState() {
        Logger2.debug(TAG, "开始执行首页花朵布局的时候");
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                boolean isDarkMode = isDarkMode();
                // Postpartum status is checked before period data, so it takes priority even when
                // period records exist. Before the baby's birthday the flower_huifu resources and
                // subtitle string_1 are used; otherwise the flower_weizhi resources with string_2.
                if (CalendarController2.getInstance().isPostpartumDay(Calendar.getInstance())) {
                    if (CalendarController2.getInstance().getCalendarDataManager().isBeforeBabyBirthday()) {
                        FlipInfo flipInfo = new FlipInfo();
                        flipInfo.startDay = isDarkMode ? R.drawable.flower_huifu_b : R.drawable.flower_huifu;
                        flipInfo.endDay = SkinManager2.getInstance().getColor(isDarkMode ? R.color.flower_huifu_b : R.color.flower_huifu);
                        flipInfo.title = DynamicLangController.getPluginString(R.string.app_HomeHeaderFlipHelper_string_4);
                        flipInfo.subtitle = DynamicLangController.getPluginString(R.string.app_HomeHeaderFlipHelper_string_1);
                        flipInfo.type = SkinManager2.getInstance().getColor(isDarkMode ? R.color.flower_huifu_b : R.color.flower_huifu);
                        handler.sendMessage(handler.obtainMessage(MSG_REFRESH, flipInfo));
                        return null;
                    }
                    FlipInfo flipInfo = new FlipInfo();
                    flipInfo.startDay = isDarkMode ? R.drawable.flower_weizhi_b : R.drawable.flower_weizhi;
                    flipInfo.endDay = SkinManager2.getInstance().getColor(isDarkMode ? R.color.flower_weizhi_b : R.color.flower_weizhi);
                    flipInfo.title = DynamicLangController.getPluginString(R.string.app_HomeHeaderFlipHelper_string_4);
                    flipInfo.subtitle = DynamicLangController.getPluginString(R.string.app_HomeHeaderFlipHelper_string_2);
                    flipInfo.type = SkinManager2.getInstance().getColor(isDarkMode ? R.color.flower_weizhi_b : R.color.flower_weizhi);
                    handler.sendMessage(handler.obtainMessage(MSG_REFRESH, flipInfo));
                    return null;
                }
                if (CalendarController2.getInstance().getCurrentPeriodManager().hasData()) {
                    int status;
                    String text;
                    int textColor;
                    int nowStateIcon;
                    // Each case sets the icon, a shared text color and the subtitle; status 2
                    // splits further on whether findPeriodAt finds a period that contains today.
                    CalendarModel calendarModel = CalendarDayStateHelper.getCalendarModel(Calendar.getInstance());
                    status = calendarModel.status;
                    switch (status) {
                        case 3:
                            nowStateIcon = isDarkMode ? R.drawable.flower_pailuan_b : R.drawable.flower_pailuan;
                            textColor = SkinManager2.getInstance().getColor(isDarkMode ? R.color.flower_pailuan_b : R.color.flower_pailuan);
                            text = DynamicLangController.getPluginString(R.string.app_HomeHeaderFlipHelper_string_8);
                            break;
                        case 1:
                            nowStateIcon = isDarkMode ? R.drawable.flower_yiyun_b : R.drawable.flower_yiyun;
                            textColor = SkinManager2.getInstance().getColor(isDarkMode ? R.color.flower_yiyun_b : R.color.flower_yiyun);
                            text = DynamicLangController.getPluginString(R.string.app_HomeHeaderFlipHelper_string_7);
                            break;
                        case 2:
                            PeriodManager pm = CalendarController2.getInstance().getCurrentPeriodManager();
                            if (pm.findPeriodAt(Calendar.getInstance()) != null) {
                                nowStateIcon = isDarkMode ? R.drawable.flower_yuejing_b : R.drawable.flower_yuejing;
                                textColor = SkinManager2.getInstance().getColor(isDarkMode ? R.color.flower_yuejing_b : R.color.flower_yuejing);
                                text = DynamicLangController.getPluginString(R.string.app_HomeHeaderFlipHelper_string_5);
                            } else {
                                nowStateIcon = isDarkMode ? R.drawable.flower_yuce_b : R.drawable.flower_yuce;
                                textColor = SkinManager2.getInstance().getColor(isDarkMode ? R.color.flower_yuce_b : R.color.flower_yuce);
                                text = DynamicLangController.getPluginString(R.string.app_HomeHeaderFlipHelper_string_6);
                            }
                            break;
                        // Any other status uses the flower_safe icon. With refreshNeedShow true, a
                        // positive day index replaces the subtitle with a day count: 12, for
                        // example, fills the zhouqi format with UnitTextFormatter's 12-day text.
                        // Otherwise childStatus 6 picks string_12 and any other value picks
                        // string_13.
                        default:
                            nowStateIcon = isDarkMode ? R.drawable.flower_safe_b : R.drawable.flower_safe;
                            textColor = SkinManager2.getInstance().getColor(isDarkMode ? R.color.flower_anquan_b : R.color.flower_anquan);
                            text = DynamicLangController.getPluginString(R.string.app_HomeHeaderFlipHelper_string_9);
                            if (JuvenilesAbController.getInstance().refreshNeedShow()) {
                                int periodLength = getCycleLength();
                                if (periodLength > 0) {
                                    text = String.format(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingController_string_zhouqi), UnitTextFormatter.Companion.formatDays(periodLength));
                                }
                            } else {
                                if (calendarModel.childStatus == 6) {
                                    text = DynamicLangController.getPluginString(R.string.app_HomeHeaderFlipHelper_string_12);
                                } else {
                                    text = DynamicLangController.getPluginString(R.string.app_HomeHeaderFlipHelper_string_13);
                                }
                            }
                            break;
                    }

                    // The title is empty when refreshNeedShow is true. Otherwise it is string_14,
                    // then the rate from DecimalFormatUtils, then a percent sign, so a rate of
                    // 12.5 gives string_14's text followed by the formatted 12.5 and %.
                    float rate = CalendarController.getInstance().getPregnancyRate();
                    FlipInfo flipInfo = new FlipInfo();
                    flipInfo.startDay = nowStateIcon;
                    flipInfo.endDay = textColor;

                    String title;
                    if (JuvenilesAbController.getInstance().refreshNeedShow()) {
                        title = "";
                    } else {
                        title = DynamicLangController.getPluginString(R.string.app_HomeHeaderFlipHelper_string_14) + DecimalFormatUtils.formatFloat(rate) + "%";
                    }
                    flipInfo.title = title;

                    flipInfo.subtitle = text;
                    flipInfo.type = textColor;
                    // Only a positive rate is posted. Otherwise nothing is sent and the header
                    // keeps its current state. calculatePregnancyRate is asked to recompute up to
                    // 3 times in a row; after that, refreshes with no rate do nothing until a
                    // positive rate resets the counter.
                    if (rate > 0) {
                        retryCount = 0;
                        handler.sendMessage(handler.obtainMessage(MSG_REFRESH, flipInfo));
                    } else {
                        if (retryCount < 3) {
                            retryCount++;
                            FlowerStateController.getInstance().calculatePregnancyRate();
                        }


                    }
                } else {
                    // With no period data, the flower_weizhi resources and subtitle string_2 are
                    // used, which onFlowerClicked routes to today's tips.
                    FlipInfo flipInfo = new FlipInfo();
                    flipInfo.startDay = isDarkMode ? R.drawable.flower_weizhi_b : R.drawable.flower_weizhi;
                    flipInfo.endDay = SkinManager2.getInstance().getColor(isDarkMode ? R.color.flower_weizhi_b : R.color.flower_weizhi);
                    flipInfo.title = DynamicLangController.getPluginString(R.string.app_HomeHeaderFlipHelper_string_4);
                    flipInfo.subtitle = DynamicLangController.getPluginString(R.string.app_HomeHeaderFlipHelper_string_2);
                    flipInfo.type = SkinManager2.getInstance().getColor(isDarkMode ? R.color.flower_weizhi_b : R.color.flower_weizhi);
                    handler.sendMessage(handler.obtainMessage(MSG_REFRESH, flipInfo));
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {

            }
        });
    }

    @Cost
    public void bindView() {
        // Expects parentView to contain a LinearLayout with id fl_home_hua_love; the cast fails
        // otherwise.
        ViewGroup hualoveLayout = (LinearLayout) parentView.findViewById(R.id.fl_home_hua_love);

        headerView = (RelativeLayout) View.inflate(context,
                R.layout.layout_main_head_hua, null);
        nowStateText = (TextView) headerView
                .findViewById(R.id.tvHuaNowState);
        periodText = (TextView) headerView.findViewById(R.id.tvHuaPeriod);
        // Existing children are removed so that calling bindView again replaces the header instead
        // of adding a second one.
        hualoveLayout.removeAllViews();
        hualoveLayout.addView(headerView);
        AnalyticsAgent.setTraceData(headerView, "home_flower");
        headerView.setOnClickListener(new ClickListener(this));
        // Runs after the views are assigned, since applyState skips null views.
        loadCachedState();
        trackExposure(headerView);
    }

    public void onResume() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Cost
    public void onRecordEvent(CodedEvent event) {
        // Only code 1001 triggers a refresh; other codes are ignored. The event is delivered on
        // the main thread and starts the background update.
        switch (event.code) {
            case 1001:
                refreshFlower();
                break;
        }
    }


}
