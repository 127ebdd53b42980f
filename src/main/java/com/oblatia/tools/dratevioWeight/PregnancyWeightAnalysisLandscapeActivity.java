/*
 * Landscape weight-analysis screen. onCreate sets the title bar, then finds the chart and
 * suggestion views, builds the chart through WeightHelper and loads the suggestion text, so the
 * views exist before either step uses them. The suggestion is computed in a SingleValueObservable
 * from the latest weight record and written to the TextView by an observer registered under TAG,
 * and onDestroy disposes that key.
 */
package com.oblatia.tools.dratevioWeight;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavolix.calendar.activity.weight.AnalysisLandscapeActivity;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.chartview.view.LineChartView;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.quavolix.intl.IntlManager;
import com.quavolix.intl.lang.IntlLanguageType;
import com.oblatia.tools.dratevioWeight.chart.WeightHelper;
import language.LanguageHelper;

public class PregnancyWeightAnalysisLandscapeActivity extends AnalysisLandscapeActivity {

    private static final String TAG = "PregnancyWeightAnalysisLandscapeActivity";

    private LineChartView chartView;
    private TextView suggestText;
    private WeightHelper chartHelper;

    /**
     * Empty on purpose of this screen's code: the chart's weight-change notifications are accepted
     * and dropped.
     */
    private static void onWeightChanged(Boolean isTrigger) {
    }

    private void initChart() {
        chartHelper = new WeightHelper(isTrigger -> onWeightChanged(isTrigger));
        chartHelper.init(this, chartView, 3);
    }

    // 设置分析建议
    private void loadAnalysisSuggest() {
        SingleValueObservable<String> observable = new SingleValueObservable<String>() {
            @Override
            protected String startOnNext() {
                // Starts empty so a missing record, empty weight or parse failure yields a blank
                // suggestion rather than an error.
                String suggest = "";
                CalendarRecordModel recordModel = CalendarController.getInstance().getWeightManager().getLatestWeightRecord();
                if (recordModel != null) {
                    try {
                        if (!TextUtils.isEmpty(recordModel.getmWeight())) {
                            // Only the first two entries are used, printed as first-second in kg;
                            // for example {11.5, 16.0} gives the prefix plus "11.5kg-16.0kg".
                            float[] weightStages =
                                    CalendarController.getInstance().getWeightManager().getRecommendedGainRange(Float.parseFloat(recordModel.getmWeight()));
                            // Chinese text joins the prefix and range directly, while other
                            // languages get a space between them.
                            if (LanguageHelper.isChinese()) {
                                suggest =
                                        DynamicLangController.getPluginString(R.string.calendar_PregnancyWeightAnalysisLandscapeActivity_string_2) + weightStages[0] + "kg-" + weightStages[1] + "kg";
                            } else {
                                suggest =
                                        DynamicLangController.getPluginString(R.string.calendar_PregnancyWeightAnalysisLandscapeActivity_string_2) + " " + weightStages[0] + "kg-" + weightStages[1] + "kg";
                            }
                        }
                    } catch (Exception e) {
                        // A non-numeric weight or an array shorter than two ends here, leaving the
                        // suggestion empty.
                        e.printStackTrace();
                    }
                }
                return suggest;
            }
        };
        KeyedObserver<String> sub =
                new KeyedObserver<String>(TAG, "setAnalysisSuggest") {
                    @Override
                    public void onNext(final String value) {
                        suggestText.setText(value);
                    }
                };
        DisposableManager.subscribe(observable, sub);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_pregnancy_weight_analysis_landscape;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.body_weight_anlysis));
        titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
        String lang = IntlManager.Companion.getLanguage(context);
        // Arabic reads right to left, so its back arrow points right; every other language gets
        // the left arrow.
        if (lang.equals(IntlLanguageType.ARAB.getLanguage())) {
            getTitleBar().setLeftIconRes(R.drawable.icon_arrow_right_black).setTitleTextColor(getResources().getColor(R.color.black_a));
        } else {
            getTitleBar().setLeftIconRes(R.drawable.icon_arrow_left_black).setTitleTextColor(getResources().getColor(R.color.black_a));
        }
        chartView = findViewById(R.id.line_chartview);
        suggestText = findViewById(R.id.tv_suggest);
        initChart();
        loadAnalysisSuggest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases subscriptions kept under TAG, the key the suggestion observer was registered
        // with.
        DisposableManager.getInstance().dispose(TAG);
    }
}
