/*
 * Builds a temperature line chart on ChartViewBase. Each constructor starts an AsyncTask whose
 * background step, initData, reads the model's entries, works out the value range, maps each
 * recorded day to a chart point and fills the x and y labels. onPostExecute then calls the
 * caller's callback with null. The entries are ordered newest first, so the last entry gives the
 * earliest date, baseCalendar. onRefresh scrolls to the x slot kept in startIndex, and
 * onPointSelected shows a value popup above or below a tapped point.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.ChartModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.Logger2;
import calendar.period.ResultCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 记录体温折线图
 */
@Deprecated
public class TemperatureLineChartView extends ChartViewBase {
    /**
     * Divisor that turns a day index into an x unit, so three days share one x step.
     */
    private static final float POINT_SPACING = 3.0f;
    private static final String LOG_TAG = "ChartViewLog";
    /**
     * Day-mode x labels are written on every third day, matching POINT_SPACING.
     */
    private static final int DAYS_PER_SLOT = (int) POINT_SPACING;
    /**
     * Added to every point's x and to the scroll offset in onRefresh.
     */
    private static final int X_OFFSET = 10;
    public List<ChartModel> chartDatas = new ArrayList<ChartModel>();
    Calendar baseCalendar;
    /**
     * Starts high while maxValue starts at 0, so the first data values replace both in the min/max
     * scan.
     */
    float minValue = 1000f;
    float maxValue = 0f;
    int chartType = -1;
    public float valueStep = 1.0f;
    /**
     * initData overwrites this with 30 before it is used.
     */
    private int paddingDays = 4;//边界多加4天
    /**
     * Holds the x slot of the most recently matched point after initData. It is also where each
     * point's day search starts.
     */
    public int startIndex = 0;
    float scrollOffset = 0.f;
    /**
     * -1 means no month label has been placed yet. addMonthLabel compares Calendar.MONTH against
     * it.
     */
    int lastMonthIndex = -1;

    /**
     * Indexed by Calendar.MONTH, so entry 0 is January's label.
     */
    private String[] monthNames = new String[]{
            DynamicLangController.getString(R.string.calendar_ChartViewLineTemperature_string_1),
            DynamicLangController.getString(R.string.calendar_ChartViewLineTemperature_string_2),
            DynamicLangController.getString(R.string.calendar_ChartViewLineTemperature_string_3),
            DynamicLangController.getString(R.string.calendar_ChartViewLineTemperature_string_4),
            DynamicLangController.getString(R.string.calendar_ChartViewLineTemperature_string_5),
            DynamicLangController.getString(R.string.calendar_ChartViewLineTemperature_string_6),
            DynamicLangController.getString(R.string.calendar_ChartViewLineTemperature_string_7),
            DynamicLangController.getString(R.string.calendar_ChartViewLineTemperature_string_8),
            DynamicLangController.getString(R.string.calendar_ChartViewLineTemperature_string_9),
            DynamicLangController.getString(R.string.calendar_ChartViewLineTemperature_string_10),
            DynamicLangController.getString(R.string.calendar_ChartViewLineTemperature_string_11),
            DynamicLangController.getString(R.string.calendar_ChartViewLineTemperature_string_12)
    };

    public TemperatureLineChartView(Context context, ChartViewTypeModel model, ResultCallback runOnUiThread) {
        super(context);
        loadDataAsync(model, runOnUiThread);
    }

    public TemperatureLineChartView(Context context, ChartViewTypeModel model, int column, ResultCallback runOnUiThread) {
        super(context, column);
        loadDataAsync(model, runOnUiThread);
    }

    private void initData(ChartViewTypeModel model) {
        UiDateHelper.logElapsed("-------chart-------line---------init");
        chartDatas = model.mChartDatas;
        chartType = model.mChartType;// 查询不同周期
        // Pixel width of one x step: 36 dp times the screen density.
        xStep = (int) (this.getResources().getDisplayMetrics().density * 36);// 刻度大小
        paddingDays = 30;//边界多加30天
        // With no positive reading, the chart shows a default 36 to 39 range starting today.
        if (!hasDuration()) {// 默认
            minValue = 36f;
            maxValue = 39f;
            baseCalendar = Calendar.getInstance();
            itemCount = paddingDays;
        } else {
            // The last entry is the earliest, so the day count spans from it to the newest entry
            // plus paddingDays.
            baseCalendar = chartDatas.get(chartDatas.size() - 1).mStartCalendar;
            itemCount = CalendarHelper.daysBetweenSigned(baseCalendar, chartDatas.get(0).mStartCalendar) + paddingDays;
            // Chart type 11 uses a fixed 34 to 42 range.
            if (chartType == 11) {
                minValue = 34f;
                maxValue = 42f;
            } else {
                //采用最大值最小值旗舰方案
                for (int i = 0; i < chartDatas.size(); i++) {
                    // Readings of 0 or less are unrecorded, so they cannot lower the minimum,
                    // though every entry still feeds the maximum.
                    if (chartDatas.get(i).getDuration() > 0) {// 如果未记录的数据不显示在趋势图上
                        minValue = Math.min(chartDatas.get(i).getDuration(), minValue);
                    }
                    maxValue = Math.max(chartDatas.get(i).getDuration(), maxValue);
                }

                //最小值最大值 填充，最大值向上取整，最小值向下取整，并且两者差值乘以2（所有图表高度是6*ChartViewBase.itemHeight，折线图只用其一半）
                minValue = 36;
                // The int casts truncate, and the maximum is raised one whole degree. Example: a
                // maximum of 37.6 becomes 38.
                minValue = (int) minValue * 10 / 10;
                maxValue = (int) maxValue * 10 / 10 + 1;
                if (minValue % 1.f > 0.5f) {
                    minValue = minValue / 1.f + 0.5f;
                } else {
                    minValue = minValue / 1.f;
                }
                if (maxValue % 1.f > 0.5f) {
                    maxValue = maxValue / 1.f + 0.5f;
                } else {
                    maxValue = maxValue / 1.f;
                }
                // Doubles the span above the minimum so the line uses half the chart height.
                // Example: min 36 and max 38 give 36 + 2*2 = 40.
                maxValue = (maxValue - minValue) * 2 + minValue;
            }

        }
        // Each y unit is 0.5 degrees, and the y labels step by the same amount.
        valueStep = 0.5f;
        sourcePoints = new ArrayList<PointF>();
        UiDateHelper.logElapsed("-------chart-------line---------point-init");
        // Walks from the last entry to the first, which is oldest to newest, skipping unrecorded
        // readings.
        for (int i = chartDatas.size() - 1; i >= 0; i--) {// 基线数据为时间倒序
            if (chartDatas.get(i).getDuration() > 0) {// 如果未记录的数据不显示在趋势图上
                for (int j = startIndex; j < itemCount; j++) {
                    // Clones baseCalendar so it stays unchanged. Candidate day j stands for base
                    // plus j-1 days.
                    Calendar mCalendar = (Calendar) baseCalendar.clone();
                    mCalendar.add(Calendar.DAY_OF_YEAR, j - 1);
                    if (CalendarHelper.isSameDay(chartDatas.get(i).mStartCalendar, mCalendar)) {
                        startIndex = (int) ((j - 1) / POINT_SPACING);// 数据显示开始位置动态初始值
                        // Example: j=7 and a reading of 37.2 with min 36 give x = 6/3 + 10 + 1 =
                        // 13 and y = 1.2/0.5 = 2.4.
                        PointF p = new PointF((j - 1) / POINT_SPACING + X_OFFSET + 1,
                                (chartDatas.get(i).getDuration() - this.getFirstY()) / (valueStep * 1.0f));// 点值计算
                        sourcePoints.add(p);
                        // Only the first matching day is used for each entry.
                        break;
                    }
                }
            }
        }
        UiDateHelper.logElapsed("-------chart-------line---------point-init-finish");
        // The y axis is divided into six steps of the base item height.
        yStep = ChartViewBase.itemHeight / 6;// Y刻度为6等分
        // Screen points are derived from the source points, so they must be built after the loop
        // and before the labels.
        screenPoints = convertPoints(sourcePoints);
        getXtimes();
        getYdatas();
        UiDateHelper.logElapsed("-------chart-------line---------finish");
    }

    private void loadDataAsync(ChartViewTypeModel model, ResultCallback runOnUiThread) {
        // initData runs off the UI thread. The callback is handed back through onPostExecute.
        new TemperatureLoadTask(model).execute(runOnUiThread);
    }

    @Override
    public void onRefresh() {
        // The offset is startIndex + 10, minus 6 when startIndex is above 4 and minus 5 otherwise.
        // Example: startIndex 8 gives 12. chartType does not change the result.
        int offset = startIndex + X_OFFSET;
        if (chartType > 0) {
            if (startIndex > 4) {
                offset = offset - 6;
            } else {
                offset = offset - 5;
            }
            scrollChart(offset);
        } else {
            if (startIndex > 4) {
                offset = offset - 6;
            } else {
                offset = offset - 5;
            }
            scrollChart(offset);

        }
    }

    float getFirstY() {
        return minValue;
    }

    void getXtimes() {
        // Has room for itemCount + paddingDays labels. fillXLabel fills slots in order, and unused
        // slots stay null.
        bottomLabels = new String[itemCount + paddingDays];
        Calendar mCalendar = (Calendar) baseCalendar.clone();
        // Month mode starts nine months before the base, on day 1, and moves forward one day per
        // slot.
        mCalendar.add(Calendar.MONTH, -9);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < itemCount + paddingDays; i++) {
            if (chartType > 0) {
                Calendar calendar = (Calendar) baseCalendar.clone();
                // Day mode: slot i is base plus (i - paddingDays) days. Example: with padding 30,
                // slot 0 is 30 days before the base.
                calendar.add(Calendar.DAY_OF_YEAR, i - paddingDays);
                if (i % DAYS_PER_SLOT == 0) {
                    Logger2.infoLegacy("sys: Helper.getMonthDayLevel1(calendar)-------------》" + UiDateHelper.getMonthDashDay(calendar));
                    fillXLabel(UiDateHelper.getMonthDashDay(calendar));
                }
            } else {
                Calendar calendar = (Calendar) mCalendar.clone();
                calendar.add(Calendar.DAY_OF_YEAR, i);
                addMonthLabel(calendar);
            }
        }
    }

    void getYdatas() {
        // Seven labels starting at the minimum in 0.5-degree steps. Example: min 36 gives 36.0 to
        // 39.0.
        topLabels = new String[7];
        for (int i = 0; i < topLabels.length; i++) {
            float v = getFirstY() + i * valueStep;
            Logger2.info(LOG_TAG, i + " " + valueStep + "," + v + "," + getFirstY());
            topLabels[i] = "" + v;
        }
    }

    /**
     * Set when the view is created and on every call to onPointSelected, so taps less than 400 ms
     * apart only dismiss the popup.
     */
    long lastClickTime = System.currentTimeMillis();

    @Override
    public void onPointSelected(int pos) {
        dismissPopup();
        if (System.currentTimeMillis() - lastClickTime > 400) {
            // pos counts points from the oldest entry, while chartDatas is newest first, so the
            // index is mirrored.
            ChartModel model = chartDatas.get(chartDatas.size() - 1 - pos);
            int[] location = new int[2];
            this.getLocationInWindow(location);
            // A point in the lower half of the view gets the popup above it. Otherwise the popup
            // goes below.
            if (screenPoints.get(pos).y > this.getHeight() / 2) {// 单点位于下半个区域
                topCalendarText.setText(UiDateHelper.getMonthDayText(model.mStartCalendar));
                // Unit suffix: ℃ for type 2, KG for type 1, and a localized string for any other
                // type.
                topDayText.setText(model.getContent(chartType) + (chartType == 2 ? "℃" : chartType == 1 ? "KG" : DynamicLangController.getString(R.string.calendar_ChartViewLineTemperature_string_14)));
                topPopup.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                dayCount = topPopup.getMeasuredWidth();
                rowCount = topPopup.getMeasuredHeight();
                // dayCount and rowCount hold the popup's measured size. mx centres the popup on
                // the point, and my raises it by its height plus 6 dp.
                int mx = (int) (screenPoints.get(pos).x + location[0] - dayCount / 2 - this.getResources().getDisplayMetrics().density);
                int my = (int) (screenPoints.get(pos).y + location[1] - rowCount - this.getResources().getDisplayMetrics().density * 6);
                topPopup.setBackgroundDrawable(this.getResources().getDrawable(
                        R.color.bg_transparent));
                popupWindow = new PopupWindow(topPopup, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // A non-null background lets the focusable popup close when the user touches
                // outside it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Clears the highlighted point whenever the popup closes.
                        resetSelection();
                    }
                });
                // showAtLocation can throw IllegalStateException. It is caught and printed so a
                // tap cannot crash the view.
                try {
                    popupWindow.showAtLocation(TemperatureLineChartView.this, Gravity.NO_GRAVITY, mx, my);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            } else {//位于提示窗口上面
                bottomCalendarText.setText(UiDateHelper.getMonthDayText(model.mStartCalendar));
                bottomDayText.setText(model.getContent(chartType) + (chartType == 2 ? "℃" : chartType == 1 ? "KG" : DynamicLangController.getString(R.string.calendar_ChartViewLineTemperature_string_14)));
                bottomPopup.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                weekCount = bottomPopup.getMeasuredWidth();
                columnCount = bottomPopup.getMeasuredHeight();
                bottomPopup.setBackgroundDrawable(this.getResources().getDrawable(
                        R.color.bg_transparent));
                int mx = (int) (screenPoints.get(pos).x + location[0] - weekCount / 2 - this.getResources().getDisplayMetrics().density);
                // Places the popup 6 dp below the point. weekCount and columnCount hold its
                // measured size.
                int my = (int) (screenPoints.get(pos).y + location[1] + this.getResources().getDisplayMetrics().density * 6);
                popupWindow = new PopupWindow(bottomPopup, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        resetSelection();
                    }
                });
                try {
                    popupWindow.showAtLocation(TemperatureLineChartView.this, Gravity.NO_GRAVITY, mx, my);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
        lastClickTime = System.currentTimeMillis();
    }

    public String formatDate(Calendar date) {
        Calendar dateToUse;
        // A null date formats the current time.
        if (date == null) {
            dateToUse = Calendar.getInstance();
        } else {
            dateToUse = date;
        }

        return DateFormatUtil.getFormatter().format(DynamicLangController.getString(R.string.calendar_ChartViewLineTemperature_string_13), dateToUse);
    }

    String addMonthLabel(Calendar date) {
        Calendar dateToUse;
        if (date == null) {
            dateToUse = Calendar.getInstance();
        } else {
            dateToUse = date;
        }
        String result = "";
        // On the first call, the starting month is recorded. If that first date falls on or after
        // the 8th, no label is added for that partial month.
        if (lastMonthIndex == -1) {
            lastMonthIndex = dateToUse.get(Calendar.MONTH);
            //起始日期在8号及以后时不加月份label
            if (dateToUse.get(Calendar.DAY_OF_MONTH) >= 8) {
                return result;
            }
            fillXLabel(monthNameOf(dateToUse));
        }
        // A label is added only when the month changes. The method always returns an empty string.
        if (dateToUse.get(Calendar.MONTH) != lastMonthIndex) {
            lastMonthIndex = dateToUse.get(Calendar.MONTH);
            fillXLabel(monthNameOf(dateToUse));
        }
        return result;
    }

    String monthNameOf(Calendar date) {
        // Ignores its argument and reads lastMonthIndex, so lastMonthIndex must be updated before
        // this call.
        return monthNames[lastMonthIndex];
    }

    float monthsBetween(Calendar respect, Calendar other) {
        // Whole months plus the day fraction of the other month. Example: January to March 15 in a
        // 31-day month gives 2 + 15/31, about 2.48.
        return (other.get(Calendar.YEAR) - respect.get(Calendar.YEAR)) * 12 + (other.get(Calendar.MONTH) - respect.get(Calendar.MONTH))
                + other.get(Calendar.DATE) / (other.getActualMaximum(Calendar.DAY_OF_MONTH) * 1.0f);//每个月底线下降 时间/当月最大天数看 e.g.3/30
    }

    boolean hasDuration() {
        // Returns true if any entry has a positive reading. A null or empty list gives false.
        if (chartDatas != null) {
            for (ChartModel model : chartDatas) {
                if (model.getDuration() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    void fillXLabel(String label) {
        // Writes into the first empty slot. When the array is full, the label is dropped without
        // notice.
        for (int i = 0; i < bottomLabels.length; i++) {
            if (bottomLabels[i] == null) {
                bottomLabels[i] = label;
                return;
            }
        }
    }

    private class TemperatureLoadTask extends AsyncTask<ResultCallback, Void, ResultCallback> {
        ChartViewTypeModel model;

        public TemperatureLoadTask(ChartViewTypeModel model) {
            this.model = model;
        }

        @Override
        protected ResultCallback doInBackground(ResultCallback... params) {
            // Builds all chart state on the worker thread and returns the callback that was passed
            // to execute.
            initData(model);
            return params[0];
        }

        @Override
        protected void onPostExecute(ResultCallback result) {
            super.onPostExecute(result);
            // Runs on the UI thread after initData finishes and signals completion with a null
            // result.
            result.onResult(null);
        }

    }

}
