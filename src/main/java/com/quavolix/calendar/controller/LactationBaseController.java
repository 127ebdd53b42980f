package com.quavolix.calendar.controller;

import androidx.annotation.NonNull;

import app.AppContextHolder;

import com.quavolix.calendar.R;
import com.quavolix.calendar.mananger.LactationAnalysisManager;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.StackedColumnModel;
import com.quavolix.calendar.util.ColorUtils2;
import com.oblatia.app.common.util.CalendarUtil;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.ChartSeries;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.renderer.GradientColumnRenderer;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.controller.SeeyouController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Abstract base that turns stacked records from a subclass into a column chart. setUpChart calls
 * configure, which builds the axes, fetches getRecordList and lays out the labels and values, and
 * then styles both axes. addColumn rebuilds the X-axis values from the labels and returns one
 * stacked series with two gradient parts for each label. setUpChart must run first: before it, the
 * lists are null and both addColumn and getColumns return an empty list, because the exceptions
 * are caught.
 */
public abstract class LactationBaseController extends SeeyouController {
    /**
     * Sets the record count from which the chart scrolls, and also sets the amount of padding used
     * for shorter data.
     */
    public static final int COLUMN_COUNT_PER_SCREEN = 8; // 默认展示的柱子个数
    public static final String EMPTY_LABEL = "  ";
    LactationAnalysisManager mLactationAnalysisManager;
    protected AxisModel mAxisX;
    protected AxisModel mAxisY;
    protected List<AxisValue> mAxisXValues;
    protected List<AxisValue> mAxisYValues;
    protected List<String> xAxisLabel; // x轴lable
    private List<StackedColumnModel> recordList; // 图表数据源
    protected List<StackedColumnModel> values; // 数据
    protected boolean isScrollEnabled = true; // 是否可以滑动
    /**
     * Set only when there are fewer records than COLUMN_COUNT_PER_SCREEN; otherwise it keeps its
     * earlier value.
     */
    protected float scrollOffset; // 默认显示的柱子数目 -> 在图表右边预留的空白用这个表示

    public LactationBaseController() {
        mLactationAnalysisManager = new LactationAnalysisManager(AppContextHolder.getContext());
    }

    private void configure() {
        mAxisXValues = new ArrayList<>();
        mAxisYValues = new ArrayList<>();
        mAxisX = new AxisModel();
        mAxisY = new AxisModel();
        recordList = getRecordList();
        setupXAxisLabel();
    }

    /**
     * Example: index 1 on 5 March gives "1\n3/5", and index 2 gives "2\n". Calendar.MONTH counts
     * from zero, hence month + 1.
     */
    private String formatAxisLabel(long time, int index) {
        Calendar recordCal = Calendar.getInstance();
        recordCal.setTimeInMillis(time);
        int month = recordCal.get(Calendar.MONTH);
        int date = recordCal.get(Calendar.DAY_OF_MONTH);
        String dateLabel = "";
        // 特殊处理今天
        if (CalendarUtil.isSameDay(Calendar.getInstance(), recordCal)) {
            // A record dated today shows a localized word in place of month/day.
            dateLabel = DynamicLangController.getPluginString(R.string.calendar_LactationBaseController_string_1);
        } else { // 其他情况显示 月/日
            dateLabel = String.valueOf(month + 1) + "/" + date;
        }
        dateLabel = String.valueOf(index) + "\n" + (index == 1 ? dateLabel : "");
        return dateLabel;
    }

    /**
     * 设置x轴的label
     */
    private void setupXAxisLabel() {
        System.currentTimeMillis();
        // A single empty model is shared by every padding slot.
        StackedColumnModel empty = new StackedColumnModel();
        xAxisLabel = new ArrayList<>();
        values = new ArrayList<>();
        // Example with 3 records: 7 blanks on the left, the 3 records, then 15 - (7 + 3) = 5
        // blanks on the right, for 2 * 8 - 1 = 15 columns in all; scrollOffset is 0.5 * 3 + 3 =
        // 4.5.
        if (recordList.size() < COLUMN_COUNT_PER_SCREEN) {
            this.isScrollEnabled = false; // 不滑动
            scrollOffset = (0.5f * recordList.size() + 3);
            // 在左边0-6位置设置空标签，占位，设置右对齐
            for (int index = 0; index < (COLUMN_COUNT_PER_SCREEN - 1); index++) {
                xAxisLabel.add(EMPTY_LABEL);
                mAxisXValues.add(new AxisValue(index).setLabel(EMPTY_LABEL));
                values.add(empty);
            }
            // 添加不空的Label
            for (int index = 0; index < recordList.size(); index++) {
                xAxisLabel.add(formatAxisLabel(recordList.get(index).getCalendar(), recordList.get(index).getIndex()));
                mAxisXValues.add(new AxisValue(index).setLabel(xAxisLabel.get(index)));
                values.add(recordList.get(index));
            }
            // 在右边补最后一根空柱子（隐藏的用于右边留空），补齐图表的长度
            for (int index = 0; index < (COLUMN_COUNT_PER_SCREEN * 2 - 1 - (COLUMN_COUNT_PER_SCREEN - 1 + recordList.size())); index++) {
                xAxisLabel.add(EMPTY_LABEL);
                mAxisXValues.add(new AxisValue(index).setLabel(EMPTY_LABEL));
                values.add(empty);
            }
        } else {
            // With 8 or more records there is one label per record and no padding, and scrolling
            // stays enabled.
            for (int index = 0; index < recordList.size(); index++) {
                xAxisLabel.add(formatAxisLabel(recordList.get(index).getCalendar(), recordList.get(index).getIndex()));
                mAxisXValues.add(new AxisValue(index).setLabel(xAxisLabel.get(index)));
                values.add(recordList.get(index));
            }
        }
        System.currentTimeMillis();
    }

    /**
     * 根据columns设置图表
     */
    public List<ChartSeries> addColumn() {
        try {
            // The list is cleared first so that repeated calls do not add the values twice.
            mAxisXValues.clear();
            for (int index = 0; index < xAxisLabel.size(); index++) {
                mAxisXValues.add(new AxisValue(index).setLabel(xAxisLabel.get(index)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getColumns();
    }

    public AxisModel getAxisX() {
        return mAxisX;
    }

    public List<AxisValue> getAxisXValues() {
        return mAxisXValues;
    }

    public AxisModel getAxisY() {
        return mAxisY;
    }

    public List<AxisValue> getAxisYValues() {
        return mAxisYValues;
    }

    @NonNull
    protected List<ChartSeries> getColumns() {
        List<ChartSeries> modelList = new ArrayList<>();
        try {
            // Assumes values has the same length as xAxisLabel, which setupXAxisLabel keeps by
            // adding to both lists together.
            for (int j = 0; j < xAxisLabel.size(); j++) {
                List<ColumnValue> values = new ArrayList<>();
                // Each series has the bottom value first and the top value second, each with its
                // own gradient colors.
                GradientColumnRenderer.GradientColumnValue column = new GradientColumnRenderer.GradientColumnValue(this.values.get(j).getBottomValue());
                column.setStartColor(ColorUtils2.resolveColorHex(R.color.qinwei_column_bottom_start));
                column.setEndColor(ColorUtils2.resolveColorHex(R.color.qinwei_column_bottom_end));
                column.setGradient(true);
                values.add(column);
                column = new GradientColumnRenderer.GradientColumnValue(this.values.get(j).getTopValue());
                column.setStartColor(ColorUtils2.resolveColorHex(R.color.qinwei_column_top_start));
                column.setEndColor(ColorUtils2.resolveColorHex(R.color.qinwei_column_top_end));
                column.setGradient(true);
                values.add(column);
                ChartSeries chartSeries = new ChartSeries(values);
                // Stacking puts the top part above the bottom part in the same column.
                chartSeries.setStacked(true);
                chartSeries.setFilled(true);
                chartSeries.setPoints(values);
                modelList.add(chartSeries);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modelList;
    }

    public boolean getScrollEnabled() {
        return isScrollEnabled;
    }

    public float getScrollOffset() {
        return scrollOffset;
    }

    public List<StackedColumnModel> getValues() {
        return values;
    }

    /**
     * Only the manager changes; the chart data is rebuilt only on the next setUpChart call.
     */
    public void setCurrentBaby(BabyModel baby) {
        mLactationAnalysisManager.setBaby(baby);
    }

    /**
     * 设置x，y对应的数据模型
     */
    protected abstract List<StackedColumnModel> getRecordList();

    /**
     * Every call creates all axis, label and value lists from scratch, so it also serves as a full
     * refresh.
     */
    protected void setUpChart() {
        configure();
        // 设置显示坐标轴的Label
        mAxisX.setShowLabels(true);
        // 在坐标轴内部展示Label
        mAxisX.setInside(false);
        mAxisX.setLabelRotation(SkinManager2.getInstance().getColor(R.color.black_e));
        // 设置X轴Label的颜色
        mAxisX.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_b));
        // 设置显示坐标轴的Label
        mAxisY.setShowLabels(true);
        // 在坐标轴内部展示Label
        mAxisY.setInside(false);
        mAxisY.setLabelRotation(SkinManager2.getInstance().getColor(R.color.black_e));
        // 设置Y轴Label的颜色
        mAxisY.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_b));
        // 设置显示坐标轴的Label
        mAxisY.setShowAxisLabels(true);
    }
}
