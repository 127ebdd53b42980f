/*
 * Drives the pregnancy weight analysis screen: the latest weight, the pre-pregnancy weight, the
 * gain against a recommended range, a weight curve and advice text. onCreate reads the intent and
 * binds views and handlers, then initLogic fills the header in fillCurrentWeight, builds or
 * reloads the curve in setupChart and loads advice in initHealthDevice. The two loads use
 * DisposableManager observers keyed by TAG. initLogic runs again after a weight save, on FlagPair
 * and WeightAnalysisRefreshEvent events, and on extend operation -402. fillCurrentWeight sets
 * selectedDate, hasWeightRecord and prePregnancyRecord for the text builders, the weight dialog
 * and the management bar.
 */
package com.oblatia.tools.dratevioWeight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import app.AppContextHolder;
import analytics.exposure.ExposureListener;
import language.LanguageHelper;
import app.event2.FlagPair;
import app.event2.WeightAnalysisRefreshEvent;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.activity.AnalysisBaseSensorActivity;
import com.quavolix.calendar.activity.weight.WeightRecordDateGuard;
import com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightController;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.dialog.WeightNumKeyboardDialog;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.RCVDataModel;
import com.quavolix.calendar.ovulatepaper.utils.ResultConsumer;
import com.quavolix.calendar.procotol.PregnancyCalendarStub;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.view.CustSizeAnalysisImageView;
import com.quavolix.calendar.view.WeightManagerBarView;
import com.quavolix.chartview.view.LineChartView;
import com.quavolix.intl.UnitTextFormatter;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.period.base.controller.CommendIdController;
import com.oblatia.period.base.event.CommendIdEvent;
import com.oblatia.period.base.util.ViewHelper2;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.tools.dratevioWeight.chart.ChartCallback;
import com.oblatia.tools.dratevioWeight.chart.WeightHelper;
import com.oblatia.tools.dratevioWeight.chart.WeightPickListener;
import com.oblatia.tools.dratevioWeight.utils.WeightSpanHelper;
import com.oblatia.tools.dratevioWeight.utils.DratevioWeightBiHelper;
import com.third.roundcorners.RoundTextView;

import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.Period;

@ActivityProtocol("/record/dratevioWeight")
public class PregnancyWeightAnalysisActivity extends AnalysisBaseSensorActivity
        implements View.OnClickListener {

    private static final String TAG = "PregnancyWeightAnalysisActivity";
    private boolean needsCalendarRelease = false;


    /**
     * Date of the latest weight record, cloned in fillCurrentWeight. It stays null until a dated
     * record loads, and it keeps its old value if a later load finds none. buildDaysAgoText,
     * buildPregnancyDurationText and showWeightDialog read it.
     */
    private Calendar selectedDate;
    private TextView weightUnitText;
    private RoundTextView emptyWeightButton;
    private RCVDataModel dataModel;
    private TextView healthAnalyzeText;
    private TextView emptyWriteText;
    private LineChartView lineChart;
    private TextView landscapeTipText;
    private TextView bmiTipText;
    private LinearLayout adviceContainer;
    private RelativeLayout chartHeaderLayout;
    private TextView rangeResultText;
    /**
     * True once fillCurrentWeight finds a latest record with a weight string. The management bar
     * receives it in that observer, in onResume and in the extend-operation listener.
     */
    private boolean hasWeightRecord;
    private TextView seeMoreText;
    private CustSizeAnalysisImageView seeMoreImage;
    private TextView bmiResultText;
    private WeightHelper weightChartHelper;
    private ImageView editBeforeWeightIcon;
    private TextView analysisLabel;
    private Group emptyGroup;
    private Group weightAnalysisGroup;

    private TextView dayBetweenText;
    private TextView pregnancyDaysText;
    private Group chartEmptyGroup;
    private Group weightDataGroup;
    private TextView weightText;

    private boolean showHeightPicker;
    //图表曝光是否已上报
    private boolean exposureReported;

    private float startWeight;
    private float endWeight;
    /**
     * Latest pre-pregnancy weight record. It is assigned in fillCurrentWeight's startOnNext and
     * read in its onNext, and it is null when no such record exists.
     */
    private CalendarRecordModel prePregnancyRecord;

    private WeightManagerBarView weightManagerBar;
    private CalendarRecordModel lastRecord;

    /**
     * Read by readIntentExtras. enter does not set it, so the automatic weight picker only turns
     * on for intents built elsewhere.
     */
    public static final String EXTRA_AUTO_SHOW_WEIGHT_PICKER = "AUTO_SHOW_WEIGHT_PICKER";
    private static final String EXTRA_SHOW_HEIGHT_PICK = "IS_SHOW_HEIGHT_PICK";
    private boolean autoShowWeightPicker = false;
    /**
     * Assigned in initUI and nulled at the end of onDestroy. initHealthDevice, saveWeightRecord
     * and the extend-operation listener all go through it.
     */
    private CalendarController calendarController;
    /**
     * Package-private so SeeMoreClick can read it. It is 0 until onCommendIdEvent stores a
     * successful result, and SeeMoreClick only uses it when it is positive.
     */
    int groupId;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a caller start this from a non-activity context. The height-pick
     * flag is read into showHeightPicker in initUI; EXTRA_AUTO_SHOW_WEIGHT_PICKER is not set here.
     */
    public static void enter(Context context, boolean isShowHeightPick) {
        Intent intent = new Intent();
        intent.setClass(context, PregnancyWeightAnalysisActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_SHOW_HEIGHT_PICK, isShowHeightPick);
        context.startActivity(intent);
    }

    private void readIntentExtras(Intent intent) {
        // A missing extra reads as false, so the picker only opens by itself when a caller asked
        // for it.
        autoShowWeightPicker = intent.getBooleanExtra(EXTRA_AUTO_SHOW_WEIGHT_PICKER, false);
    }

    /**
     * Reload entry point shared by onCreate, the save path, the event subscribers, the
     * extend-operation listener and WeightPicked, which is why it is package-private. The steps
     * run in order, and an exception from one is printed and skips the rest; a failing commend-id
     * request, for instance, leaves the chart and advice unrefreshed.
     */
    final void initLogic() {
        try {
            // 1. 填充当前体重等基础信息
            fillCurrentWeight();

            // 2. 获取当前模式
            int type = CalendarController2.getInstance().getCycleManager().getMode();
            // groupId, which SeeMoreClick uses, is filled by onCommendIdEvent from CommendIdEvent
            // results.
            CommendIdController.getInstance().requestCommendId(2, type);

            // 3. 获取并填充曲线数据与分析信息
            refreshChart();

            initHealthDevice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isHaveData() {
        // Returns false for a null model, null values or an empty array; only a model with at
        // least one value counts as data.
        return dataModel != null && dataModel.values != null && dataModel.values.length > 0;
    }

    // ==================== BI 上报相关 ====================

    private void recordExposureStats() {
        // 空记录 BI 上报
        AnalyticsAgent.trackViewDeprecated(emptyWeightButton, ExposureEntityBuilder.newBuilder().setActivity(this)
                .setExposureKey("record_weight_empty_bi_record" + Math.random()).setExposureRatio(1.0f).setCheckVisible(true).setExposureListener(new ExposureListener() {

                    // Called once emptyWeightButton meets the builder's full visibility ratio of
                    // 1.0 with visibility checked. The exposure report sends 1 first, where the
                    // matching click handler sends 2. The random suffix on each exposure key keeps
                    // keys from repeating across registrations.
                    @Override
                    public void onExposureCompelete(boolean isComplete, String standTime, BiEntity biEntity) {
                        // 曝光上报
                        DratevioWeightBiHelper.INSTANCE.reportWeightRecord(1, 4L, null, null, null, 7);

                    }

                    @Override
                    public boolean onInterpectExposure(String standTime, BiEntity biEntity) {
                        return false;
                    }
                }).build());

        // 空记录 BI 上报
        AnalyticsAgent.trackViewDeprecated(emptyWriteText, ExposureEntityBuilder.newBuilder().setActivity(this)
                .setExposureKey("record_weightAndHeight_empty_bi_record" + Math.random()).setExposureRatio(1.0f).setCheckVisible(true).setExposureListener(new ExposureListener() {

                    // emptyWriteText and editBeforeWeightIcon send identical exposure arguments,
                    // so their reports carry the same values.
                    @Override
                    public void onExposureCompelete(boolean isComplete, String standTime, BiEntity biEntity) {
                        // 曝光上报
                        DratevioWeightBiHelper.INSTANCE.reportWeightRecord(1, 305L, null, null, null, 7);

                    }

                    @Override
                    public boolean onInterpectExposure(String standTime, BiEntity biEntity) {
                        return false;
                    }
                }).build());

        // 孕前编辑 item BI 上报
        AnalyticsAgent.trackViewDeprecated(editBeforeWeightIcon, ExposureEntityBuilder.newBuilder().setActivity(this)
                .setExposureKey("record_pregnancy_before_bi_record" + Math.random()).setExposureRatio(1.0f).setCheckVisible(true).setExposureListener(new ExposureListener() {

                    @Override
                    public void onExposureCompelete(boolean isComplete, String standTime, BiEntity biEntity) {
                        // 曝光上报
                        DratevioWeightBiHelper.INSTANCE.reportWeightRecord(1, 305L, null, null, null, 7);

                    }

                    @Override
                    public boolean onInterpectExposure(String standTime, BiEntity biEntity) {
                        return false;
                    }
                }).build());
    }

    // ==================== 体重数据填充 ====================

    private void fillCurrentWeight() {
        // startOnNext loads the latest record and the pre-pregnancy record. onNext then fills the
        // header, the analysis block and the management bar, and finally posts the auto-picker
        // check.
        DisposableManager.subscribe(new SingleValueObservable<CalendarRecordModel>() {
            @Override
            protected CalendarRecordModel startOnNext() {
                // 获取体重记录
                CalendarRecordModel record = CalendarController2
                        .getInstance()
                        .getCurrentRecordManager()
                        .getLatestWeightRecord();

                // 如果没有记录，返回空对象
                if (record == null) {
                    // An empty model stands in for a missing record so that onNext always receives
                    // an object. onNext maps it back to null because it has no calendar.
                    record = new CalendarRecordModel();
                }

                // 获取孕前记录
                prePregnancyRecord = CalendarController.getInstance().getWeightManager().getLatestWeightRecord();

                return record;
            }
        }, new KeyedObserver<CalendarRecordModel>(TAG, "fillCurrentWeight") {
            @Override
            public void onNext(CalendarRecordModel record) {
                // 无效数据不处理
                if (record.getmCalendar() == null) {
                    record = null;
                }

                // 更新当前选中日期
                if (record != null && record.getmCalendar() != null) {
                    // Cloned so that selectedDate does not share a Calendar object with the
                    // record.
                    selectedDate = (Calendar) record.getmCalendar().clone();
                }

                // Made visible on every load to undo a previous empty state; the empty branch
                // below hides the unit again.
                weightUnitText.setVisibility(View.VISIBLE);
                analysisLabel.setVisibility(View.VISIBLE);
                weightText.setTextColor(SkinManager2.getInstance().getColor(R.color.red_b));

                // 显示体重数据
                if (record != null && !TextUtils.isEmpty(record.getmWeight())) {
                    weightUnitText.setVisibility(View.VISIBLE);
                    weightText.setText(CalendarHelper.formatWeightText(record.getmWeight()));

                    // Only set when a pre-pregnancy weight exists; otherwise bmiTipText keeps what
                    // it showed before. The Chinese text leaves out the space before the number.
                    if (prePregnancyRecord != null && !TextUtils.isEmpty(prePregnancyRecord.getmWeight())) {
                        if (LanguageHelper.isChinese()) {
                            bmiTipText.setText(DynamicLangController.getString(R.string.yw_yun_qian_weight)
                                    + CalendarHelper.formatWeightText(prePregnancyRecord.getmWeight()) + "kg");
                        } else {
                            bmiTipText.setText(DynamicLangController.getString(R.string.yw_yun_qian_weight)
                                    + " " + CalendarHelper.formatWeightText(prePregnancyRecord.getmWeight()) + "kg");
                        }
                    }

                    hasWeightRecord = true;
                    // Both builders read selectedDate, which the block above has just set from
                    // this record.
                    dayBetweenText.setText(buildDaysAgoText());
                    pregnancyDaysText.setText(buildPregnancyDurationText());
                    weightDataGroup.setVisibility(View.VISIBLE);

                } else {
                    // 显示空状态
                    weightUnitText.setVisibility(View.GONE);
                    weightText.setText(DynamicLangController.getString(R.string.calendar_PregnancyWeightAnalysisActivity_string_2));
                    hasWeightRecord = false;
                    weightDataGroup.setVisibility(View.GONE);
                }

                // 更新体重管理条
                weightManagerBar.refresh(hasWeightRecord);

                // 计算并显示体重增长与推荐范围
                float height = CalendarController2.getInstance().getConfigProvider().getUserHeight();
                // The analysis needs a pre-pregnancy weight, a positive user height and a current
                // weight. If any one of them is missing, emptyGroup is shown instead.
                if (prePregnancyRecord != null && !TextUtils.isEmpty(prePregnancyRecord.getmWeight())
                        && height > 0f && record != null && !TextUtils.isEmpty(record.getmWeight())) {

                    weightAnalysisGroup.setVisibility(View.VISIBLE);
                    analysisLabel.setVisibility(View.VISIBLE);
                    emptyGroup.setVisibility(View.GONE);
                    // range[0] and range[1] act as the lower and upper bounds below and are
                    // displayed as, for example, 55-60kg.
                    float[] range = CalendarController.getInstance().getWeightManager().getWeightRange();

                    rangeResultText.setText(CalendarHelper.formatWeightValue(range[0]) + "-" + CalendarHelper.formatWeightValue(range[1]) + "kg");
                    try {
                        // Despite its name, bmi holds the weight gain rounded to two decimals. For
                        // example, 62.346 - 55 = 7.346; times 100 is 734.6, which rounds to 735
                        // and divides back to 7.35. A weight that does not parse throws here,
                        // after the range text has already been set.
                        float bmi = Math.round((Float.parseFloat(record.getmWeight()) - Float.parseFloat(prePregnancyRecord.getmWeight())) * 100f) / 100f;

                        // Zero and positive gains get a plus sign; negative values keep their own
                        // minus, for example -1.2kg.
                        bmiResultText.setText((bmi >= 0 ? "+" : "") + (CalendarHelper.formatWeightValue(bmi) + "kg"));

                        // The label compares the current weight, not the gain, with the range.
                        // With 55-60, a weight of 54.9 is small, 62.3 is big and 58 is normal.
                        if (Float.parseFloat(record.getmWeight()) < range[0]) {
                            analysisLabel.setText(R.string.weight_analysis_small);
                            analysisLabel.setBackgroundColor(SkinManager2.getInstance().getColor(R.color.color_4794FF));

                        } else if (Float.parseFloat(record.getmWeight()) > range[1]) {
                            analysisLabel.setText(R.string.weight_analysis_big);
                            analysisLabel.setBackgroundColor(SkinManager2.getInstance().getColor(R.color.color_FAA700));
                        } else {
                            analysisLabel.setText(R.string.weight_analysis_normal);
                            analysisLabel.setBackgroundColor(SkinManager2.getInstance().getColor(R.color.color_00CD9A));

                        }

                    } catch (Exception e) {
                        // After a parse failure, the gain text and the label keep their values
                        // from the previous load.
                        e.printStackTrace();
                    }
                } else {
                    weightAnalysisGroup.setVisibility(View.GONE);
                    analysisLabel.setVisibility(View.GONE);
                    emptyGroup.setVisibility(View.VISIBLE);
                }

                // Posted so the auto-picker check runs only after this callback has finished
                // updating the views.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        autoShowPickerIfNeeded();
                    }
                });
            }
        });
    }

    // ==================== 图表相关 ====================

    private void refreshChart() {
        // 设置图表
        setupChart();
    }

    /**
     * The first call builds WeightHelper with its callbacks and initialises it on lineChart. Later
     * calls only reload, so the callbacks are registered once per activity.
     */
    private void setupChart() {
        // 初始化曲线图
        if (weightChartHelper == null) {
            weightChartHelper = new WeightHelper(new ResultConsumer<Boolean>() {
                @Override
                public void accept(Boolean result) {
                    // false shows the curve and the landscape hint. true shows the empty
                    // placeholder and makes the chart INVISIBLE, which keeps its layout space. In
                    // both cases the loading view from initUI is hidden.
                    if (!result) {
                        landscapeTipText.setVisibility(View.VISIBLE);
                        chartEmptyGroup.setVisibility(View.GONE);
                        lineChart.setVisibility(View.VISIBLE);
                    } else {
                        landscapeTipText.setVisibility(View.GONE);
                        chartEmptyGroup.setVisibility(View.VISIBLE);
                        lineChart.setVisibility(View.INVISIBLE);
                    }

                    hideLoadingView();
                }
            });

            weightChartHelper.setClickListener(new ChartCallback() {
                @Override
                public void onReset() {

                }

                @Override
                public void onBoundsChanged(int left, int top, int right, int bottom) {

                }

                @Override
                public void onDateSelected(@NonNull Calendar date) {
                    // exposureReported is never reset, so only the first date selection in the
                    // activity's life is reported, however often the chart reloads.
                    if (exposureReported == false) {
                        DratevioWeightBiHelper.INSTANCE.reportWeightRecord(1, 4L, null, null, null, 7);
                        exposureReported = true;
                    }
                }

                @Override
                public void onDateScrolled(@NonNull Calendar date) {
                    // Unlike selection, every scroll sends a report.
                    DratevioWeightBiHelper.INSTANCE.reportWeightRecord(2, 4L, null, null, null, 7);

                }
            });

            weightChartHelper.setResultListener(new WeightPickListener() {
                @Override
                public void onWeightPicked(@NonNull Calendar date, @NonNull String value) {
                    // Picks made in the chart only send a report; unlike WeightPicked, this does
                    // not call initLogic.
                    DratevioWeightBiHelper.INSTANCE.reportWeightRecord(3, 4L, date, value, null, 7);
                }
            });

            weightChartHelper.init(this, lineChart, 2);
        } else {
            weightChartHelper.reload();
        }

    }

    /**
     * Only reached through the public setViewsVisibly, and it toggles the chart header and the
     * line chart together.
     */
    private void setContentVisibility(int visibility) {
        chartHeaderLayout.setVisibility(visibility);
        lineChart.setVisibility(visibility);
    }

    /**
     * Names the largest non-zero unit of the period from selectedDate to now. 1 year 3 months
     * gives years; 2 months 20 days gives months; 10 days gives 10/7 = 1 week; 5 days gives days;
     * anything under a day gives today. selectedDate must be set, which fillCurrentWeight ensures
     * before calling this.
     */
    private String buildDaysAgoText() {
        String label;
        Period interval = DateUtil.periodBetweenDateTimes(selectedDate, Calendar.getInstance());

        if (interval.getYears() > 0) {
            if (LanguageHelper.isChinese()) {
                // The Chinese form joins the year count and unit with no space; other languages
                // put a space between them.
                label = DynamicLangController.formatString(R.string.weight_days_ago, interval.getYears() + DynamicLangController.getString(R.string
                        .calendar_HomeDateDialog_string_2));
            } else {
                label = DynamicLangController.formatString(R.string.weight_days_ago, interval.getYears() + " " + DynamicLangController.getString(R.string
                        .calendar_HomeDateDialog_string_2));
            }

        } else if (interval.getMonths() > 0) {
            label = DynamicLangController.formatString(R.string.weight_days_ago, UnitTextFormatter.Companion.formatMonths(interval.getMonths()));

        } else if (interval.getDays() >= 7) {
            label = DynamicLangController.formatString(R.string.weight_days_ago, UnitTextFormatter.Companion.formatWeeks(interval.getDays() / 7));

        } else if (interval.getDays() > 0) {
            label = DynamicLangController.formatString(R.string.weight_days_ago, UnitTextFormatter.Companion.formatDays(interval.getDays()));
        } else {
            label = DynamicLangController.getString(R.string.today);
        }
        return label;
    }

    /**
     * Returns an empty string when selectedDate is on or before the pregnancy start; otherwise it
     * returns the week and day in brackets. Week 12 day 0 gives weeks alone in every language.
     * Week 12 day 3 gives weeks and days, with a prefix in Chinese and a space otherwise. Week 0
     * day 3 gives only days outside Chinese, while Chinese still prints the prefix, week 0 and the
     * days.
     */
    private String buildPregnancyDurationText() {
        int diffDays = DateUtils.daysBetween(CalendarController2.getInstance().getCurrentPregnancyManager().getCurrentStartDate(), selectedDate);
        if (diffDays <= 0) {
            return "";
        }
        int[] result = CalendarController2.getInstance().getCurrentPregnancyManager().getWeekAndDayAt(selectedDate);
        int week = result[0];
        int day = result[1];
        String text = "";
        if (week == 0) {
            if (LanguageHelper.isChinese()) {
                text += DynamicLangController.getString(R.string.weight_analysis_day_head) +
                        UnitTextFormatter.Companion.formatWeeks(week) + UnitTextFormatter.Companion.formatDays(day);
            } else {
                text += UnitTextFormatter.Companion.formatDays(day);
            }
        } else {
            if (day == 0) {
                text += UnitTextFormatter.Companion.formatWeeks(week);
            } else {
                if (LanguageHelper.isChinese()) {
                    text += DynamicLangController.getString(R.string.weight_analysis_day_head) +
                            UnitTextFormatter.Companion.formatWeeks(week) + UnitTextFormatter.Companion.formatDays(day);
                } else {
                    text += UnitTextFormatter.Companion.formatWeeks(week) + " " + UnitTextFormatter.Companion.formatDays(day);
                }
            }
        }
        return "(" + text + ")";
    }

    // ==================== 点击事件 ====================

    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Fills ajc$tjp_0, the descriptor onClick needs, when the class loads; ajc$preClinit is
        // defined at the end of the class.
        ajc$preClinit();
    }

    @Override
    public void onClick(View view) {
        try {
            // Serves chartHeaderLayout, the only view that setListener points at the activity
            // itself. The call goes through ActivityE0Invoker to AspectJFix's aroundOnClick.
            AspectJFix.aspectOf().aroundOnClick(new ActivityE0Invoker(new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // 织入后的 onClick 方法体，无操作
    static final void onClickAdvice(PregnancyWeightAnalysisActivity pregnancyWeightAnalysisActivity, View v1, JoinPoint joinPoint) {
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The return type lets onClick write throw rethrow(th), so the catch block ends in a throw
        // statement. The inferred T lets checked throwables leave unwrapped.
        throw (T) thrown;
    }

    /**
     * 打开横屏图表页
     */
    @Override
    public void doIntent() {
        // super.doIntent runs first. The intent then carries dataModel under the key dataModel and
        // adds FLAG_ACTIVITY_NEW_TASK. LandscapeTipClick calls this method.
        super.doIntent();
        Intent intent = new Intent(this, PregnancyWeightAnalysisLandscapeActivity.class);
        intent.putExtra("dataModel", dataModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    // ==================== 生命周期方法 ====================

    private ExtendOperationListener extendOperationListener = new ExtendOperationListener() {
        @Override
        public void excuteExtendOperation(int flag, Object object) {
            // Flag -402 clears the weight manager's cache before a full reload. Every flag,
            // including -402, then refreshes the management bar with the current hasWeightRecord.
            if (flag == -402) {
                calendarController.getWeightManager().clearCache();
                initLogic();
            }
            weightManagerBar.refresh(hasWeightRecord);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewHelper2.makeWindowTransparent(this);

        // Paired with removeListener in onDestroy.
        ExtendOperationDispatcher.getInstance().addListener(extendOperationListener);

        // Read before initLogic so that autoShowWeightPicker is already set when fillCurrentWeight
        // posts autoShowPickerIfNeeded.
        readIntentExtras(getIntent());
        // Must come before initLogic and recordExposureStats, because both use views and
        // calendarController that initUI binds and assigns.
        initUI();

        // 初始化业务逻辑
        initLogic();

        // 记录曝光 BI
        recordExposureStats();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the stored hasWeightRecord, which is still false if fillCurrentWeight's observer
        // has not run yet.
        if (weightManagerBar != null) {
            weightManagerBar.onPermissionResult(hasWeightRecord);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes everything registered under TAG, the key used by all three KeyedObservers in
        // this class.
        DisposableManager.getInstance().dispose(TAG);

        // Any exception in this block is printed and skips the remaining teardown steps.
        try {
            calendarController.getWeightManager().clearCache();

            // 取消监听外部回调
            ExtendOperationDispatcher.getInstance().removeListener(extendOperationListener);

            if (needsCalendarRelease) {
                CalendarController2.getInstance().getCurrentRecordManager().clearCache();
            }

            // release runs before the two listener fields are cleared, and the field itself is
            // nulled last.
            calendarController.release();
            calendarController.getRecordHelper().listener = null;
            calendarController.getAnalysisHelper().listener = null;


            calendarController = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommendIdEvent(CommendIdEvent event) {
        try {
            // Only successful events change groupId; a failed one leaves the previous value, or 0
            // if none has arrived.
            if (event.isSuccess) {
                groupId = event.data.getId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeightChangeEvent(FlagPair flagPair) {
        // Any FlagPair triggers a full reload. That includes the one showWeightPicker posts after
        // a save, which has already called initLogic through onWeightSaved.
        initLogic();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeightAnalysisReFreshEvent(WeightAnalysisRefreshEvent event) {
        // A refresh event triggers the same full reload.
        initLogic();
    }

    /**
     * Opened from the title bar's right text. It logs two statistics events before starting the
     * record list activity.
     */
    private void openRecordPage(View view) {
        // 统计：记录入口点击
        StatisticsManager.onEvent(this, "tzfx-syjl");
        EventReporter.getInstance().recordStatistic(this, "jkfx-syjl", -323, DynamicLangController.getString(R.string.calendar_PregnancyWeightAnalysisActivity_string_9));
        PregnancyWeightAnalysisRecordActivity.enter(this);
    }


    /**
     * 显示体重输入弹窗
     */
    private void showWeightDialog(final int shareEntrance) {
        // startOnNext loads the record at selectedDate and today's record, creating today's if
        // needed. onNext opens the picker for today's record, prefilled from the selectedDate
        // record when one exists.
        DisposableManager.subscribe(new SingleValueObservable<CalendarRecordModel[]>() {
            @Override
            protected CalendarRecordModel[] startOnNext() {
                // 获取指定日期的体重记录
                CalendarRecordModel dateRecord = CalendarController2
                        .getInstance()
                        .getCurrentRecordManager()
                        .getRecord(selectedDate);
                //获取当天体重
                CalendarRecordModel todayRecord = CalendarController2
                        .getInstance()
                        .getCurrentRecordManager()
                        .getOrCreateRecord(Calendar.getInstance());

                return new CalendarRecordModel[]{dateRecord, todayRecord};
            }
        }, new KeyedObserver<CalendarRecordModel[]>(TAG, "showWeightDialog") {
            @Override
            public void onNext(CalendarRecordModel[] models) {
                Logger2.log(TAG, "=== models === " + models.length);
                String title = DynamicLangController.getString(R.string.today);
                CalendarRecordModel todayRecord = models[1];

                // 准备默认体重
                String[] defaultWeight = new String[2];
                // Returns without a dialog when today's record is missing or WeightRecordDateGuard
                // rejects its date.
                if (todayRecord == null || !WeightRecordDateGuard.getInstance().checkDate(todayRecord.getCalendar(), "TodayWeight")) {
                    return;
                }

                // Both branches open the same picker and differ only in the defaults; when
                // selectedDate has no record, the defaults are an empty two-element array.
                if (models[0] != null) {
                    defaultWeight = models[0].getWeight();
                    showWeightPicker(title, todayRecord, defaultWeight, shareEntrance);
                } else {
                    showWeightPicker(title, todayRecord, defaultWeight, shareEntrance);
                }
            }
        });
    }

    /**
     * 显示体重选择器
     */
    private void showWeightPicker(String title, final CalendarRecordModel record, String[] defaultWeight, final int posi) {
        // The dialog edits the given record. On confirm it saves the record, reloads the advice
        // and the screen, reports the weight, posts FlagPair and notifies two controllers. Cancel
        // does nothing, and clear only asks PregnancyCalendarStub to refresh weight.
        final WeightNumKeyboardDialog keyboardDialog = new WeightNumKeyboardDialog(
                this, defaultWeight, 2);

        keyboardDialog.setButtonTexts(
                DynamicLangController.getString(R.string.calendar_PregnancyWeightAnalysisActivity_string_12),
                DynamicLangController.getString(R.string.calendar_PregnancyWeightAnalysisActivity_string_13)
        );
        keyboardDialog.setDialogTitle(title);
        keyboardDialog.initView();
        keyboardDialog.setResultListener(new WeightNumKeyboardDialog.WeightResultListener() {
            @Override
            public void OnResult(String integerPart, String decimalPart) {
                record.setWeight(integerPart, decimalPart);
                //保存体重记录
                saveWeightRecord(record);

                initHealthDevice();

                // The weight string joins both parts with a dot, so 58 and 5 give 58.5. posi is
                // passed on unchanged.
                onWeightSaved(integerPart + "." + decimalPart, posi);

                //收录体重操作事件ID=4
                DratevioWeightBiHelper.INSTANCE.reportWeightRecord(3, 4L, selectedDate, integerPart + "." + decimalPart, null, 7);

                EventBus.getDefault().post(new FlagPair(null));
                CalendarController.getInstance().refreshLoveOnRecord(record);


                PregnancyWeightController.getInstance().notifyWeightSaved(PregnancyWeightAnalysisActivity.this);
            }

            @Override
            public void OnCancle() {
            }

            @Override
            public void OnClear() {
                // Clear does not change record; only the refresh request is sent.
                ProtocolInterpreter.getDefault().create(PregnancyCalendarStub.class).refreshWeight();
            }
        });
        keyboardDialog.show();
    }

    /**
     * 异步保存体重记录
     */
    private void saveWeightRecord(final CalendarRecordModel record) {
        // onExcute writes the record through the current record manager. onFinish then clears the
        // record-changed flag and the weight manager's cache.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                CalendarController2.getInstance().getCurrentRecordManager().updateRecord(record);
                return null;
            }

            @Override
            public void onFinish(Object o) {
                CalendarController2.getInstance().setRecordChanged(false);
                calendarController.getWeightManager().clearCache();

            }
        });
    }

    private void initUI() {
        // The loading view shown here is hidden later by WeightHelper's result callback in
        // setupChart.
        initLoadingView();

        calendarController = CalendarController.getInstance();

        // ========== 初始化标题栏 ==========
        titleBarCommon.setTitle(R.string.body_weight_anlysis);
        titleBarCommon.setRightText(DynamicLangController.getString(R.string.Seeyou_Mine_layout_msg_pop_menu_string_1));
        // Back uses onBackPressed, and the right text opens the record list through
        // openRecordPage.
        titleBarCommon.setLeftClickListener(v1 -> onBackClick(v1));
        titleBarCommon.setRightClickListener(v1 -> openRecordPage(v1));

        // ========== 图表相关 ==========
        lineChart = (LineChartView) this.findViewById(R.id.line_chartview);
        chartHeaderLayout = (RelativeLayout) this.findViewById(R.id.rl_chart_header);

        //个性化建议
        adviceContainer = findViewById(R.id.llAdviceContainer);
        healthAnalyzeText = findViewById(R.id.tv_health_analyze);

        showHeightPicker = this.getIntent().getBooleanExtra(EXTRA_SHOW_HEIGHT_PICK, false);
        weightManagerBar = findViewById(R.id.analy_weightmanager_bar);

        bindViews();
        setListener();
    }

    private void onBackClick(View v1) {
        this.onBackPressed();
    }

    /**
     * One-shot: the flag is cleared before the check, so reloads after the first never reopen the
     * picker. The dialog opens only when today's record has a null weight, and it passes 0 as the
     * entrance value.
     */
    private void autoShowPickerIfNeeded() {
        if (!autoShowWeightPicker) {
            return;
        }
        autoShowWeightPicker = false;
        CalendarRecordModel todayRecord = CalendarController2
                .getInstance()
                .getCurrentRecordManager()
                .getOrCreateRecord(Calendar.getInstance());
        if (todayRecord == null || todayRecord.getmWeight() == null) {
            showWeightDialog(0);
        }
    }

    /**
     * 体重保存后处理
     */
    private void onWeightSaved(String weightValue, int posi) {
        initLogic();

    }

    /**
     * 设置图表区域的可见性
     */
    public void setViewsVisibly(int visibility) {
        // Public entry to setContentVisibility, which shows or hides the chart header and the line
        // chart together.
        setContentVisibility(visibility);
    }

    // ==================== UI 绑定与监听 ====================

    private void bindViews() {
        // Runs from initUI before setListener and before initLogic, so the views that the
        // observers touch are bound first.
        weightText = this.findViewById(R.id.analy_weight_tv);
        weightUnitText = this.findViewById(R.id.analy_weight_kg_tv);
        bmiTipText = this.findViewById(R.id.analy_bmi_tip_tv);
        bmiResultText = this.findViewById(R.id.analy_bmi_result_tv);
        seeMoreText = findViewById(R.id.seeMore_tv);
        seeMoreImage = findViewById(R.id.seeMore_iv);
        editBeforeWeightIcon = findViewById(R.id.iv_edit_before_weight_offset);


        landscapeTipText = findViewById(R.id.weight_analysis_land_tv);
        analysisLabel = findViewById(R.id.tv_analysis_label);

        rangeResultText = this.findViewById(R.id.analy_fanwei_result_tv);
        weightAnalysisGroup = findViewById(R.id.group_weight_analysis);
        emptyGroup = findViewById(R.id.group_empty);
        emptyWriteText = findViewById(R.id.tv_empty_write);
        dayBetweenText = findViewById(R.id.tv_day_between);
        pregnancyDaysText = findViewById(R.id.tv_day_yunyu);  //孕周信息
        chartEmptyGroup = findViewById(R.id.group_tubiao_empty);  //图表控件替换图
        emptyWeightButton = findViewById(R.id.rtv_empty_weight);
        weightDataGroup = findViewById(R.id.group_weight_data);
    }

    private void setListener() {
        // Each handler class keeps this activity, while the chart header uses the activity's own
        // onClick.
        landscapeTipText.setOnClickListener(new PregnancyWeightAnalysisActivity$LandscapeTipClick(this));
        chartHeaderLayout.setOnClickListener(this);

        seeMoreImage.setOnClickListener(new PregnancyWeightAnalysisActivity$SeeMoreClick(this));

        editBeforeWeightIcon.setOnClickListener(new PregnancyWeightAnalysisActivity$EditBeforeWeightClick(this));

        emptyWeightButton.setOnClickListener(new PregnancyWeightAnalysisActivity$EmptyWeightClick(this));

        emptyWriteText.setOnClickListener(new PregnancyWeightAnalysisActivity$EmptyWriteClick(this));
    }

    /**
     * 初始化健康解析
     */
    private void initHealthDevice() {
        // A null or empty suggestion hides the advice block. Otherwise the text gets marker spans
        // sized to the text view's line height.
        DisposableManager.subscribe(new SingleValueObservable<SpannableStringBuilder>() {
            @Override
            protected SpannableStringBuilder startOnNext() {
                SpannableStringBuilder spannableStringBuilder = calendarController
                        .getWeightManager().getWeightSuggestion();
                return spannableStringBuilder;
            }
        }, new KeyedObserver<SpannableStringBuilder>(TAG, "initHealthDevice") {
            @Override
            public void onNext(SpannableStringBuilder result) {
                if (TextUtils.isEmpty(result)) {
                    adviceContainer.setVisibility(View.GONE);
                } else {
                    adviceContainer.setVisibility(View.VISIBLE);
                    healthAnalyzeText.setText(WeightSpanHelper.INSTANCE.applyMarkerSpans(result, healthAnalyzeText.getLineHeight()));

                }
            }
        });
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.activity_pregnancy_weight_analysis;
    }

    @Override
    public void disableCover(LinearLayout ly) {
        super.disableCover(ly);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PregnancyWeightAnalysisActivity.java", PregnancyWeightAnalysisActivity.class);
        // Describes the execution of the activity's own onClick, the one that chartHeaderLayout
        // triggers.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.tools.dratevioWeight.PregnancyWeightAnalysisActivity", "android.view.View", "view", "", "void"), 657);
    }

}
