/*
 * Shows one growth record for the time passed in the intent: the date with an age label, height,
 * weight and head, and for each positive value a status tag and, for LOW or HIGH, an analysis line
 * under a shared analysis title. onCreate builds both controllers, reads selectedTime, sets up the
 * title bar and views, then starts two loads: a TaskGroupHelper task for the age label and a
 * DisposableManager subscription for the GrowthModel, keyed so onDestroy can dispose it. The title
 * bar's right text opens the edit screen through GrowthEditClickListener, and an EventBus event
 * with code 1002 or 1003 closes this screen.
 */
package com.quavolix.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.AppContextHolder;
import app.event2.CodedEventR;

import com.quavolix.calendar.R;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.controller.GrowthAnalysisController;
import com.quavolix.calendar.controller.GrowthController2;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.model.GrowthModel;
import com.quavolix.calendar.util.DateUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GrowthDetailActivity extends CalendarBaseActivity {

    GrowthController2 growthController;
    GrowthAnalysisController growthAnalysisController;
    /**
     * Epoch milliseconds of the shown record; package-private because GrowthEditClickListener
     * reads it when the edit text is clicked.
     */
    long selectedTime;
    private TextView timeView;
    private TextView weightView;
    private TextView weightIsNormalView;
    private TextView heightView;
    private TextView heightIsNormalView;
    private TextView headView;
    private TextView headIsNormalView;

    private TextView analysisTitleView;
    private TextView heightAnalysisView;
    private TextView weightAnalysisView;
    private TextView headAnalysisView;

    /**
     * The extra key must match the one read in getIntentData, and FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start this screen.
     */
    public static void enterActivity(Context context, long time) {
        Intent intent = new Intent(context, GrowthDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("selectCalendar", time);
        context.startActivity(intent);
    }

    private void getIntentData() {
        // Without the extra the current time is used, so the screen shows the record for now.
        selectedTime = getIntent().getLongExtra("selectCalendar", Calendar.getInstance().getTimeInMillis());
    }

    private void initTitle() {
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.calendar_GrowthDetailActivity_string_1));
        View textView = titleBarCommon.setRightText(DynamicLangController.getPluginString(R.string.calendar_GrowthDetailActivity_string_2));
        textView.setOnClickListener(new GrowthEditClickListener(this));
    }

    private void initView() {
        timeView = (TextView) findViewById(R.id.tv_time);
        weightView = (TextView) findViewById(R.id.tv_weight);
        weightIsNormalView = (TextView) findViewById(R.id.tv_weight_is_normal);
        heightView = (TextView) findViewById(R.id.tv_height);
        heightIsNormalView = (TextView) findViewById(R.id.tv_height_is_normal);
        headView = (TextView) findViewById(R.id.tv_head);
        headIsNormalView = (TextView) findViewById(R.id.tv_head_is_normal);
        analysisTitleView = (TextView) findViewById(R.id.tv_analysis_title);
        heightAnalysisView = (TextView) findViewById(R.id.tv_height_analysis);
        weightAnalysisView = (TextView) findViewById(R.id.tv_weight_analysis);
        headAnalysisView = (TextView) findViewById(R.id.tv_head_analysis);
    }

    private void initLogic() {
        // The value returned by onExcute is handed to onFinish, which writes the formatted date
        // plus that label into timeView.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return growthAnalysisController.getAgeLabel(selectedTime); //获取显示的年龄
            }

            @Override
            public void onFinish(Object o) {
                // Any result that is not a String, including null, leaves the age empty, so only
                // the date is shown.
                String age = "";
                if(o instanceof String){
                    age = (String) o;
                }
                timeView.setText(
                    DateUtil.formatTime(selectedTime, DynamicLangController.getPluginString(R.string.calendar_GrowthDetailActivity_string_3)) + age
                );
            }
        });
        // The observer key "VelmefenActivity" must match the key disposed in onDestroy, or this load
        // can outlive the activity.
        DisposableManager.subscribe(new SingleValueObservable<GrowthModel>() {
            @Override
            protected GrowthModel startOnNext() {
                // The model is looked up by a Calendar set to selectedTime, not by the raw
                // millisecond value.
                Calendar time = Calendar.getInstance();
                time.setTimeInMillis(selectedTime);
                return growthController.getGrowthModel(time);
            }
        }, new KeyedObserver<GrowthModel>("VelmefenActivity", "initLogic") {
            @Override
            public void onNext(GrowthModel growthModel) {
                // A null model leaves every value and status view as the layout set it.
                if (growthModel != null) {
                    // Zero shows as "--"; otherwise height and head keep one decimal and weight
                    // two, so 75 becomes "75.0" and 8.5 becomes "8.50", using the default locale's
                    // separator.
                    String height = growthModel.getHeight() == 0 ? "--" : String.format("%.1f", growthModel.getHeight());
                    String weight = growthModel.getWeight() == 0 ? "--" : String.format("%.2f", growthModel.getWeight());
                    String head = growthModel.getHead() == 0 ? "--" : String.format("%.1f", growthModel.getHead());
                    heightView.setText(height);
                    weightView.setText(weight);
                    headView.setText(head);
                    GrowthModel.Status status;
                    String analysis;
                    // Only a positive value gets a status tag and analysis line; zero leaves those
                    // views untouched.
                    if(growthModel.getHeight() > 0){
                        heightIsNormalView.setVisibility(View.VISIBLE);
                        // Multiplying by 1000L does the arithmetic in long, so a large calendar
                        // value cannot overflow int.
                        status = growthAnalysisController.getHeightStatusAt(growthModel.getHeight(), growthModel.getCalendar() * 1000L);
                        analysis = growthAnalysisController.getHeightStatusMessage(status);
                        applyStatusVisibility(heightAnalysisView, status, R.string.healthy_analysis_height_low, R.string.healthy_analysis_height_high);
                        heightIsNormalView.setText(analysis);
                        // The tag is black only when the message equals plugin string 4; any other
                        // message uses the not-normal color.
                        heightIsNormalView.setTextColor(CalendarApp.getContext().getResources().getColor(analysis.equals(DynamicLangController.getPluginString(R.string.calendar_GrowthDetailActivity_string_4)) ? R.color.black_at : R.color.growth_tag_not_normal));
                    }
                    if(growthModel.getWeight() > 0){
                        weightIsNormalView.setVisibility(View.VISIBLE);
                        status = growthAnalysisController.getWeightStatusAt(growthModel.getWeight(), growthModel.getCalendar() * 1000L);
                        analysis = growthAnalysisController.getWeightStatusMessage(status);
                        applyStatusVisibility(weightAnalysisView, status, R.string.healthy_analysis_weight_low, R.string.healthy_analysis_weight_high);
                        weightIsNormalView.setText(analysis);
                        weightIsNormalView.setTextColor(CalendarApp.getContext().getResources().getColor(analysis.equals(DynamicLangController.getPluginString(R.string.calendar_GrowthDetailActivity_string_4)) ? R.color.black_at : R.color.growth_tag_not_normal));
                    }
                    if(growthModel.getHead() > 0){
                        headIsNormalView.setVisibility(View.VISIBLE);
                        status = growthAnalysisController.getHeadStatusAt(growthModel.getHead(), growthModel.getCalendar() * 1000L);
                        analysis = growthAnalysisController.getHeadStatusMessage(status);
                        applyStatusVisibility(headAnalysisView, status, R.string.healthy_analysis_head_size_low, R.string.healthy_analysis_head_size_high);
                        headIsNormalView.setText(analysis);
                        headIsNormalView.setTextColor(CalendarApp.getContext().getResources().getColor(analysis.equals(DynamicLangController.getPluginString(R.string.calendar_GrowthDetailActivity_string_4)) ? R.color.black_at : R.color.growth_tag_not_normal));
                    }
                }
            }
        });
    }

    /**
     * Shows the low or high message for a LOW or HIGH status and reveals the shared
     * analysisTitleView; NORMAL and NOT_RECORDED hide the line. The title is never hidden here, so
     * it stays visible once any measure is LOW or HIGH.
     */
    private void applyStatusVisibility(TextView statusTextView, GrowthModel.Status status, int lowTextRes, int highTextRes) {
        // A view that already has text is left as it is, so a call cannot replace or hide an
        // existing message.
        if (!TextUtils.isEmpty(statusTextView.getText())) {
            return;
        }
        switch (status) {
            case LOW:
                statusTextView.setText(lowTextRes);
                // 展示发育分析
                analysisTitleView.setVisibility(View.VISIBLE);
                statusTextView.setVisibility(View.VISIBLE);
                break;
            case HIGH:
                analysisTitleView.setVisibility(View.VISIBLE);
                statusTextView.setText(highTextRes);
                statusTextView.setVisibility(View.VISIBLE);
                break;
            case NOT_RECORDED:
            case NORMAL:
                statusTextView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_growth_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Controllers and selectedTime must be ready, and initView must have run, before
        // initLogic, because its callbacks use all of them.
        growthController = new GrowthController2();
        growthAnalysisController = new GrowthAnalysisController();
        getIntentData();
        initTitle();
        initView();
        initLogic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DisposableManager.getInstance().dispose("VelmefenActivity");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrowthEvent(CodedEventR event) {
        // Only codes 1002 and 1003 close the screen; other codes are ignored. MAIN thread mode
        // delivers this on the UI thread, so finish can be called directly.
        if (event.code == 1003 || event.code == 1002) {
            finish();
        }
    }
}
