/*
 * Builds a horizontally scrolling chart with one column per day of a cycle. bindData turns an
 * OvulationLoveModel into one SuggestionData for each day from the cycle's start to its last day,
 * swaps in record data when a GroupData name parses to that day, and appends a placeholder. The
 * same items list goes to the date header and the adapter, and the same yValues list goes to the
 * adapter, the recycler and the background view. After binding it picks a start position and
 * attaches listeners. Horizontal scrolling is summed so the date header moves with the columns,
 * and the recycler's callbacks are passed on to a ChartClickListener.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.suggestion.suggestion_no;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.model.GroupData;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.PeriodCycleOutsidePregnancyModel;
import com.quavolix.calendar.ovulation_analyze.chartview.suggestion.OvulationSuggestionHelper;
import com.quavolix.calendar.ovulation_analyze.chartview.suggestion.SuggestionDateView;
import com.quavolix.calendar.ovulation_analyze.chartview.suggestion.SuggestionData;
import com.quavolix.calendar.ovulation_analyze.model.OvulationLoveModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.crsdk.view.roundconer.DensityUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.oblatia.sdk.core.DisplayUtils;

public class SuggestionChartViewNo extends ConstraintLayout {

    private SuggestionbGViewNo bgView;
    private SuggestionDateView dateView;
    private SuggestionRecyclerViewNo recyclerView;
    private SuggestionNoRecyclerAdapter adapter;
    private SuggestionData recordPeriodTimeData;
    private ChartClickListener clickListener;
    /**
     * Running sum of every dx reported by the recycler, in pixels; it is passed negated to the
     * date header so the header scrolls in step with the columns.
     */
    private int scrollOffset = 0;
    private LinearLayoutManager layoutManager;
    private ArrayList<SuggestionData> items = new ArrayList<>();

    public ChartClickListener getClickListener() { return clickListener; }

    /**
     * True until the first onScrolled callback, which computes the initial scroll distance exactly
     * once.
     */
    private boolean firstScroll = true;

    /** 首个可见项相对起点的偏移量 */
    private float scrollX = 0;

    /**
     * Shared by reference with the adapter, recycler and background view inside bindData, so
     * setyValues has to be called before bindData for them to receive the list.
     */
    private List<String> yValues = new ArrayList<>();


    public SuggestionData getRecordPeriodTimeData() {
        return recordPeriodTimeData;
    }

    public List<String> getyValues() {
        return yValues;
    }

    /**
     * Year tracking and today's index are instance fields, so their values carry over from one
     * bindData call to the next.
     */
    int previousYear = 0;
    int currentYear = 0;
    int positionNow = 0;

    /**
     * 绑定数据
     *
     * @param RealAllData
     */
    public void bindData(OvulationLoveModel RealAllData, boolean isFirstTime) {

        PeriodCycleOutsidePregnancyModel periodCycleOutsidePregnancyModel = RealAllData.getPeriodCycleOutsidePregnancyModel();
        Calendar startDate = periodCycleOutsidePregnancyModel.getStartCalendar();
        // The loop below includes betweenDays itself, so a value of 27 produces 28 day entries, i
        // = 0 to 27.
        int betweenDays = CalendarHelper.daysBetween(periodCycleOutsidePregnancyModel.getStartCalendar(), periodCycleOutsidePregnancyModel.getLastDayCalendar());
        int positionFirst = 0;
        boolean hasNotSet = true;
        for (int i = 0; i <= betweenDays; i++) {
            SuggestionData suggestionData = new SuggestionData();
            Calendar calendar = (Calendar) startDate.clone();
            calendar.add(Calendar.DATE, i);
            suggestionData.setDate(calendar);
            // Only a day equal to today updates positionNow; if today is outside the cycle it
            // keeps its earlier value.
            if (OvulationSuggestionHelper.INSTANCE.isSameDay(Calendar.getInstance(), calendar)) {
                positionNow = i;
            }
            // The label is the 1-based day number, so i = 0 is shown as "1".
            suggestionData.setDesc((i + 1) + "");
            currentYear = calendar.get(Calendar.YEAR);
            // Marks only a day whose year differs from the previous day's year, for example Jan 1
            // following Dec 31; the very first day is not marked while previousYear is 0.
            if (currentYear != 0 && previousYear != currentYear && previousYear != 0) {
                suggestionData.setMarked(true);
                suggestionData.setYear(currentYear + "");
            }
            previousYear = currentYear;
            markEasyPregnancy(periodCycleOutsidePregnancyModel, calendar, suggestionData);
            items.add(suggestionData);
            // A GroupData whose name parses to this day replaces the plain entry at index i; if
            // several match, the last one wins, and positionFirst keeps the index of the first day
            // that had any record.
            ArrayList<GroupData> arrayList = RealAllData.getLoveChartDataModelList();
            for (int j = 0; j < arrayList.size(); j++) {
                SuggestionData dataByIndex = new SuggestionData();
                GroupData data = arrayList.get(j);
                String year = data.getName();
                Calendar date = OvulationSuggestionHelper.INSTANCE.parseCalendar(year);
                if (OvulationSuggestionHelper.INSTANCE.isSameDay(date, calendar)) {
                    if (hasNotSet) {
                        positionFirst = i;
                        hasNotSet = false;
                    }
                    dataByIndex.setDate(date);
                    dataByIndex.setDesc((i + 1) + "");
                    dataByIndex.setPrimaryItems(data.getPrimaryItems());
                    dataByIndex.setName(data.getName());
                    dataByIndex.setSecondaryItems(data.getSecondaryItems());
                    markEasyPregnancy(periodCycleOutsidePregnancyModel, calendar, dataByIndex);
                    items.set(i, dataByIndex);
                }
            }
        }
        // The trailing placeholder gets view type 1 in the adapter, which lays it out with zero
        // width.
        SuggestionData suggestionData = new SuggestionData();
        suggestionData.setDate(Calendar.getInstance());
        suggestionData.setPlaceholder(true);
        items.add(suggestionData);
        dateView.setData(RealAllData);
        dateView.setList(items);
        recyclerView.setItemNum(items.size());
        adapter = new SuggestionNoRecyclerAdapter(getContext(), items);
        adapter.setItemSpacing((int) DensityUtil.dip2px(getContext(), 12));
        adapter.setEndSpacing((int) DensityUtil.dip2px(getContext(), 12));
        adapter.setYValues(yValues);
        recyclerView.setyValues(yValues);
        bgView.setyValues(yValues);
        recyclerView.setAdapter(adapter);
        // Space left after three 12dp gaps and a 40dp margin; dividing by the 50dp column width
        // gives the number of whole columns that fit. For example, a 360dp screen at density 1
        // gives 360 - 36 - 40 = 284, so 5 columns fit, and scrolling is applied only when there
        // are more than 6 items.
        int leftResidue = (int) (DisplayUtils.getScreenWidth(getContext()) - 3 * DensityUtil.dip2px(getContext(), 12) - DensityUtil.dip2px(getContext(), 40));
        int itemWidth =(int) (leftResidue / DensityUtil.dip2px(getContext(), 50));
        if (items.size() > itemWidth + 1) {
            if (isFirstTime) {
                // On the first bind, start at the first day that has record data.
                layoutManager.scrollToPosition(positionFirst);
            } else {
                if (RealAllData.getPeriodCycleOutsidePregnancyModel().isNowCycle()) {
                    // items.size() - 2 is the last real day, because the placeholder comes after
                    // it. For example, with 30 items and today at 10, 28 - 10 = 18 > 4, so the
                    // list starts at position 7, keeping three days before today in view;
                    // otherwise it jumps to the end.
                    if (items.size() - 2 - positionNow > 4) {
                        layoutManager.scrollToPosition(positionNow - 3);
                    } else {
                        layoutManager.scrollToPosition(items.size() - 1);
                    }
                } else {
                    layoutManager.scrollToPosition(items.size() - 1);
                }
            }
        }

        // Wiring happens here and not in the constructor because it needs the adapter and the date
        // view state set above.
        setupListeners();
    }

    /**
     * Copies isInEasyPregnancy into the enabled flag, which the adapter uses to pick the column's
     * background tint.
     */
    private static void markEasyPregnancy(PeriodCycleOutsidePregnancyModel periodCycleOutsidePregnancyModel, Calendar calendar, SuggestionData dataByIndex) {
        if (periodCycleOutsidePregnancyModel.isInEasyPregnancy(calendar)) {
            dataByIndex.setEnabled(true);
        } else {
            dataByIndex.setEnabled(false);
        }
    }

    /**
     * Inflates the layout into this view and gives the recycler a horizontal LinearLayoutManager;
     * bindData and setupListeners depend on the fields assigned here.
     */
    private void initViews() {
        View.inflate(getContext(), R.layout.suggestion_chart_view_no, this);
        bgView = findViewById(R.id.bgView);
        dateView = findViewById(R.id.myDateView);
        recyclerView = findViewById(R.id.periodTimeRv);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Does nothing if the recycler was never found.
     */
    private void setupListeners() {
        if (recyclerView != null) {
            // The callbacks read clickListener on each event, so a listener set after binding
            // still receives events.
            recyclerView.setClickListener(new SuggestionRecyclerViewNo.RecyclerClickListener() {
                @Override
                public void onItemClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(view);
                    }
                }

                @Override
                public void onScrollExceeded(View view, int dx) {
                    if (clickListener != null) {
                        clickListener.onItemLongClick(view, dx);
                    }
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
                    scrollOffset += dx;
                    dateView.scrollOffset = -scrollOffset;
                    dateView.invalidate();
                    // On the first scroll, the distance is the first visible index times 50dp plus
                    // how far that item's left edge sits past the padding. For example, index 7
                    // with its left edge 20px before the padding at density 1 gives 20 + 7 * 50 =
                    // 370, so offsetX and leftOffset become -370. When the first visible index is
                    // 0, scrollX keeps its earlier value.
                    if (firstScroll) {
                        firstScroll = false;
                        int firstVis = layoutManager.findFirstVisibleItemPosition();
                        if (firstVis != 0) {
                            int firstVisible = layoutManager.findFirstVisibleItemPosition();
                            View firstVisibleView = layoutManager.findViewByPosition(firstVisible);
                            if (firstVisibleView != null) {
                                int itemLeft = firstVisibleView.getLeft();
                                int paddingLeft = recyclerView.getPaddingLeft();
                                int normalOffset = itemLeft - paddingLeft;
                                scrollX = -normalOffset;
                                scrollX += firstVis * DensityUtil.dip2px(getContext(), 50);
                            }
                        }
                        SuggestionChartViewNo.this.recyclerView.offsetX = (int) -scrollX;
                        dateView.leftOffset = (int) -scrollX;
                    }
                }
            });
        }
    }

    public SuggestionChartViewNo(@NonNull Context context) {
        super(context);
    }

    /**
     * Inflation happens only in the attribute-set constructors, which run when the view is created
     * from XML.
     */
    public SuggestionChartViewNo(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SuggestionChartViewNo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setClickListener(ChartClickListener listener) {
        this.clickListener = listener;
    }

    public void setRecordPeriodTimeData(SuggestionData recordPeriodTimeData) {
        this.recordPeriodTimeData = recordPeriodTimeData;
    }

    public void setyValues(List<String> yValues) {
        this.yValues = yValues;
    }

    /**
     * 图表点击回调
     */
    public interface ChartClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view, int dx);
    }
}
