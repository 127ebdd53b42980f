/*
 * Builds one chart column per day of a cycle and feeds the same list both to a horizontal
 * SuggestionRecyclerView, through SuggestionRecyclerAdapter, and to SuggestionDateView, which
 * draws the date labels. A scroll listener adds each horizontal delta to a running offset and
 * pushes it into the date view, so the labels move with the columns. initView must have run before
 * loadChartData, and setyValues must come before it, because the y-value list is handed to the
 * adapter, the recycler and the background view at load time. Touch and scroll-threshold events
 * from the recycler are forwarded to the registered OnChartClickListener.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.suggestion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.model.GroupData;
import com.oblatia.sdk.core.DeviceUtils;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.PeriodCycleOutsidePregnancyModel;
import com.quavolix.calendar.ovulation_analyze.model.OvulationLoveModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.crsdk.view.roundconer.DensityUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SuggestionChartView extends ConstraintLayout {

    private OnChartClickListener clickListener;
    /**
     * Shared by reference with the date view and the adapter, so all three agree on indices; after
     * each load the last entry is the placeholder.
     */
    private List<SuggestionData> dayItems = new ArrayList<>();
    private GroupData recordPeriodTimeData;
    private SuggestionbGView bgView;
    private SuggestionRecyclerAdapter adapter;
    private SuggestionDateView dateView;

    private SuggestionRecyclerView periodTimeRv;
    private LinearLayoutManager layoutManager;

    /**
     * Running sum of every horizontal scroll delta in pixels; the date view receives its negation.
     */
    private int scrollOffset = 0;
    private boolean firstScroll = true;
    private float offsetX = 0;
    private ArrayList<String> yValues = new ArrayList<>();


    /**
     * Does not inflate the layout; only the attribute-set constructors call initView, which
     * loadChartData relies on.
     */
    public SuggestionChartView(@NonNull Context context) {
        super(context);
    }

    public SuggestionChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SuggestionChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.suggestion_chart_view, this);
        bgView = this.findViewById(R.id.bgView);
        dateView = this.findViewById(R.id.myDateView);
        periodTimeRv = this.findViewById(R.id.periodTimeRv);
        periodTimeRv.setClickListener(new SuggestionRecyclerView.ClickListener() {
            @Override
            public void onDown(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }

            @Override
            public void onScrollThreshold(View v, int index) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, index);
                }
            }
        });
        periodTimeRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dx;
                dateView.scrollOffset = -scrollOffset;
                dateView.invalidate();
                // On the first callback, if position 0 is not the first visible item, the distance
                // already scrolled is rebuilt from the first visible child. With position 5, a
                // left edge 20px before the padding and 150px columns, offsetX = 20 + 5 × 150 =
                // 770, so both views get -770. At position 0, offsetX stays 0.
                if (firstScroll) {
                    firstScroll = false;
                    int position = layoutManager.findFirstVisibleItemPosition();
                    if (position != 0) {
                        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                        View childAt_first = layoutManager.findViewByPosition(firstItemPosition);
                        if (childAt_first != null) {
                            int i = childAt_first.getLeft() - recyclerView.getPaddingLeft();
                            offsetX = -i;
                            offsetX += (position * DensityUtil.dip2px(getContext(), 50));
                        }
                    }
                    periodTimeRv.offsetX = (int) -offsetX;
                    dateView.leftOffset = (int) (-offsetX);
                }
            }
        });
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        periodTimeRv.setLayoutManager(layoutManager);
    }

    public OnChartClickListener getClickListener() {
        return clickListener;
    }

    public GroupData getRecordPeriodTimeData() {
        return recordPeriodTimeData;
    }

    public ArrayList<String> getyValues() {
        return yValues;
    }


    /**
     * These are instance fields, so year-change detection carries over from the last day of an
     * earlier loadChartData call.
     */
    int previousYear = 0;
    int currentYear = 0;

    /**
     * Simple mode produces count day entries and full mode count plus one, each with a 1-based day
     * number as its text; for a count of 28 that gives 28 or 29 entries. todayIndex ends as the
     * index of today's entry, or 0 if today is outside the cycle, and selectedIndex ends as the
     * first day that has chart data.
     */
    public void loadChartData(boolean simpleMode, OvulationLoveModel data, boolean demoMode) {
        int todayIndex = 0;
        int selectedIndex = 0;
        boolean first = true;

        PeriodCycleOutsidePregnancyModel periodCycleOutsidePregnancyModel = data.getPeriodCycleOutsidePregnancyModel();
        Calendar calendar = periodCycleOutsidePregnancyModel.getStartCalendar();
        int count = CalendarHelper.daysBetween(periodCycleOutsidePregnancyModel.getStartCalendar(), periodCycleOutsidePregnancyModel.getLastDayCalendar());
        if (simpleMode) {
            for (int i = 0; i < count; i++) {

                SuggestionData suggestionData = new SuggestionData();
                Calendar cloneCalendar = (Calendar) calendar.clone();
                cloneCalendar.add(Calendar.DATE, i);
                suggestionData.setDate(cloneCalendar);

                if (OvulationSuggestionHelper.INSTANCE.isSameDay(Calendar.getInstance(), cloneCalendar)) {
                    todayIndex = i;
                }
                suggestionData.setDesc((i + 1) + "");
                int nowYear = cloneCalendar.get(Calendar.YEAR);
                currentYear = nowYear;
                // A day is marked with its year when its year differs from the day before and a
                // day before exists; for a run from late December to early January, the first
                // January day is marked.
                if (nowYear!=0) {
                		if (previousYear != nowYear && previousYear != 0) {
                    suggestionData.setMarked(true);
                    suggestionData.setYear(currentYear + "");
                }
                }
                previousYear = currentYear;
                dayItems.add(suggestionData);
            }
        } else {

            for (int i = 0; i <= count; i++) {

                SuggestionData suggestionData = new SuggestionData();
                Calendar cloneCalendar = (Calendar) calendar.clone();
                cloneCalendar.add(Calendar.DATE, i);
                suggestionData.setDate(cloneCalendar);
                if (OvulationSuggestionHelper.INSTANCE.isSameDay(Calendar.getInstance(), cloneCalendar)) {
                    todayIndex = i;
                }
                suggestionData.setDesc((i + 1) + "");
                int year = cloneCalendar.get(Calendar.YEAR);
                currentYear = year;
                if (year != 0) {
                    // Here a first day compared against 0 counts as a change, but a day is marked
                    // only when its year is not the current one. A run lying wholly in last year
                    // marks its first day, while the boundary day of a run crossing into this year
                    // is not marked.
                    if (previousYear != year && Calendar.getInstance().get(Calendar.YEAR) != currentYear) {
                        suggestionData.setMarked(true);
                        suggestionData.setYear(currentYear + "");
                    }
                }
                previousYear = currentYear;
                // Enabled mirrors whether the cycle model reports this date as an easy-pregnancy
                // day.
                applyPregnancyState(periodCycleOutsidePregnancyModel, cloneCalendar, suggestionData);
                dayItems.add(suggestionData);
                ArrayList<GroupData> list = data.getLoveChartDataModelList();
                for (int pos = 0; pos < list.size(); pos++) {
                    SuggestionData sda = new SuggestionData();
                    GroupData dayModel = list.get(pos);
                    String time = dayModel.getName();
                    OvulationSuggestionHelper helper = OvulationSuggestionHelper.INSTANCE;
                    Calendar cal = helper.parseCalendar(time);
                    boolean isSameDay1 = helper.isSameDay(cal, cloneCalendar);
                    // A matching group replaces the plain entry at index i with one carrying the
                    // group's name and its primary and secondary items; if several groups match
                    // the same day, the last one wins.
                    if (isSameDay1) {

                        if (first) {
                            selectedIndex = i;
                            first = false;
                        }
                        sda.setDate(cal);
                        sda.setDesc((i + 1) + "");
                        sda.setPrimaryItems(dayModel.getPrimaryItems());
                        sda.setName(dayModel.getName());
                        sda.setSecondaryItems(dayModel.getSecondaryItems());
                        applyPregnancyState(periodCycleOutsidePregnancyModel, cloneCalendar, sda);
                        dayItems.set(i, sda);
                    }
                }


            }
        }
            // A trailing placeholder dated now; the date view skips it, and the column-count check
            // below allows for it.
            SuggestionData suggestionData = new SuggestionData();
            suggestionData.setDate(Calendar.getInstance());
            suggestionData.setPlaceholder(true);
            dayItems.add(suggestionData);

            dateView.setData(data);
            dateView.setDemoData(demoMode);
            dateView.setList(dayItems);
            periodTimeRv.setItemNum(dayItems.size());
            adapter = new SuggestionRecyclerAdapter(getContext(), dayItems);
            adapter.setItemNum((int) DensityUtil.dip2px(getContext(), 12));
            adapter.setColumns((int) DensityUtil.dip2px(getContext(), 12));
            // The same list object goes to all three consumers, so replacing it later through
            // setyValues does not reach them.
            adapter.setYValues(yValues);
            periodTimeRv.setyValues(yValues);
            bgView.setyValues(yValues);
            periodTimeRv.setAdapter(adapter);

        // As a worked example, a 1080px screen at density 3 gives (1080 - 108 - 120) / 150 = 5.68,
        // truncated to 5 columns, so a scroll is requested only with more than 6 entries.
        float screenWidth = DeviceUtils.getScreenWidth(getContext());
        //计算可以放下多少列
        int columnCount = (int) ((screenWidth - 3 * DensityUtil.dip2px(getContext(), 12) - DensityUtil.dip2px(getContext(), 40)) / (DensityUtil.dip2px(getContext(), 50)));
        //加1是因为dayItems最后一个是占位
        if (dayItems.size() > columnCount + 1) {
            // Demo mode scrolls to the first day with chart data and skips the logic for today.
            if (demoMode) {
                layoutManager.scrollToPosition(selectedIndex);
                return;
            }
            if (data.getPeriodCycleOutsidePregnancyModel().isNowCycle()) {
                // Size minus 2 counts the real days after today, since the last entry is the
                // placeholder. With 30 entries and today at index 10, 18 days remain, so position
                // 7 is requested; with today at 26, 2 remain, so the end is shown.
                if (dayItems.size() - 2 - todayIndex > 4) {
                    layoutManager.scrollToPosition(todayIndex - 3);
                } else {
                    layoutManager.scrollToPosition(dayItems.size() - 1);
                }
            } else {
                // Past cycles open at their end.
                layoutManager.scrollToPosition(dayItems.size() - 1);
            }
        }
    }

    private static void applyPregnancyState(PeriodCycleOutsidePregnancyModel periodCycleOutsidePregnancyModel, Calendar cloneCalendar, SuggestionData sda) {
        boolean inEasyPregnancy = periodCycleOutsidePregnancyModel.isInEasyPregnancy(cloneCalendar);
        if (inEasyPregnancy) {
            sda.setEnabled(true);
        } else {
            sda.setEnabled(false);
        }
    }

    public void setClickListener(OnChartClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setRecordPeriodTimeData(GroupData recordPeriodTimeData) {
        this.recordPeriodTimeData = recordPeriodTimeData;
    }

    /**
     * Replaces the field only; components already loaded keep the previous list.
     */
    public void setyValues(ArrayList<String> yValues) {
        this.yValues = yValues;
    }

    /**
     * onClick fires on touch down in the recycler, and onItemClick fires when the recycler reports
     * a scroll threshold, with the index it passes.
     */
    public interface OnChartClickListener {
        void onClick(View view);

        void onItemClick(View view, int index);
    }
}
