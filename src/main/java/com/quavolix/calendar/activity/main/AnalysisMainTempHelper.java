/*
 * Drives the temperature card on the trends screen: findViews binds the card's views, and
 * loadTempData reads cycle or pregnancy figures plus the temperature status, then fills the texts
 * and hands the status to a callback. The status picks the ring image and text colours and feeds
 * the header title, which is rebuilt by refreshAll. A temperature event on the EventBus can also
 * push a status in directly. The eventPending flag stops a slower load from overwriting a status
 * that an event has just set.
 */
package com.quavolix.calendar.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.AnalysisBaseActivity;
import com.quavolix.calendar.activity.temp.TempAnalysisController;
import com.quavolix.calendar.activity.temp.TemperatureAnalysisOneActivity;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.model.ChartModel;
import com.quavolix.calendar.model.TempEventModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.ThreadLocalStringBuilder;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 趋势页面-体温
public class AnalysisMainTempHelper extends AnalysisMainBaseHelper implements View.OnClickListener {

    /**
     * Big number in the ring: pregnancy day count in pregnancy mode, else cycle length; replaced
     * by the no-record text when the status matches no known state.
     */
    private TextView tempValueView;
    private TextView unitView;
    private ImageView progressImage;
    private RelativeLayout containerLayout;
    /**
     * Latest status string, set either by a load result or by an event; read through
     * getTempResult, which swaps empty or error values for a fallback text.
     */
    private String tempResult;
    private TempAnalysisController tempLoader;
    private TextView hintView;
    private TextView desView;
    private TextView durationView;
    private int cycleDays;
    public double chartDuration;    // 图表上的时长
    private String durationText;
    private int pregnancyDays;  // 孕期下，怀孕的天数

    /**
     * event是否待处理，当有体温事件发生，这个设置为true
     */
    private boolean eventPending;

    /**
     * Only this constructor creates tempLoader and registers with EventBus, so unregisterEventBus
     * is the matching teardown for helpers built this way.
     */
    public AnalysisMainTempHelper(AnalysisBaseActivity activity) {
        super(activity);
        tempLoader = new TempAnalysisController();
        EventBus.getDefault().register(this);
    }

    /**
     * Sets state but neither creates tempLoader nor registers for events.
     */
    public AnalysisMainTempHelper(AnalysisBaseActivity activity, int state) {
        super(activity);
        this.state = state;
    }

    private void refreshTempViews() {
        String tempResult = getTempResult();
        boolean pregnancy = isPregnancyMode();

        // Statuses are matched by exact string equality against the controller's constants; any
        // other string, including the fallback text, lands in the final else branch.
        if (tempResult.equals(TempAnalysisController.TempAnalysisStatus.STATE_FIVE)) {
            progressImage.setImageResource(pregnancy ? R.drawable.record_img_temp_ring2_normal
                    : R.drawable.record_img_temp_ring1_normal);
            SkinManager2.getInstance().setTextColor(tempValueView, R.color.orange_bar_color);
            SkinManager2.getInstance().setTextColor(unitView, R.color.orange_bar_color);
        } else if (tempResult.equals(TempAnalysisController.TempAnalysisStatus.STATE_FOUR)) {
            progressImage.setImageResource(R.drawable.record_img_temp_ring1_ovulate);
            SkinManager2.getInstance().setTextColor(tempValueView, R.color.orange_bar_color);
            SkinManager2.getInstance().setTextColor(unitView, R.color.orange_bar_color);
        } else if (tempResult.equals(TempAnalysisController.TempAnalysisStatus.STATE_TWO)) {
            progressImage.setImageResource(pregnancy ? R.drawable.record_img_temp_ring2_abnormal
                    : R.drawable.record_img_temp_ring1_abnormal);
            SkinManager2.getInstance().setTextColor(tempValueView, R.color.red_bar_color);
            SkinManager2.getInstance().setTextColor(unitView, R.color.red_bar_color);
        } else if (tempResult.equals(TempAnalysisController.TempAnalysisStatus.STATE_THREE)) {
            progressImage.setImageResource(R.drawable.record_img_temp_ring1_gravidity);
            SkinManager2.getInstance().setTextColor(tempValueView, R.color.green_bar_color);
            SkinManager2.getInstance().setTextColor(unitView, R.color.green_bar_color);
        } else if (tempResult.equals(TempAnalysisController.TempAnalysisStatus.STATE_ONE)) {
            progressImage.setImageResource(pregnancy ? R.drawable.record_img_temp_ring2_unknown
                    : R.drawable.record_img_temp_ring1_unknown);
            SkinManager2.getInstance().setTextColor(tempValueView, R.color.green_bar_color);
            SkinManager2.getInstance().setTextColor(unitView, R.color.green_bar_color);
        } else {
            progressImage.setImageResource(pregnancy ? R.drawable.record_img_temp_ring2_none
                    : R.drawable.record_img_temp_ring1_none);
            SkinManager2.getInstance().setTextColor(tempValueView, R.color.black_b);
            tempValueView.setText(getResources().getText(R.string.no_record_score));
            unitView.setVisibility(View.GONE);
        }
    }

    private String getTempResult() {
        // An empty stored result and the literal "js_result_error" both map to the same localized
        // fallback, so callers never see either raw value.
        String tempResult = StringUtils.isEmpty(this.tempResult) ? DynamicLangController.getString(R.string.calendar_AnalysisMainTempHelper_string_7) : this.tempResult;
        return "js_result_error".equals(tempResult) ? DynamicLangController.getString(R.string.calendar_AnalysisMainTempHelper_string_7) : tempResult;
    }

    private void refreshAll() {
        refreshTempViews();
        bindHeader(getTempResult());
    }

    private void bindHeader(String tempResult) {
        helperTitle = ThreadLocalStringBuilder.getInstance().concatStrings(
                DynamicLangController.getString(R.string.calendar_AnalysisMainTempHelper_string_8), tempResult);
        View llContentView = activity.findViewById(R.id.rl_temperature_header);
        // With state 0 the header gets no listener, because clicks then go through onClick on the
        // container instead.
        View.OnClickListener listener = state == 0 ? null : new LearnMoreClickListener(this);
        initHelper(llContentView, listener);
    }

    public void loadTempData(final HelperCallback callback) {
        // The hint text depends only on whether any records exist, and is set at once, before the
        // asynchronous load returns.
        boolean data = CalendarController2.getInstance().getCurrentRecordManager().getRecordCount() > 0;
        // Clear the flag at the start of a load so that only an event arriving during this load
        // blocks its result.
        eventPending = false;
        hintView.setText(DynamicLangController.getString(data ? R.string.calendar_AnalysisMainTempHelper_string_1 : R.string.calendar_AnalysisMainTempHelper_string_2));
        DisposableManager.subscribe(new SingleValueObservable<String>() {
            @Override
            protected String startOnNext() {
                // These values are stored in fields so that onNext, which runs later, can read
                // them.
                cycleDays = CalendarController.getInstance().getChartManager().getCycleDays();
                ChartModel chartModel = CalendarController.getInstance().getChartManager().getChartModel();
                // A missing chart model gives a duration of 0 rather than failing.
                chartDuration = null == chartModel ? 0 : chartModel.getDuration();

                if (isPregnancyMode()) {
                    Calendar lastPeriodCalendar = CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyStartCalendar();
                    Calendar todayCalendar = Calendar.getInstance();
                    // Adding 1 counts the start day itself, so a difference of 13 days shows as
                    // day 14.
                    pregnancyDays = CalendarHelper.daysBetween(lastPeriodCalendar, todayCalendar) + 1;
                }

                durationText = CalendarController.getInstance().getAnalysisText();
                return tempLoader.getJsStatus();
            }
        }, new KeyedObserver<String>(getRxJavaKey(), "initTempData") {
            @Override
            public void onNext(String result) {
                if (isPregnancyMode()) {
                    setAnalyTextViewDataByHtml(desView, DynamicLangController.getString(R.string.calendar_AnalysisMainTempHelper_string_3), UnitTextFormatter.Companion.formatDays(pregnancyDays));
                    tempValueView.setText(String.valueOf(pregnancyDays));
                } else {
                    setAnalyTextViewDataByHtml(desView, DynamicLangController.getString(R.string.calendar_AnalysisMainTempHelper_string_5), UnitTextFormatter.Companion.formatDays(cycleDays));
                    tempValueView.setText(String.valueOf(cycleDays));
                }

                setAnalyTextViewDataByHtml(durationView, DynamicLangController.getString(R.string.calendar_AnalysisMainTempHelper_string_6), durationText);
                // The callback always receives the raw result, even when eventPending stops the
                // views from using it.
                if (callback != null) {
                    callback.onResult(result);
                }

                //只有当没有待处理的事件，才轮询刷新
                if (!eventPending) {
                    tempResult = result;
                    if ("js_result_error".equals(tempResult)) {
                        tempResult = DynamicLangController.getString(R.string.calendar_AnalysisMainTempHelper_string_7);
                    }
                    refreshAll();
                }
                eventPending = false;
            }
        });
    }

    /**
     * 隐藏角标
     */
    public void hideArrow() {
        // Hides the corner arrow and removes the container's top margin; the cast assumes the
        // container's parent is a LinearLayout.
        findViewById(R.id.ivTempArrow).setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
        lp.topMargin = 0;
        containerLayout.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        // Opens the detailed temperature analysis only in state 0; in other states the header's
        // learn-more listener handles taps.
        if (state == 0) {
            Logger2.infoLegacy("jkfx-twfx");
            StatisticsManager.onEvent(application, "jkfx-twfx");
            TemperatureAnalysisOneActivity.enter(application, new AnalysisCallback());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTempEventModel(TempEventModel event) {
        // Only type 18 events are used; the event's result replaces tempResult directly, with no
        // error-string mapping beyond what getTempResult applies later.
        if (event != null && event.type == 18) {
            eventPending = true;
            tempResult = event.result;
            refreshAll();
        }
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Must run before loadTempData or any refresh, since those methods use these views without
     * null checks.
     */
    public void findViews() {
        containerLayout = (RelativeLayout) findViewById(R.id.rl_temperature_container);
        unitView = (TextView) findViewById(R.id.analy_period_cicle_unit_temp);
        tempValueView = (TextView) findViewById(R.id.analy_period_cicle_temp);
        progressImage = (ImageView) findViewById(R.id.analysis_progress_temp);
        desView = (TextView) findViewById(R.id.tv_temperature_des);
        durationView = (TextView) findViewById(R.id.tvDurationTemp);
        hintView = (TextView) findViewById(R.id.tv_analysis_temp_hint);
        containerLayout.setOnClickListener(this);
    }
}
