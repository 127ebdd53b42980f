/*
 * Builds one day entry per day of a cycle from an OvulationPaperModel, overlays recorded chart
 * data onto matching days, and appends a highlighted entry dated now. The same list is then fed to
 * a horizontal recycler (through OvulateRecyclerAdapter) and to an OvulateDateView that draws the
 * date labels. bindModel does all of this and must run after initView, which inflates the layout,
 * finds the child views and creates the layout manager. A scroll listener keeps the date labels
 * aligned with the recycler by passing the accumulated scroll distance and the initial jump offset
 * to the date view. Touch callbacks from the recycler are forwarded to an optional ClickListener.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.ovulate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.PeriodCycleOutsidePregnancyModel;
import com.quavolix.calendar.ovulation_analyze.chartview.suggestion.OvulationSuggestionHelper;
import com.quavolix.calendar.ovulation_analyze.chartview.suggestion.SuggestionRecyclerView;
import com.quavolix.calendar.ovulation_analyze.chartview.suggestion.SuggestionbGView;
import com.quavolix.calendar.ovulation_analyze.model.OvulationPaperModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.crsdk.view.roundconer.DensityUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.data.model.ItemList;
import com.oblatia.sdk.core.DisplayUtils;

public class OvulateChartView extends ConstraintLayout {
    SuggestionbGView   bgView;
    private OvulateDateView dateView;
    private ClickListener   clickListener;
    private OvulateDayModel      periodTimeData;
    private SuggestionRecyclerView    recyclerView;
    private LinearLayoutManager    layoutManager;
    private OvulateRecyclerAdapter adapter;
    /**
     * Sum of every horizontal dx reported to the scroll listener; negated, it becomes the date
     * view's contentOffset.
     */
    private int scrollOffset = 0;
    /**
     * Day entries shared by reference with the date view and the adapter; index i holds day i of
     * the cycle, with one extra highlighted entry at the end.
     */
    private ArrayList<OvulateDayModel> items = new ArrayList<OvulateDayModel>();
    /**
     * Cleared on the first onScrolled callback so the initial offset is computed only once.
     */
    private boolean firstScrollPending = true;
    /**
     * Pixel distance from the start of the list to the first item shown after the initial scroll;
     * its negation is pushed to the recycler and the date view.
     */
    private float offsetX = 0;

    private void placeholder(){
    }
    /**
     * Sets the entry's enabled flag to whether the cycle model reports the day as inside its
     * easy-pregnancy window, overwriting any earlier value.
     */
    private static void markEasyPregnancy(PeriodCycleOutsidePregnancyModel periodCycleOutsidePregnancyModel, Calendar calendar, OvulateDayModel periodTimeModel){
        if (periodCycleOutsidePregnancyModel.isInEasyPregnancy(calendar)) {
            periodTimeModel.setEnabled(true);
        } else {
            periodTimeModel.setEnabled(false);
        }
    }
    /**
     * Axis labels and indices; bindModel hands the lists held at that moment to the adapter,
     * recycler and background view, so replacing them later through the setters does not reach
     * those views.
     */
    private List<String> yValues = new ArrayList<>();
    private List<Integer> yTimes = new ArrayList<>();
    /**
     * Receives touches forwarded from the recycler: onDown becomes onClick, and onScrollThreshold
     * becomes onItemSelected with its position.
     */
    public interface ClickListener {
        void onClick(View view);
        void onItemSelected(View view, int position);
    }
    public ClickListener getClickListener() {
        return clickListener;
    }
    public ItemList getRecordPeriodTimeData() {
        return periodTimeData;
    }
    public List<Integer> getyTimes() {
        return yTimes;
    }

    public List<String> getyValues() {
        return yValues;
    }



    /**
     * Year of the previous entry built; these are fields, so their values carry over from one
     * bindModel call to the next.
     */
    int previousYear = 0;
    int currentYear = 0;
    public void bindModel(OvulationPaperModel paperModel,boolean demoData){
        // Index of today within the cycle; stays 0 when today is outside the range.
        int position = 0;
        // Index of the first day that has a recorded chart entry, used as the scroll target for
        // demo data.
        int firstSelectedPosition = 0;
        //尚未记录第一个匹配的位置
        boolean paperCrest = true;
        PeriodCycleOutsidePregnancyModel periodCycleOutsidePregnancyModel = paperModel.getPeriodCycleOutsidePregnancyModel();
        Calendar startCalendar = periodCycleOutsidePregnancyModel.getStartCalendar();
        int days = CalendarHelper.daysBetween(periodCycleOutsidePregnancyModel.getStartCalendar(), periodCycleOutsidePregnancyModel.getLastDayCalendar());
        // i runs from 0 to days inclusive, so days + 1 entries are built, each dated start plus i
        // days on a cloned calendar so the start calendar itself is not changed.
        for (int i = 0; i <= days; i++) {
            OvulateDayModel periodTimeModel = new OvulateDayModel();
            Calendar calendar = (Calendar) startCalendar.clone();
            calendar.add(Calendar.DAY_OF_MONTH, i);
            periodTimeModel.setDate(calendar);
            if (OvulationSuggestionHelper.INSTANCE.isSameDay(Calendar.getInstance(), calendar)) {
                position = i;
            }
            // The note is the 1-based day number of the cycle, which the date view draws as the
            // top label.
            periodTimeModel.setNote((i + 1) + "");

            currentYear = calendar.get(Calendar.YEAR);
            // An entry starts a new year when its year differs from the previous entry's, and it
            // is flagged selected and given that year, which the date view draws as the bottom
            // label. Example: if entry 9 falls in the year after entry 8, entry 9 gets selected =
            // true and the later year. The check on previousYear being 0 keeps the first entry
            // built unmarked.
            if (!(currentYear == 0)) {
                if (!(previousYear == currentYear)) {
                    if (!(previousYear == 0)) {
                        periodTimeModel.setSelected(true);
                        periodTimeModel.setYear(currentYear + "");
                    }
                }
            }
            previousYear = currentYear;

            markEasyPregnancy(periodCycleOutsidePregnancyModel,calendar,periodTimeModel);

            items.add(periodTimeModel);


            // Each recorded chart item whose title parses to this day replaces entry i with a new
            // model carrying its title, numbers and items. If several match, the last one wins,
            // and the year marker set above is not copied to the replacement.
            ArrayList<ItemList> secondList = paperModel.getPaperChartDataModelList();
            for (int index = 0;index < secondList.size();index++){
                OvulateDayModel newPeriodTimeModel = new OvulateDayModel();
                ItemList itemList = secondList.get(index);
                String date = itemList.getTitle();
                Calendar dateCalendar = OvulationSuggestionHelper.INSTANCE.parseCalendar(date);
                if (OvulationSuggestionHelper.INSTANCE.isSameDay(dateCalendar, calendar)) {
                    // 只将第一个匹配的日期记为位置
                    if (paperCrest){
                        firstSelectedPosition = i;
                        paperCrest = false;
                    }
                    newPeriodTimeModel.setDate(dateCalendar);
                    newPeriodTimeModel.setNote((i + 1) + "");
                    newPeriodTimeModel.setTitle4(date);
                    newPeriodTimeModel.setNumbers(itemList.getNumbers());
                    newPeriodTimeModel.setItems(itemList.getItems());
                    markEasyPregnancy(periodCycleOutsidePregnancyModel,calendar,newPeriodTimeModel);
                    items.set(i,newPeriodTimeModel);
                }
            }
        }

        // Trailing entry dated now and highlighted; the date view skips highlighted entries, so
        // this cell gets no labels.
        OvulateDayModel finalPeriodTimeModel = new OvulateDayModel();
        Calendar instance = Calendar.getInstance();
        finalPeriodTimeModel.setDate(instance);
        finalPeriodTimeModel.setHighlighted(true);
        items.add(finalPeriodTimeModel);

        this.dateView.setDemoData(demoData);
        this.dateView.setData(paperModel);
        this.dateView.setList(this.items);
        // The recycler receives the entry count including the trailing entry.
        recyclerView.setItemNum(items.size());

        adapter = new OvulateRecyclerAdapter(getContext(), items,demoData);

        adapter.setSelectedIndex((int) DensityUtil.dip2px(getContext(),12));
        adapter.setHighlightIndex((int) DensityUtil.dip2px(getContext(),12));
        adapter.setLabels(yValues);
        adapter.setIndexList(yTimes);

        recyclerView.setyValues(yValues);
        bgView.setyValues(yValues);

        recyclerView.setAdapter(adapter);

        // Bridges the recycler's own listener to this view's ClickListener; both callbacks do
        // nothing when none is set.
        recyclerView.setClickListener(new SuggestionRecyclerView.ClickListener() {
            @Override
            public void onDown(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }

            @Override
            public void onScrollThreshold(View view,int position) {
                if (clickListener != null) {
                    clickListener.onItemSelected(view,position);
                }
            }
        });

        // Holds the number of whole 50dp cells that fit after subtracting three 12dp margins and
        // one 50dp column. Example: with a width of 1080 and dip2px giving 36 for 12 and 150 for
        // 50, (1080 - 108 - 150) / 150 = 5 after integer truncation.
        int screenWidth = (int)((DisplayUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(),12) * 3 - DensityUtil.dip2px(getContext(),50)) / DensityUtil.dip2px(getContext(),50));
        // Initial scrolling happens only when the entries do not all fit; otherwise the list stays
        // at its start.
        if (items.size() > screenWidth + 1){
            if (demoData){
                layoutManager.scrollToPosition(firstSelectedPosition);
            }else if (paperModel.getPeriodCycleOutsidePregnancyModel().isNowCycle()){
                // items.size() - 2 is the last cycle day, so this counts the cycle days after
                // today. Example: 30 entries with today at 10 gives 18 > 4, so the list starts at
                // entry 7 and today sits a few cells in; with today at 25 it gives 3, and the list
                // jumps to the end.
                if (items.size() - 2 - position >4){
                    layoutManager.scrollToPosition(position - 3);
                }else {
                    layoutManager.scrollToPosition(items.size() - 1);
                }

            }else {
                // Cycles other than the current one open at their end.
                layoutManager.scrollToPosition(items.size() - 1);
            }
        }

        // scrollToPosition above runs before the manager is attached; LinearLayoutManager keeps it
        // as a pending position and applies it at the first layout after attachment, which is why
        // orientation and attachment can come last.
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setRecordPeriodTimeData(OvulateDayModel periodTimeData) {
        this.periodTimeData = periodTimeData;
    }

    public void setyTimes(List<Integer> yTimes) {
        this.yTimes = yTimes;
    }

    public void setyValues(List<String> yValues) {
        this.yValues = yValues;
    }
    /**
     * Inflates ovulate_chart_view into this layout, finds the background, date and recycler views,
     * and creates the layout manager that bindModel later configures and attaches.
     */
    private void initView() {
        View inflate = inflate(getContext(), R.layout.ovulate_chart_view, this);
        bgView =  inflate.findViewById(R.id.bgView);
        this.dateView = (OvulateDateView)inflate.findViewById(R.id.myOvulateDateView);
        this.recyclerView = (SuggestionRecyclerView)inflate.findViewById(R.id.periodTimeRv);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // The running total lets the date view shift its labels by the same distance as
                // the cells; invalidate makes the labels redraw at once.
                scrollOffset += dx;
                dateView.contentOffset = -scrollOffset;
                dateView.invalidate();

                // scrollToPosition moves the list without reporting dx here, so on the first
                // callback (RecyclerView also sends one with zero deltas after a layout) the
                // jumped distance is rebuilt from the first visible item.
                if (firstScrollPending) {
                    firstScrollPending = false;
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    if(firstVisiblePosition != 0) {
                        int position = layoutManager.findFirstVisibleItemPosition();
                        View firstVisibleChildView = layoutManager.findViewByPosition(position);
                        if (firstVisibleChildView != null) {
                            int left = firstVisibleChildView.getLeft();
                            // The distance already scrolled is how far the first visible child
                            // sits left of the padding, plus one 50dp cell per earlier item.
                            // Example: first visible item 7, its left edge 20 px left of the
                            // padding, and 50dp = 150 px give offsetX = 20 + 7 × 150 = 1070, so
                            // the date view's leftOffset becomes -1070.
                            offsetX = -(left - view.getPaddingLeft());
                            offsetX += (firstVisiblePosition) * DensityUtil.dip2px(getContext(),50);
                        }
                    }
                    // When the first visible item is 0, offsetX is still 0 and nothing is shifted.
                    recyclerView.offsetX = (int)(-offsetX);
                    dateView.leftOffset = (int) -offsetX;
                }
            }
        });
        // Created after the listener is added; the listener reads it only once scrolling occurs.
        this.layoutManager = new LinearLayoutManager(this.getContext());
    }

    public OvulateChartView(@NonNull Context context) {
        super(context);
    }

    /**
     * The inflating constructors call initView, which bindModel relies on for its child views and
     * layout manager.
     */
    public OvulateChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public OvulateChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }
}
