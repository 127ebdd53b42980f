/*
 * Shows a scrolling report of recorded cycles, one cycle at a time, with two temperature charts, a
 * temperature summary line and a grid of habit cards. onCreate builds the views, asks
 * ReportDataController to load the data and wires the listeners. The loaded ReportList and each
 * screenshot outcome come back through EventBus subscriber methods on the main thread. When data
 * arrives, averages over all reports are computed once, then pregnancyReportChange renders the
 * report at currentIndex, starting from the last one, and the arrow listeners step that index by
 * one. An empty list shows a no-data layout and a dialog that leads to the record page.
 */
package com.quavolix.calendar.activity.report;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.report.adapter.GoodHabitAdapter;
import com.quavolix.calendar.activity.report.chart.SyberoReportChartBuilder;
import com.quavolix.calendar.activity.report.chart.TiwenChartLayout;
import com.quavolix.calendar.activity.report.controller.ReportDataController;
import com.quavolix.calendar.activity.report.model.GoodHabitModel;
import com.quavolix.calendar.activity.report.model.ReportModel;
import com.quavolix.calendar.activity.report.model.ReportTemperatureModel;
import com.quavolix.calendar.activity.report.model.TemperatureAnalysisModel;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.chartview.view.LineChartView;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.WidthFrameLayout;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.DeviceUtils2;
import app.AppContextHolder;
import report.ReportList;
import screenshot.ScreenShotEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The ActivityProtocol path names this screen for route-based opening, the same way goToRecord
 * opens the record page through Router.
 */
@ActivityProtocol("/record/analyze/preparationreport")
public class PregnancyReportActivity extends TorneViaActivity implements PregnancyReportView {

    private WidthFrameLayout noDataLayout;
    private ScrollView scrollView;
    private LineChartView chartView;
    private LineChartView chartView2;
    private TextView timeTitleView;
    private TextView temperatureResultView;
    private LinearGrid goodHabitGrid;
    private ImageView leftArrowView;
    private ImageView rightArrowView;
    private TextView temperatureTagView;
    private LoadingView loadingView;
    private SyberoReportChartBuilder chartPresenter;
    /**
     * Replaced by each ReportList result; pregnancyReportChange and rightArrowClick read its size,
     * so they rely on a result having arrived.
     */
    private ArrayList<ReportModel> reportModels;
    /**
     * Mean of getDayTimes over double-temperature reports only, using integer division; 0 when no
     * report is double-temperature.
     */
    private int avgDayTimes;
    /**
     * Mean over every report, rounded to two decimals by computeAverages; used only in the
     * multi-report comparison text.
     */
    private double avgMaxTemperature;
    private double avgMinTemperature;
    /**
     * -1 means nothing is shown yet; pregnancyReportChange assigns it only after checking that the
     * index is inside reportModels.
     */
    private int currentIndex = -1;

    private GoodHabitAdapter goodHabitAdapter;
    private ReportDataController reportController;
    /**
     * Shared by computeAverages and formatTemperature: keeps at least one integer digit and
     * exactly two decimals, so 0.5 becomes 0.50 and 36.4567 becomes 36.46.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    @Override
    protected int getLayoutId() {
        return R.layout.layout_pregnancy_report;
    }

    /**
     * 进入界面
     */
    public static void enterActivity() {
        Intent intent = new Intent(AppContextHolder.getContext(), PregnancyReportActivity.class);
        // Starting an Activity from a non-Activity context such as the application context needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller must exist before initLogic, because loadData calls
        // reportController.loadReportData; setListener runs after initUI because it needs the
        // found views.
        reportController = new ReportDataController();
        initUI();
        initLogic();
        setListener();
    }

    @Override
    public String getPageName() {
        return super.getPageName();
    }

    /**
     * 计算每次报告的平均值
     */
    private void computeAverages() {
        // Example: report A is double-temperature with dayTimes 12, max 36.8 and min 36.3; report
        // B is not, with max 36.6 and min 36.1. The result is avgDayTimes 12/1 = 12,
        // avgMaxTemperature (36.8+36.6)/2 = 36.70 and avgMinTemperature 36.20.
        double maxTemp = 0;
        double minTemp = 0;
        int doubleTemperatureSize = 0;
        int dayTimesSum = 0;
        int sum = 0;
        for (ReportModel model : reportModels) {
            ReportTemperatureModel reportTemperatureModel = model.getReportTemperatureModel();
            if (reportTemperatureModel.isDoubleTemperature()) {
                doubleTemperatureSize++;
                dayTimesSum += reportTemperatureModel.getDayTimes();
            }
            sum++;
            maxTemp += reportTemperatureModel.getMaxTemperature();
            minTemp += reportTemperatureModel.getMinTemperature();
        }
        // Integer division drops the fraction, e.g. day counts 12 and 13 give 25/2 = 12.
        if (doubleTemperatureSize > 0) {
            avgDayTimes = dayTimesSum / doubleTemperatureSize;
        } else {
            avgDayTimes = 0;
        }
        // The only caller passes a non-empty list, so sum is positive here; with no reports the
        // earlier averages would stay.
        if (sum > 0) {
            avgMaxTemperature = maxTemp / sum;
            avgMinTemperature = minTemp / sum;
        }
        // Formatting to "#0.00" and parsing back rounds each average to two decimals before it is
        // stored.
        avgMaxTemperature = Double.parseDouble(decimalFormat.format(avgMaxTemperature));
        avgMinTemperature = Double.parseDouble(decimalFormat.format(avgMinTemperature));
    }

    /**
     * 设置当前查看报告的索引
     */
    private void setReportIndex(int index) {
        // pregnancyReportChange ignores an index outside the list, so callers may pass a value
        // without checking its range.
        pregnancyReportChange(index);
    }

    private String formatTemperature(double value) {
        // Falls back to the text "0.00" if formatting throws.
        try {
            return decimalFormat.format(value);
        } catch (Exception e) {
            return "0.00";
        }
    }

    private void initLogic() {
        loadData();
    }

    private void initTitle() {
        getTitleBar().setTitle(DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_1));
        getTitleBar().setRightText(DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_2));
        // The title bar parts are null-checked because getViewBottomLine and getRightTextView may
        // return null.
        if (getTitleBar().getViewBottomLine() != null) {
            getTitleBar().getViewBottomLine().setVisibility(View.GONE);
        }
        TextView tvRight = getTitleBar().getRightTextView();
        if (tvRight != null) {
            tvRight.setCompoundDrawablePadding(4);
            // Puts the save icon to the left of the right-side title text, 4 px from it; clicking
            // that text starts the screenshot.
            tvRight.setCompoundDrawablesWithIntrinsicBounds(SkinManager2.getInstance().getDrawable(R.drawable.by_bybg_nav_icon_save), null, null, null);
        }
    }

    private void initUI() {
        if (null != getParentView()) {
            getParentView().setBackgroundResource(R.color.transparent);
        }
        initTitle();
        scrollView = (ScrollView) findViewById(R.id.report_sv);
        noDataLayout = (WidthFrameLayout) findViewById(R.id.report_nodata_v);
        // Kept hidden until a result arrives with no reports.
        noDataLayout.setVisibility(View.GONE);
        loadingView = (LoadingView) findViewById(R.id.report_loading_lv);
        leftArrowView = (ImageView) findViewById(R.id.report_left_iv);
        rightArrowView = (ImageView) findViewById(R.id.report_right_iv);
        timeTitleView = (TextView) findViewById(R.id.report_timeTitle_tv);
        initChartViews();
        initGoodHabitGrid();
    }

    /**
     * Reached only from the OK button of the no-data dialog.
     */
    private void goToRecord() {
        CalendarController2.getInstance().markRefreshPending();
        Router.getInstance().open("oblatia:///record");
    }

    /**
     * 加载数据
     */
    private void loadData() {
        loadPregnancyReportData();
    }

    private void initChartViews() {
        chartView = (LineChartView) findViewById(R.id.chart);
        chartView2 = (LineChartView) findViewById(R.id.chart2);
        TiwenChartLayout tiwenChartLayout = (TiwenChartLayout) findViewById(R.id.tiwen_root);
        // Both charts are bound to one layout, and chartPresenter later draws both of them from a
        // single chart model.
        tiwenChartLayout.bindCharts(chartView, chartView2);
        chartPresenter = new SyberoReportChartBuilder(chartView, chartView2);
        temperatureTagView = (TextView) findViewById(R.id.report_temperature_pl_tagTV);
        temperatureResultView = (TextView) findViewById(R.id.report_temperature_result_tv);
    }

    private void initGoodHabitGrid() {
        goodHabitGrid = (LinearGrid) findViewById(R.id.report_good_lg);
        goodHabitAdapter = new GoodHabitAdapter(goodHabitGrid);
        goodHabitGrid.setAdapter(goodHabitAdapter);
    }

    private void setListener() {
        leftArrowView.setOnClickListener(new LeftArrowClickListener(this));
        rightArrowView.setOnClickListener(new RightArrowClickListener(this));
        getTitleBar().setRightClickListener(new ScreenShotClickListener(this));
        // Each touch listener returns false, so the chart still handles its own gesture;
        // handleChartTouch only steers the enclosing ScrollView.
        chartView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleChartTouch(event);
                return false;
            }
        });
        chartView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleChartTouch(event);
                return false;
            }
        });
    }

    /*******************************************孕期报告视图方法******************************************/

    float touchDownX;
    float touchDownY;
    boolean isIntercepting;

    /**
     * Locks a mostly horizontal drag to the chart. Example: down at (200, 300), move to (320,
     * 340): dx is 120, above 100, and dy is 40, below 100, so the ScrollView stops intercepting
     * and the chart keeps the drag.
     */
    private void handleChartTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isIntercepting = false;
            touchDownX = event.getX();
            touchDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            // Once locked, later moves skip this test, so vertical drift during the same gesture
            // does not hand the drag back to the ScrollView.
            if (!isIntercepting) {
                if (Math.abs(x - touchDownX) > 100 && Math.abs(y - touchDownY) < 100) {
                    isIntercepting = true;
                    scrollView.requestDisallowInterceptTouchEvent(true);
                } else {
                    // Until the lock is taken, every move lets the ScrollView intercept, so
                    // vertical scrolling keeps working.
                    scrollView.requestDisallowInterceptTouchEvent(false);
                }
            }
        } else {
            // Any other action, such as UP or CANCEL, clears the lock so the next gesture starts
            // fresh.
            isIntercepting = false;
            scrollView.requestDisallowInterceptTouchEvent(false);
        }
    }

    private void showNoDataState() {
        noDataLayout.setVisibility(View.VISIBLE);
        showNoDataDialog();
    }

    private void showNoDataDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, null, DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_27));
        View root = dialog.getContentRootView();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();
        int dp15 = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 15f);
        // Puts a 15 dp margin on every side of the dialog content; the cast expects LinearLayout
        // parameters on the root view.
        params.setMargins(dp15, dp15, dp15, dp15);
        root.setLayoutParams(params);

        // Outside touches are ignored here and the back key is consumed below, so the single OK
        // button is the way to leave the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getContentTextView().setTextSize(17f);
        dialog.setTipText(DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_28));
        dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_29));
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                // Logs the statistics event before routing to the record page.
                StatisticsManager.onEvent(PregnancyReportActivity.this, "bybg_qjl");
                goToRecord();
            }

            @Override
            public void onCancle() {

            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for BACK consumes both its down and up events, so the dialog
                // stays open; every other key goes on to default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        dialog.showOneButton();
    }


    @Override
    public void leftArrowClick() {
        // At index 0 nothing happens: no statistics event and no index change.
        if (currentIndex > 0) {
            StatisticsManager.onEvent(this, "bybg_qhzq");
            setReportIndex(currentIndex - 1);
        }
    }

    @Override
    public void rightArrowClick() {
        // At the last index nothing happens, matching the left arrow's lower bound.
        if (currentIndex < reportModels.size() - 1) {
            StatisticsManager.onEvent(this, "bybg_qhzq");
            setReportIndex(currentIndex + 1);
        }
    }

    @Override
    public void startScreenShot() {
        // A message dialog stays open while the capture runs; onScreenShotResult dismisses it
        // whatever the outcome.
        DialogManager.showMessage(this, "");
        reportController.takeScreenShot(scrollView);
    }

    /**
     * 加载孕期报告结果
     */
    @Override
    public void loadPregnancyReportData() {
        // The loading view keeps this status until onPregnancyReportDataResult sets it back to 0.
        loadingView.setStatus(111101);
        reportController.loadReportData();
    }

    /**
     * 孕期报告请求结果
     */
    @Override
    public void onPregnancyReportDataResult(ReportList reportList) {
        loadingView.setStatus(0);
        reportModels = reportList.reports;
        if (reportModels.size() > 0) {
            // The averages must exist before the first render, because the summary text reads
            // them; the screen opens on the last report.
            computeAverages();
            setReportIndex(reportModels.size() - 1);
        } else {
            showNoDataState();
        }
    }

    /**
     * 截图结果
     */
    @Override
    public void onScreenShotResult(ScreenShotEvent event) {
        DialogManager.dismissDialog(this);
        if (event.success) {
            ToastUtils2.show(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_30));
        } else {
            ToastUtils2.show(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_31));
        }
    }

    @Override
    public void pregnancyReportChange(int index) {
        int size = reportModels.size();
        // An out-of-range index is ignored, and currentIndex and the shown views keep their
        // previous state.
        if (size > 0 && (index >= 0 && index < size)) {
            currentIndex = index;
            // Both arrows are reset first, then an arrow at an end of the list is greyed; with one
            // report both are greyed.
            leftArrowView.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.all_nav_icon_left_nor));
            rightArrowView.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.all_nav_icon_right_nor));
            if (currentIndex == 0) {
                leftArrowView.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.all_nav_icon_left_disable));
            }
            if (currentIndex == size - 1) {
                rightArrowView.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.all_nav_icon_right_disable));
            }
            ReportModel chartModel = reportModels.get(currentIndex);
            // If this report has no chart model, the charts keep whatever was drawn before.
            if (chartModel.getChartModel() != null) {
                chartPresenter.setModel(chartModel.getChartModel());
                chartPresenter.drawCharts();
            }

            if (chartModel.isHandOvulation()) {
                temperatureTagView.setVisibility(View.VISIBLE);
            } else {
                temperatureTagView.setVisibility(View.GONE);
            }
            String dateText = CalendarHelper.formatLocalDate(chartModel.getStartCalendar()) + "-" + CalendarHelper.formatLocalDate(chartModel.getLastCalendar());
            timeTitleView.setText(dateText);

            ReportTemperatureModel reportTemperatureModel = chartModel.getReportTemperatureModel();
            String temperatureResult;
            // Only one summary is chosen, checked in order: double temperature, then manually
            // marked ovulation, then the single-report case, then a comparison with the averages.
            if (reportTemperatureModel.isDoubleTemperature()) {
                int dayTimes = reportTemperatureModel.getDayTimes();
                temperatureResult = DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_3) + dayTimes +
                        DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_4) + dayTimes +
                        DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_5) + avgDayTimes +
                        DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_6);
            } else if (chartModel.isHandOvulation()) {
                // The +1 turns the daysBetween count into a day number within the cycle, so a
                // daysBetween of 0 gives day 1.
                int day = CalendarHelper.daysBetween(chartModel.getStartCalendar(), chartModel.getPlCalendar()) + 1;
                temperatureResult = DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_7) + day + DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_8);
            } else if (size == 1) {
                // With only one report the averages equal this report's own values, so no
                // comparison is shown.
                temperatureResult = DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_9) + formatTemperature(reportTemperatureModel.getMaxTemperature()) + DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_10) + formatTemperature(reportTemperatureModel.getMinTemperature()) + "℃。";
            } else {
                // Shows this report's maximum and minimum, each followed by the average over all
                // reports.
                temperatureResult = DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_9) + formatTemperature(reportTemperatureModel.getMaxTemperature()) + DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_11) + formatTemperature(avgMaxTemperature) + DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_10) + formatTemperature(reportTemperatureModel.getMinTemperature()) + DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_12) + formatTemperature(avgMinTemperature) + "℃。";
            }
            temperatureResultView.setText(temperatureResult);

            ArrayList<GoodHabitModel> gridModels = new ArrayList<>();
            // The analysis card (type 1) is added only when the report has analysis messages, one
            // line per message.
            if (chartModel.getTemperatureAnalysis().size() > 0) {
                GoodHabitModel model = new GoodHabitModel();
                model.setTitle(DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_13));
                model.setType(1);
                ArrayList<String> resultList = new ArrayList<>();
                for (TemperatureAnalysisModel analysisModel : chartModel.getTemperatureAnalysis()) {
                    resultList.add(analysisModel.getMessage());
                }
                model.setContents(resultList);
                gridModels.add(model);
            }

            // The type 2 card is always added; a line appears only for each count above zero, so
            // the card can end up with no lines when isHaveLove is true and all counts are zero.
            GoodHabitModel loveModel = new GoodHabitModel();
            ArrayList<String> loveResult = new ArrayList<>();
            loveModel.setTitle(DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_14));
            loveModel.setType(2);
            int loveCount = chartModel.getLoveCount();
            int periodLoveCount = chartModel.getPeriodLoveCount();
            int safeLoveCount = chartModel.getSafeLoveCount();
            if (loveCount > 0) {
                loveResult.add(DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_15) + loveCount + DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_16));
            }
            if (periodLoveCount > 0) {
                loveResult.add(DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_17) + periodLoveCount + DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_18));
            }
            if (safeLoveCount > 0) {
                loveResult.add(DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_19) + safeLoveCount + DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_20));
            }
            // A fixed line is added when the report has no love record.
            if (!chartModel.isHaveLove()) {
                loveResult.add(DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_21));
            }
            loveModel.setContents(loveResult);
            gridModels.add(loveModel);

            GoodHabitModel paperModel = new GoodHabitModel();
            ArrayList<String> paperResult = new ArrayList<>();
            paperModel.setTitle(DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_22));
            paperModel.setType(3);
            // The type 3 card always holds exactly one line, the report's paper result as given.
            paperResult.add(chartModel.getPaperResult());
            paperModel.setContents(paperResult);
            gridModels.add(paperModel);

            GoodHabitModel ldModel = new GoodHabitModel();
            ArrayList<String> ldResult = new ArrayList<>();
            ldModel.setTitle(DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_23));
            ldModel.setType(4);
            // The type 4 card holds one line: a day number when a date exists, a fixed text when
            // the flag is set but no date exists, or another fixed text when the flag is false.
            if (chartModel.isHaveLeukorrhea()) {
                Calendar ldCalendar = chartModel.getLeukorrheaCalendar();
                if (ldCalendar != null) {
                    int day = CalendarHelper.daysBetween(chartModel.getStartCalendar(), ldCalendar) + 1;
                    ldResult.add(DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_7) + day + DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_24));
                } else {
                    ldResult.add(DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_25));
                }
            } else {
                ldResult.add(DynamicLangController.getPluginString(R.string.calendar_PregnancyReportActivity_string_26));
            }
            ldModel.setContents(ldResult);
            gridModels.add(ldModel);

            // The adapter receives three or four cards, depending on whether the analysis card was
            // added.
            goodHabitAdapter.setModels(gridModels);
        }

    }

    /**
     * EventBus calls this on the main thread, so the views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportEvent(ReportList list) {
        onPregnancyReportDataResult(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenShotEvent(ScreenShotEvent event) {
        // Runs on the main thread through EventBus, so onScreenShotResult can dismiss the dialog
        // and show the toast.
        onScreenShotResult(event);
    }

    /** Body of the woven DecimalFormat constructor call, run by LoadReportClosure. */
    static final DecimalFormat createDecimalFormat(PregnancyReportActivity activity, String pattern, org.aspectj.lang.JoinPoint joinPoint) {
        // Builds a DecimalFormat from the given pattern; the activity and joinPoint arguments are
        // not used.
        return new DecimalFormat(pattern);
    }
}
