/*
 * Drives a month-paged calendar in a ViewPager, limited to the range between a start and an end
 * date. The presenter serves as both host and data source for the guide calendar views. It clones
 * the given dates, computes the page count, creates three reusable month views, and wires an
 * adapter and page listener. It then sizes the container for six rows and jumps to the month of
 * the selected date. Taps on days inside the range replace selectedDate and refresh the current
 * page; taps outside it are ignored.
 */
package com.velmefen.seeyou.ui.activity.main.guide.calendar;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.guide.calendar.views.GuideCalendarDataSource;
import com.velmefen.seeyou.ui.activity.main.guide.calendar.views.GuideCalendarHost;
import com.velmefen.seeyou.ui.activity.main.guide.calendar.views.GuideCalendarView;
import com.velmefen.seeyou.ui.activity.main.guide.calendar.views.GuideCalendarViewManager;
import com.velmefen.seeyou.ui.activity.main.guide.calendar.views.GuideCalendarViewPagerAdapter;
import com.velmefen.seeyou.ui.activity.main.guide.calendar.views.GuideCalenderViewPagerListener;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.model.DateModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.view.CalendarView;

import java.util.Calendar;

public class GuideCalendarPresenter implements GuideCalendarHost,GuideCalendarDataSource {

    RelativeLayout calendarContainer;
    private ViewPager viewPager;
    private GuideCalenderViewPagerListener pagerListener;
    /**
     * Replaced in initDates by the month span of the range; 13 holds only until the constructor
     * runs.
     */
    public int monthCount = 13;
    private GuideCalendarViewManager calendarHelper = new GuideCalendarViewManager();
    private GuideCalendarView[] calendarViews;
    private int selectedIndex;
    public int currentPage;

    private Calendar startDate; //起始日期
    private Calendar selectedDate; //默认选中日期
    private Calendar endDate; //结束日期


    /**
     * Set only through setSelectedDate and separate from selectedDate, which cell taps update.
     */
    private DateModel selectedModel = new DateModel(); //选中的日期

    private float cellSpaceWidth ;
    private float cellSpaceHeight ;

    Context context;
    View rootView;
    /**
     * Dates must be set before initView, because the page count and the starting page derive from
     * them.
     */
    public GuideCalendarPresenter(Context context, View rootView,@NonNull Calendar minDate, @NonNull Calendar maxDate, @NonNull Calendar selectDate) {
        this.context = context;
        this.rootView = rootView;
        initDates(minDate,maxDate,selectDate);
        initView();
    }

    /**
     * 初始化日期
     *
     * @param minDate    起始日期
     * @param maxDate    结束日期
     * @param selectDate 默认选中日期
     */
    private void initDates(@NonNull Calendar minDate, @NonNull Calendar maxDate, @NonNull Calendar selectDate) {
        // Clones keep later changes to the caller's Calendars out of this presenter, and tap
        // handling only replaces selectedDate, never mutating it in place.
        startDate = (Calendar) minDate.clone();
        selectedDate = (Calendar) selectDate.clone();
        endDate = (Calendar) maxDate.clone();
        // The plus one counts both end months: if monthsBetween gives 11 (January to December),
        // there are 12 pages.
        monthCount = CalendarHelper.monthsBetween(startDate, maxDate) + 1;
        calcCurrentIndex();
        selectedIndex = currentPage;
    }
    // 根据起始日期计算当前页
    private void calcCurrentIndex() {
        // The page offset comes from DateUtil.monthsSince applied to the start date, not from the
        // selected date.
        currentPage = DateUtil.monthsSince(startDate);
    }


    private void initView(){
        calcCurrentIndex();
        selectedIndex = currentPage;
        calendarContainer = (RelativeLayout)  rootView.findViewById(R.id.calendarView);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpagerCalendar);
        // Keeps one page on each side of the current one, so at most three pages are attached,
        // matching the three views created below.
        viewPager.setOffscreenPageLimit(1);

        calendarViews = calendarHelper.createDefaultViews(context,this, 3,
                new GuideCalendarView.CalendarViewListener() {
                    @Override
                    public void onDateSelected(DateModel date) {

                    }

                    @Override
                    public void onCellClick(int index, DateModel date, CalendarModel customData) {
                        // hasRecord returns true for dates outside the start–end range, so those
                        // taps change nothing.
                        if(hasRecord(date)){
                            return ;
                        }
                        if (customData != null) {
                            // When custom data is present, its own date takes precedence over the
                            // tapped cell date, and it records the cell index in mRow.
                            customData.mRow = index;
                            DateModel model = customData.getCustomDate();
                            selectedDate = CalendarHelper.buildCalendar(model.getYear(), model.getMonth(), model.getDay());

                        } else {
                            selectedDate = CalendarHelper.buildCalendar(date.getYear(), date.getMonth(), date.getDay());
                        }

                        // Redraws the visible page so it reflects the new selectedDate returned by
                        // getCalendar.
                        pagerListener.refreshCurrentView();
                    }

                    @Override
                    public void onCellLongClick(int index, DateModel date, CalendarModel customData) {

                    }

                    @Override
                    public void onCellSizeMeasured(float cellWidth) {

                    }
                });
        cellSpaceWidth = calendarViews[0].getmCellSpaceWidth();
        // Rounded up so the six-row height below never cuts off a fraction of a row, e.g. 40.2
        // becomes 41.
        cellSpaceHeight = (int) Math.ceil(calendarViews[0].getmCellSpaceHeight());
        GuideCalendarViewPagerAdapter cpadapt =
                new GuideCalendarViewPagerAdapter<>(context,
                        monthCount, calendarViews);
        viewPager.setAdapter(cpadapt);
        // The listener starts from the same index the pager is first moved to, so its notion of
        // the current page matches.
        pagerListener = new GuideCalenderViewPagerListener(this,cpadapt,selectedIndex);
        viewPager.setOnPageChangeListener(pagerListener);
        viewPager.setCurrentItem(selectedIndex);
        adjustLayoutHeight();
        onViewReady(rootView);
        int selectMonth = CalendarHelper.monthsBetween(startDate, selectedDate);
        // This second move wins over the earlier one, leaving the pager on the selected date's
        // month, counted from the start date.
        viewPager.setCurrentItem(selectMonth);
    }

    private void onViewReady(View mainView) {

    }
    /**
     * Sizes the container to six rows plus six horizontal cell margins, e.g. 41 per row gives 246
     * plus the rounded margin total; it needs cellSpaceHeight, so it must run after the views
     * exist.
     */
    private void adjustLayoutHeight() {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) calendarContainer
                .getLayoutParams();
        int cellMargin = Math.round(CalendarView.CELL_MARGIN_X * 6.0F);
        layoutParams.height = Math.round(cellSpaceHeight * 6.0F
                + cellMargin);

        calendarContainer.requestLayout();

    }

    @Override
    public int getCurrentIndex(){
        return selectedIndex;
    }
    @Override
    public void setCurrentIndex(int currentIndex) {
        this.selectedIndex = currentIndex;
    }

    @Override
    public void setSelectedDate(DateModel date) {
        this.selectedModel = date;
    }

    @Override
    public View getPageView(int page) {
        // The page argument is used directly as a view id under the root view.
        return rootView.findViewById(page);
    }

    @Override
    public boolean isSelectedToday() {
        return false;
    }

    /**
     * Returns false when any date is missing; otherwise true exactly when the date lies outside
     * the inclusive start–end range.
     */
    @Override
    public boolean hasRecord(DateModel date) {
        if(date == null || startDate == null || endDate == null){
            return false;
        }
        Calendar calDate = CalendarHelper.buildCalendar(date.getYear(), date.getMonth(), date.getDay());
        return !CalendarHelper.isInclusiveRange(startDate, endDate, calDate);
    }

    @Override
    public void onPageFinished(int month, boolean isTransfer, boolean isToStart) {

    }

    @Override
    public void setDateText(String date) {

    }
    @Override
    public Calendar getCalendar(){
        // Returns the live selected Calendar, which starts as a clone of selectDate and is
        // replaced on each accepted tap.
        return selectedDate;
    }

    @Override
    public DateModel getSelectedDate() {
        return selectedModel;
    }

    @Override
    public boolean isSliding() {
        return false;
    }

    @Override
    public Calendar getCalendar2() {
        // Exposes the range start date.
        return startDate;
    }


}
