/*
 * Shows the result of a weight assessment: plan dates, current and target weight, a recommended
 * daily intake or the achieved change, a weight chart and the BMI. onCreate reads the plan and
 * caller source from the intent and binds views. loadData then fetches records, and the current
 * plan if none was passed, on a background task and hands over to onDataLoaded, which fills the
 * page through refreshViews. The fields plan, records, recordsCopy and latestRecord are written in
 * that task and read when it finishes, so refreshViews must only run after it. Clicks go through
 * the click aspect into onViewClicked, which opens food logging or a new assessment.
 */
package com.quavolix.calendar.reduce.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.RecordLoadController;
import com.quavolix.calendar.http.ToolStatistics;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.reduce.addfood.activity.AddFoodHomeActivity;
import com.quavolix.calendar.reduce.builder.ReduceChartBuilder;
import com.quavolix.calendar.reduce.controller.ReducePlanController;
import com.quavolix.calendar.reduce.model.ReducePlanModel;
import com.quavolix.calendar.reduce.util.ReducePlanUtils;
import com.quavolix.calendar.reduce.widget.BmiView;
import com.quavolix.calendar.reduce.widget.PlanChooseView;
import com.quavolix.calendar.util.BmiUtil;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarListSorter;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.quavolix.chartview.meet.QuavolixReduceWeightView;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 评估结果页
 */
public class EvaluationResultActivity extends TorneViaActivity implements View.OnClickListener {

    private static final String TAG = "EvaluationResultActivity";

    /**
     * Intent extra holding the serialized ReducePlanModel; when it is absent the page loads the
     * current plan itself.
     */
    private static final String PLAN_DATA_KEY = "reduce_plan_data_key";

    /**
     * 来自评估流程
     */
    public static final int FROM_EVALUATION = 1;

    /**
     * 来自饮食添加首页
     */
    public static final int FROM_ADD_FOO_HOME = 2;

    /**
     * Intent extra for the caller source, either FROM_EVALUATION or FROM_ADD_FOO_HOME; when it is
     * missing the page uses FROM_EVALUATION.
     */
    public static final String FROM_KEY = "FROM_DATA";

    private RelativeLayout planTimeLayout;
    private TextView planTimeText;
    private TextView intakeHintText;
    private TextView recommendedIntakeText;
    private TextView currentWeightText;
    private TextView targetWeightText;
    private TextView bmiText;
    private TextView bmiHintText;
    private TextView recordEatButton;
    private TextView againEvaluationButton;
    private LoadingView loadingView;
    private BmiView bmiView;
    private QuavolixReduceWeightView weightChart;
    private ScrollView scrollView;

    private ReducePlanModel plan;
    /**
     * Records in the order RecordLoadController returns them; the first entry supplies the weight
     * for the intake calculation and the BMI.
     */
    private List<CalendarRecordModel> records = new ArrayList<>();
    /**
     * Holds the same records sorted by CalendarListSorter for the chart, kept as a separate list
     * so sorting does not change which record is first in records.
     */
    private List<CalendarRecordModel> recordsCopy = new ArrayList<>();
    /**
     * Record found between the plan's start and end days, searched only for an expired gain or
     * loss plan; it stays null for keep plans, for unexpired plans, or when the search returns
     * null.
     */
    private CalendarRecordModel latestRecord;

    private static final String DATE_FORMAT = "yyyy.MM.dd";

    /**
     * Caller source read from FROM_KEY; it decides whether the record-eat button is shown.
     */
    private int fromSource;

    /**
     * 启动当前页面页面
     *
     * @param activity
     */
    public static void doIntent(Context activity, ReducePlanModel plan, int from) {
        Intent intent = new Intent(activity, EvaluationResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PLAN_DATA_KEY, plan);
        intent.putExtra(FROM_KEY, from);
        activity.startActivity(intent);
    }

    /**
     * Without a plan, the page keeps the loading state until the background task fetches the
     * current plan.
     */
    public static void doIntent(Context activity, int from) {
        Intent intent = new Intent(activity, EvaluationResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(FROM_KEY, from);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluation_result;
    }

    private void getIntentData() {
        plan = (ReducePlanModel) getIntent().getSerializableExtra(PLAN_DATA_KEY);
        // A missing source defaults to FROM_EVALUATION, which keeps the record-eat button visible.
        fromSource = getIntent().getIntExtra(FROM_KEY, FROM_EVALUATION);
    }

    private void initLogic() {
        // With a passed plan the content shows at once; otherwise the loading view stays up.
        // loadData runs in both cases, because records are never passed in through the intent.
        if (plan == null) {
            loadingView.setStatus(111101);
            scrollView.setVisibility(View.GONE);
        } else {
            loadingView.hide();
            scrollView.setVisibility(View.VISIBLE);
        }
        loadData();
    }

    private void loadData() {
        TaskGroupHelper.addTask(getApplicationContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                // Runs off the main thread and fetches the current plan only when none came with
                // the intent.
                if (plan == null) {
                    plan = ReducePlanController.getInstance().getCurrentPlan();
                }
                List<CalendarRecordModel> recordModels = RecordLoadController.getInstance().getAllRecords();
                // Both lists are cleared before they are refilled, so a repeated load does not
                // duplicate records.
                records.clear();
                records.addAll(recordModels);
                recordsCopy.clear();
                recordsCopy.addAll(recordModels);
                CalendarListSorter.sortByCalendar(recordsCopy, true);
                // Only expired gain or loss plans need the in-range record, which calcWeightChange
                // uses as the end weight; keep plans skip the date range here.
                if (plan != null && plan.getType() != PlanChooseView.TYPE_KEEP && isPlanExpired(plan)) {
                    long endDate = ReducePlanUtils.parseStartOfDayMillis(plan.getEnd_date());
                    long startDate = ReducePlanUtils.parseStartOfDayMillis(plan.getStart_date());
                    latestRecord = ReducePlanUtils.getInstance().findRecordInRange(records, startDate, endDate);
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
                onDataLoaded();
            }

        });
    }

    private void onDataLoaded() {
        // If neither the intent nor the controller gave a plan, the page shows an empty message
        // and keeps the content hidden.
        if (plan == null) {
            loadingView.setContent(20200001, DynamicLangController.getPluginString(R.string.calendar_EvaluationResultActivity_string_2));
            scrollView.setVisibility(View.GONE);
        } else {
            loadingView.hide();
            scrollView.setVisibility(View.VISIBLE);
            refreshViews();
        }
    }

    private void refreshViews() {
        // Keep plans hide the date row; other plans show start and end as yyyy.MM.dd joined by a
        // dash, with a suffix added when the plan has expired.
        if (plan.getType() == PlanChooseView.TYPE_KEEP) {
            planTimeLayout.setVisibility(View.GONE);
        } else {
            planTimeLayout.setVisibility(View.VISIBLE);
            String sTime = DateFormatUtil.getFormatter().format(DATE_FORMAT, ReducePlanUtils.parseStartOfDayMillis(plan.getStart_date()));
            String eTime = DateFormatUtil.getFormatter().format(DATE_FORMAT, ReducePlanUtils.parseStartOfDayMillis(plan.getEnd_date()));
            String end = "";
            if (isPlanExpired(plan)) {
                end = DynamicLangController.getPluginString(R.string.calendar_EvaluationResultActivity_string_3);
            }
            planTimeText.setText(sTime + "-" + eTime + end);
        }
        ReducePlanUtils.showTripleText(getApplicationContext(), currentWeightText, DynamicLangController.getPluginString(R.string.calendar_EvaluationResultActivity_string_4), ReducePlanUtils.formatTwoDecimals(plan.getCurrent_weight()), DynamicLangController.getPluginString(R.string.calendar_EvaluationResultActivity_string_5), 18);
        // Keep plans and unexpired gain or loss plans show the recommended daily intake, loaded on
        // a second background task; an expired plan shows the achieved weight change instead.
        if (plan.getType() == PlanChooseView.TYPE_KEEP) {
            intakeHintText.setText(DynamicLangController.getPluginString(R.string.calendar_EvaluationResultActivity_string_6));
            ReducePlanUtils.showTripleText(getApplicationContext(), targetWeightText, DynamicLangController.getPluginString(R.string.calendar_EvaluationResultActivity_string_7), ReducePlanUtils.formatTwoDecimals(plan.getTarget_weight()), DynamicLangController.getPluginString(R.string.calendar_EvaluationResultActivity_string_5), 18);
            loadRecommendedIntake();
        } else { //减脂或增重
            ReducePlanUtils.showTripleText(getApplicationContext(), targetWeightText, DynamicLangController.getPluginString(R.string.calendar_EvaluationResultActivity_string_7), ReducePlanUtils.formatTwoDecimals(plan.getTarget_weight()), DynamicLangController.getPluginString(R.string.calendar_EvaluationResultActivity_string_5), 18);
            if (isPlanExpired(plan)) {
                // The hint picks the gain wording for TYPE_ADD and the loss wording for any other
                // type.
                String txt = DynamicLangController.getPluginString(R.string.calendar_EvaluationResultActivity_string_8) + DynamicLangController.getPluginString(plan.getType() == PlanChooseView.TYPE_ADD ? R.string.calendar_EvaluationResultActivity_string_9 : R.string.calendar_EvaluationResultActivity_string_10);
                intakeHintText.setText(txt);

                float value = calcWeightChange();
                String res = ReducePlanUtils.formatOneDecimal(value);
                ReducePlanUtils.showStyledText(getApplicationContext(), recommendedIntakeText, res, DynamicLangController.getPluginString(R.string.calendar_EvaluationResultActivity_string_5), 24);
            } else {
                intakeHintText.setText(DynamicLangController.getPluginString(R.string.calendar_EvaluationResultActivity_string_6));
                loadRecommendedIntake();
            }
        }
        // The chart and the BMI both use the records loaded by loadData, so they are drawn in the
        // same pass as the text.
        updateChart();
        updateBmi();
    }

    /**
     * Returns the weight gained (TYPE_ADD) or lost (other types) from the plan's current weight to
     * the weight in latestRecord. For a gain plan with current weight 60 and a record of 62.5, the
     * result is subtractRounded(62.5, 60), which gives 2.5. A drop to 59 would give a negative
     * value, which is clamped to 0. Without a latestRecord the result is 0.
     */
    private float calcWeightChange() {
        float rec = 0f;
        if (latestRecord != null) {
            float endWeight = StringUtil.toFloat(latestRecord.getmWeight());
            float curWeight = StringUtil.toFloat(plan.getCurrent_weight());
            rec = plan.getType() == PlanChooseView.TYPE_ADD ? ReducePlanUtils.subtractRounded(endWeight, curWeight) : ReducePlanUtils.subtractRounded(curWeight, endWeight);
            if (rec < 0) {
                rec = 0.0f;
            }
        }
        return rec;
    }

    /**
     * A plan counts as expired when CalendarHelper.daysBetween from today to the plan's end day is
     * negative.
     */
    private boolean isPlanExpired(ReducePlanModel _plan) {
        Calendar eDate = Calendar.getInstance();
        eDate.setTimeInMillis(ReducePlanUtils.parseStartOfDayMillis(_plan.getEnd_date()));
        Calendar today = Calendar.getInstance();
        int dif = CalendarHelper.daysBetween(today, eDate);
        return dif < 0;
    }

    private void initTitle() {
        getTitleBar().setTitle(DynamicLangController.getPluginString(R.string.calendar_EvaluationResultActivity_string_1));
    }

    private void initUI() {
        scrollView = (ScrollView) findViewById(R.id.sv_container);
        planTimeLayout = (RelativeLayout) findViewById(R.id.rl_plan_time);
        planTimeText = (TextView) findViewById(R.id.tv_plan_time);
        intakeHintText = (TextView) findViewById(R.id.tv_intake_hint);
        recommendedIntakeText = (TextView) findViewById(R.id.tv_recommended_intake);
        currentWeightText = (TextView) findViewById(R.id.tv_curren_weight);
        targetWeightText = (TextView) findViewById(R.id.tv_target_weight);
        bmiText = (TextView) findViewById(R.id.tv_bmi);
        bmiHintText = (TextView) findViewById(R.id.tv_bmi_txt);
        recordEatButton = (TextView) findViewById(R.id.tv_record_eat);
        againEvaluationButton = (TextView) findViewById(R.id.tv_again_evaluation);
        loadingView = (LoadingView) findViewById(R.id.lv_loading);
        bmiView = (BmiView) findViewById(R.id.bmi_view);
        weightChart = (QuavolixReduceWeightView) findViewById(R.id.mrwv_chart);

        // When the page is opened from the food-adding home, the record-eat button is hidden,
        // since it would only open that same page again.
        recordEatButton.setVisibility(fromSource == FROM_ADD_FOO_HOME ? View.GONE : View.VISIBLE);
    }


    private void setListener() {
        recordEatButton.setOnClickListener(this);
        againEvaluationButton.setOnClickListener(this);
    }

    // the click runs through the click aspect, which then calls onViewClicked
    @Override
    public void onClick(View view) {
        try{
            // staticPart is set by the static initializer when the class loads, so it is ready
            // before the first click.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.aroundOnClick(new EvaluationResultClickAdvice(args).linkClosureAndJoinPoint(69648));
        }catch (Throwable ex){
            // sneakyThrow rethrows whatever the advice throws, checked or not, without wrapping
            // it.
            throw sneakyThrow(ex);
        }
    }

    private void loadRecommendedIntake() {
        TaskGroupHelper.addTask(getApplicationContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                // With no records the weight is an empty string, and calculateDailyTargetOn
                // receives it as it is.
                String weight = records.size() > 0 ? records.get(0).getmWeight() : "";
                return ReducePlanUtils.getInstance().calculateDailyTargetOn(plan, weight, Calendar.getInstance());
            }

            @Override
            public void onFinish(Object result) {
                // The task result is unboxed to int, so calculateDailyTargetOn has to return an
                // Integer here.
                int value = (int) result;
                String res = StringUtil.intToString(value);
                ReducePlanUtils.showStyledText(getApplicationContext(), recommendedIntakeText, res, DynamicLangController.getPluginString(R.string.calendar_EvaluationResultActivity_string_11), 24);
            }

        });
    }

    private void updateBmi() {
        // Uses the first record's weight. A blank or missing weight gives 0, and a BMI of exactly
        // 0 is shown as "0" rather than "0.0".
        String strWeight = records.size() > 0 ? records.get(0).getmWeight() : "";
        float weight = 0;
        if (!StringUtil.isBlank(strWeight)) {
            weight = StringUtil.toFloat(strWeight);
        }
        BmiUtil bmiUtil = new BmiUtil();
        double bmi = bmiUtil.calcBmi(weight, CalendarController2.getInstance().getConfigProvider().getUserHeight());
        String bmiStr = bmi == 0 ? "0" : String.valueOf(bmi);
        bmiText.setText(bmiStr);
        String bmiStatus = bmiUtil.getBmiStatusText(bmi);
        bmiHintText.setText(bmiStatus);
        bmiHintText.setBackground(getResources().getDrawable(bmiUtil.getBmiColorRes(bmi)));
        bmiView.setCurrenBmi((float) bmi);
    }

    private void updateChart() {
        ReduceChartBuilder chartBuilder = new ReduceChartBuilder();
        // The chart gets the sorted copy and the plan's target weight parsed to a float.
        chartBuilder.buildChart(recordsCopy, weightChart, StringUtil.toFloat(plan.getTarget_weight()));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data must be read before initUI, which uses fromSource. Views must be bound
        // before initLogic touches the loading view and the scroll view.
        getIntentData();
        initTitle();
        initUI();
        initLogic();
        setListener();
    }

    /**
     * Called by the click advice with this activity and the clicked view. The record-eat button
     * opens AddFoodHomeActivity in a new task, and the again button opens a new weight assessment
     * whose finish listener closes this page. Each branch also sends a statistics event.
     */
    static final void onViewClicked(EvaluationResultActivity activity, final View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.tv_record_eat) {
            UiDateHelper.startActivityNewTask(activity.getApplicationContext(), AddFoodHomeActivity.class);
            ToolStatistics.sendEvent("2", "tzjh_jl");
        } else if (id == R.id.tv_again_evaluation) {
            WeightAssessActivity.enterActivity(activity.getApplicationContext(), null, new WeightAssessFinishListener(activity));
            ToolStatistics.sendEvent("2", "tzjh_gx");
        }
    }

    static {
        // Runs at class load, so staticPart exists before onClick can run.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("EvaluationResultActivity.java", EvaluationResultActivity.class);
        // Builds the static join-point part that describes the public onClick(View) method the
        // aspect advises.
        staticPart=factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.activity.EvaluationResultActivity", "android.view.View", "v", "", "void"), 387);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Must stay without an initializer, because an initializer here would run after the static
     * block above and overwrite the value it set.
     */
    private static JoinPoint.StaticPart staticPart;
}
