/*
 * Builds a horizontally scrolling day chart from an inflated layout: a grid background, a
 * RecyclerView of day columns, and a separate date strip kept aligned with the list. bindData
 * turns a cycle model into one LeucorrheaRecord per day, swaps in recorded entries on the days
 * they match, and appends a trailing empty record. It then hands the same list to the date view,
 * adapter and recycler view. The scroll listener keeps a running horizontal offset and pushes its
 * negation into the date view so the date labels move with the columns. The items list is never
 * cleared, so each bindData call adds to the records from earlier calls.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.leucorrhea;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.PeriodCycleOutsidePregnancyModel;
import com.quavolix.calendar.ovulation_analyze.chartview.suggestion.OvulationSuggestionHelper;
import com.quavolix.calendar.ovulation_analyze.model.OvulationLeuModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.crsdk.view.roundconer.DensityUtil;

import app.data.model.GroupData;
import app.data.model.TextPair;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LeucorrheaChartView extends ConstraintLayout {

    private LinearLayout bottomView;
    private LeobGView gridView;
    private LeucorrheaRecyclerView recyclerView;
    private LeucorrheaDateView dateView;

    /**
     * Running sum of every dx reported by onScrolled, in pixels; it starts at 0.
     */
    private int scrollOffset = 0;

    //    B.列表数据
    private List<LeucorrheaRecord> items = new ArrayList<>();
    private GroupData recordPeriodTimeData;

    //    C.adapter
    private LeucorrheaRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;

    private LeucorrheaRecyclerView.ClickListener clickListener;
    /**
     * Makes the initial offset calculation in onScrolled run only once.
     */
    private boolean firstScroll = true;
    /**
     * Pixel distance the list was already scrolled when the first onScrolled arrived; stays 0 if
     * the first visible item was item 0.
     */
    private float scrollX = 0;
    private ArrayList<String> labels = new ArrayList<>();

    /**
     * Unlike the other two constructors this one does not call initViews, so the child view fields
     * and layoutManager stay null.
     */
    public LeucorrheaChartView(@NonNull Context context) {
        super(context);
    }

    public LeucorrheaChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    public LeucorrheaChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflates with this as the parent, so the ids looked up below must exist in
        // leu_chart_view.
        LayoutInflater.from(getContext()).inflate(R.layout.leu_chart_view, this);
        bottomView = findViewById(R.id.linBottom);
        gridView = findViewById(R.id.bgView);
        dateView = findViewById(R.id.myLeucorrheaDateView);
        recyclerView = findViewById(R.id.leucorrheaRecyclerView);
        // Forwards the recycler's callbacks to whichever listener is set at the time; the null
        // check lets setClickListener be called later or never.
        recyclerView.setClickListener(new LeucorrheaRecyclerView.ClickListener() {
            @Override
            public void onClick(View view) {
                // 转发点击事件
                if (clickListener != null) clickListener.onClick(view);
            }

            @Override
            public void onScrollIdle(View view) {
                if (clickListener != null) clickListener.onScrollIdle(view);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: two scrolls of 30px and 20px give scrollOffset 50, so the date view
                // draws every label 50px further left.
                scrollOffset += dx;
                dateView.scrollOffset = -scrollOffset;
                dateView.invalidate();
                // Runs only on the first onScrolled call and converts the first visible item's
                // position into an absolute scroll distance.
                if (firstScroll) { // 只在第一次滚动刷新后设置
                    firstScroll = false;
                    int firstVisPosition = layoutManager.findFirstVisibleItemPosition();
                    if (firstVisPosition != 0) {
                        // 计算偏移量
                        int visPosition = layoutManager.findFirstVisibleItemPosition();
                        View visView = layoutManager.findViewByPosition(visPosition);
                        if (visView != null) {
                            // 已经定位到某一个item的起点后的偏移量
                            // 这里获取到负数。
                            int offsetY = visView.getLeft() - recyclerView.getPaddingLeft();
                            scrollX = -offsetY;
                            // 实际的偏移量，要将前面每个item的宽度算进去
                            scrollX += firstVisPosition * DensityUtil.dip2px(getContext(), 50);
                        }
                    }

                    // Both views get the same negated distance so the recycler content and the
                    // date strip start from the same origin.
                    LeucorrheaChartView.this.recyclerView.offsetX = (int) -scrollX;
                    LeucorrheaChartView.this.dateView.leftPadding = (int) -scrollX;
                }
            }
        });
        // The layout manager is created after the scroll listener is registered; the listener
        // reads it only when a scroll is reported.
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    public LeucorrheaRecyclerView.ClickListener getClickListener() {
        return clickListener;
    }

    public GroupData getRecordPeriodTimeData() {
        return recordPeriodTimeData;
    }

    public ArrayList<String> getyValues() {
        return labels;
    }

    /**
     * These are fields, not locals, so the last seen year carries over into later bindData calls.
     */
    int lastYear = 0;
    int currentYear = 0;
    /**
     * Cleared when the real-data branch meets a year change; setBottomViewPadding(0) runs only
     * while it is still true.
     */
    boolean needsBottomPadding = true;

    /**
     * Fills items from the model's cycle range. demoData picks the branch that skips recorded
     * entries and the enabled flag, and isPregnancyEase chooses the scroll target and the date
     * view's demo mode.
     */
    public void bindData(boolean demoData, OvulationLeuModel model,boolean isPregnancyEase ) {
        // 0.准备生理期数据。
        // 1.画记录线所需的数据准备
        PeriodCycleOutsidePregnancyModel periodCycleOutsidePregnancyModel = model.getPeriodCycleOutsidePregnancyModel();
        Calendar calendarStart = periodCycleOutsidePregnancyModel.getStartCalendar();
        // The demo loop runs i < totalDays and the real loop runs i <= totalDays, so with
        // totalDays 27 the demo branch makes 27 day records and the real branch 28.
        int totalDays = CalendarHelper.daysBetween(periodCycleOutsidePregnancyModel.getStartCalendar(), periodCycleOutsidePregnancyModel.getLastDayCalendar());
        // Stays 0 when no day in the range is today.
        int todayIndex = 0;
        int position = 0;
        if (demoData) {
            for (int i = 0; i < totalDays; i++) {
                LeucorrheaRecord leucorrheaRecord = new LeucorrheaRecord();
                // Each record needs its own Calendar; adding days to calendarStart directly would
                // shift the start for later iterations.
                Calendar calendar = (Calendar) calendarStart.clone();
                calendar.add(Calendar.DAY_OF_MONTH, i);
                leucorrheaRecord.setDate(calendar);

                // 获取当天日期
                Calendar today = Calendar.getInstance();
                if (OvulationSuggestionHelper.INSTANCE.isSameDay(today, calendar)) {
                    todayIndex = i;
                }

                // The description is the 1-based day number within the cycle.
                leucorrheaRecord.setDescription("" + (i + 1));
                currentYear = calendar.get(Calendar.YEAR);
                // Demo data labels the first record and each year change, but only when that year
                // differs from the current year. For a range from December of last year into
                // January, the first day gets last year's label and the January change gets none.
                if (currentYear != 0 && lastYear != currentYear && Calendar.getInstance().get(Calendar.YEAR) != currentYear) {
                    leucorrheaRecord.setHighlighted(true);
                    leucorrheaRecord.setYear("" + currentYear);
                }
                lastYear = currentYear;
                items.add(leucorrheaRecord);
            }
        } else {
            // True until the first day with a recorded entry is found; that day's index becomes
            // the scroll target position.
            boolean isNeedRoll = true;

            for (int i = 0; i <= totalDays; i++) {
                LeucorrheaRecord leucorrheaRecord = new LeucorrheaRecord();
                Calendar calendar = (Calendar) calendarStart.clone();
                calendar.add(Calendar.DAY_OF_MONTH, i);
                leucorrheaRecord.setDate(calendar);
                // 获取当天日期
                Calendar today = Calendar.getInstance();
                if (OvulationSuggestionHelper.INSTANCE.isSameDay(today, calendar)) {
                    todayIndex = i;
                }

                leucorrheaRecord.setDescription("" + (i + 1));
                currentYear = calendar.get(Calendar.YEAR);
                // lastYear != 0 skips the first record of the first call, so only a change of year
                // inside the range is labelled. For example, Dec 30 to Jan 1 puts the new year on
                // the Jan 1 record whatever the current year is.
                if (currentYear != 0 && lastYear != currentYear && lastYear != 0) {
                    leucorrheaRecord.setHighlighted(true);
                    leucorrheaRecord.setYear("" + currentYear);
                    needsBottomPadding = false;
                }
                lastYear = currentYear;

                setEasyPregnancyFlag(periodCycleOutsidePregnancyModel, calendar, leucorrheaRecord);
                items.add(leucorrheaRecord);

                // 2.匹配数据的准备
                ArrayList<TextPair> dataModelList = model.getChartDataModelList();
                for (int j = 0; j < dataModelList.size(); j++) {
                    // This record is used only when an entry matches the current day.
                    LeucorrheaRecord leucorrheaRecor2d = new LeucorrheaRecord();
                    TextPair chartDataModel = dataModelList.get(j);
                    String time = chartDataModel.getSecond();
                    Calendar chartDataCalendar = OvulationSuggestionHelper.INSTANCE.parseCalendar(time);
                    if (OvulationSuggestionHelper.INSTANCE.isSameDay(chartDataCalendar, calendar)) {
                        if (isNeedRoll) {
                            isNeedRoll = false;
                            position = i;
                        }
                        leucorrheaRecor2d.setDate(chartDataCalendar);
                        leucorrheaRecor2d.setDescription("" + (i + 1));
                        leucorrheaRecor2d.setSecond(chartDataModel.getSecond());
                        leucorrheaRecor2d.setFirst(chartDataModel.getFirst());
                        setEasyPregnancyFlag(periodCycleOutsidePregnancyModel, calendar, leucorrheaRecor2d);
                        // Replaces the plain record just added for this day; if several entries
                        // fall on the same day, the last one in the list wins.
                        items.set(i, leucorrheaRecor2d);
                    }
                }
            }

        }


        // Trailing placeholder dated now; its empty flag makes the date view skip it.
        LeucorrheaRecord leucorrheaRecord = new LeucorrheaRecord();
        leucorrheaRecord.setDate(Calendar.getInstance());
        leucorrheaRecord.setEmptyItem(true);
        items.add(leucorrheaRecord);

        if (needsBottomPadding) {
            setBottomViewPadding(0);
        }
        dateView.setData(model);
        dateView.setDemoData(isPregnancyEase);
        dateView.setList(items);
        recyclerView.setItemNum(items.size());
        adapter = new LeucorrheaRecyclerAdapter(getContext(), items);
        adapter.setSelectedPosition((int) (DensityUtil.dip2px(getContext(), 12)));
        adapter.setSelectedType((int) (DensityUtil.dip2px(getContext(), 12)));
        // The adapter, recycler view and grid all share the same labels list object, so setyValues
        // after this point does not reach them.
        adapter.setLabels(labels);

        recyclerView.setyValues(labels);
        gridView.setyValues(labels);
        recyclerView.setAdapter(adapter);
        // Counts the whole 50dp columns that fit in the screen width minus three 12dp margins and
        // the 40dp label column. At a density of 3 on a 1080px screen: (1080 - 108 - 120) / 150 =
        // 5.68, truncated to 5.
        int visibleNum =
                (int) ( (DisplayUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 12)*3 - DensityUtil.dip2px(getContext(), 40) ) / DensityUtil.dip2px(getContext(), 50));

        // Scrolls only when the items overflow the visible columns by more than one; otherwise the
        // list stays at the start.
        if (items.size() > visibleNum+1) {
            if (isPregnancyEase) {
                // Jumps to the first day with a recorded entry, which is 0 if no entry matched.
                layoutManager.scrollToPosition(position);
            } else if (model.getPeriodCycleOutsidePregnancyModel().isNowCycle()) {
                // items.size() - 2 is the last real day, since the empty placeholder is last. With
                // 31 items and todayIndex 10, 19 days remain, so the list scrolls to position 7;
                // with 4 or fewer days left it scrolls to the end.
                if (items.size() - 2 - todayIndex > 4) {
                    layoutManager.scrollToPosition(todayIndex - 3);
                } else {
                    layoutManager.scrollToPosition(items.size() - 1);
                }
            } else {
                // Cycles that are not the current one open scrolled to the end of the list.
                layoutManager.scrollToPosition(items.size() - 1);
            }
        }

    }

    public void setBottomViewPadding(int padding) {

    }

    /**
     * A record is enabled only for days the model reports as inside the easy-pregnancy window;
     * every other day is explicitly set to false.
     */
    private static void setEasyPregnancyFlag(PeriodCycleOutsidePregnancyModel periodCycleOutsidePregnancyModel, Calendar calendar, LeucorrheaRecord leucorrheaRecord) {
        if (periodCycleOutsidePregnancyModel.isInEasyPregnancy(calendar)) {
            leucorrheaRecord.setEnabled(true);
        } else {
            leucorrheaRecord.setEnabled(false);
        }
    }

    public void setClickListener(LeucorrheaRecyclerView.ClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Replaces the date strip's height and requests a new layout; the strip must already have
     * layout params, which it gets from inflation.
     */
    public void setDateYHeight(int height) {
        ViewGroup.LayoutParams layoutParams = dateView.getLayoutParams();
        layoutParams.height = height;
        dateView.setLayoutParams(layoutParams);
        requestLayout();
    }

    public void setRecordPeriodTimeData(GroupData recordPeriodTimeData) {
        this.recordPeriodTimeData = recordPeriodTimeData;
    }

    /**
     * Swaps the reference used by the next bindData; views already bound keep the old list.
     */
    public void setyValues(ArrayList<String> yValues) {
        labels = yValues;
    }

    /**
     * Callback pair for a click and a long click on an item view.
     */
    public interface ItemClickListener {
        void onItemClick(View v);

        void onItemLongClick(View v);
    }
}
