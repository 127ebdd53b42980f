/*
 * Reacts to ViewPager page changes in the guide calendar. It compares the new index with the
 * host's current index and scrolls the cell at that position a month forward or back, then
 * refreshes the current cell and its neighbours. It then builds the month title from a clone of
 * the base calendar, offset by the page index, and passes that text to the host. The cells come
 * from the adapter, and each page maps to a cell by index modulo the array length.
 */
package com.velmefen.seeyou.ui.activity.main.guide.calendar.views;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velmefen.seeyou.R;
import com.quavolix.calendar.model.DateModel;
import com.quavolix.intl.DateFormatUtil;
import com.oblatia.sdk.core.Logger2;

import java.util.Calendar;

public class GuideCalenderViewPagerListener implements ViewPager.OnPageChangeListener {

    private TextView dateText;
    private ImageView leftArrow, rightArrow;
    /**
     * Set by updateSlideDirection, read once by slideToPage, then reset to NO_SILDE.
     */
    private SlideDirection slideDirection = SlideDirection.NO_SILDE;
    /**
     * 日期
     */
    private Calendar calendar;
    private GuideCalendarView[] calendarViews;
    private int adapterCount;
    public static final String TAG = "CalendarViewPagerLisenter";

    enum SlideDirection {
        RIGHT, LEFT, NO_SILDE;
    }

    private GuideCalendarHost host;

    public GuideCalenderViewPagerListener(GuideCalendarHost host, GuideCalendarViewPagerAdapter<GuideCalendarView> adapter, int adapterCount) {
        this.calendarViews = adapter.getViews();
        this.adapterCount = adapter.getCount();
        this.host = host;
        // The date TextView and base calendar are fetched once here, so the host must have both
        // ready before this listener is constructed.
        dateText = (TextView) host.getPageView(R.id.calendar_tv_date);
        calendar = host.getCalendar2();
    }



    /**
     * Must run before slideToPage updates the host index, because it compares against the old
     * value: moving from page 5 to 6 gives RIGHT, and moving to 4 gives LEFT.
     */
    private void updateSlideDirection(int index) {
        if (index > host.getCurrentIndex()) {
            slideDirection = SlideDirection.RIGHT;
        } else if (index < host.getCurrentIndex()) {
            slideDirection = SlideDirection.LEFT;
        } else {
            slideDirection = SlideDirection.NO_SILDE;
        }
    }

    private void onPageChangeEnd(int index) {
    }

    private void slideToPage(int index) {
        if (slideDirection == SlideDirection.RIGHT) {
            calendarViews[index % calendarViews.length].scrollNextMonth(index, false);
            host.setCurrentIndex(index);
            refreshCurrentPage(host.isSelectedToday(), host.isSliding());
        } else if (slideDirection == SlideDirection.LEFT) {
            calendarViews[index % calendarViews.length].scrollPrevMonth(index, false);
            host.setCurrentIndex(index);
            refreshCurrentPage(host.isSelectedToday(), host.isSliding());
        } else {
            // Index unchanged: the host index is left alone, and the selection is reset to a new
            // DateModel before the refresh.
            host.setSelectedDate(new DateModel());
            refreshCurrentPage(host.isSelectedToday(), host.isSliding());

        }
        slideDirection = SlideDirection.NO_SILDE;
    }

    /**
     * 更新日期栏
     */
    private void updateDateText(int index) {
        // Cloning leaves the shared base calendar untouched; for example, page 12 shows the month
        // twelve months after the base.
        Calendar mCalendar = (Calendar) calendar.clone();
        mCalendar.add(Calendar.MONTH, index);
        try {
            dateText.setText(DateFormatUtil.Helper.formatMonthYearLocalized(mCalendar));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when formatting throws, in which case the host receives the previous text.
        host.setDateText(dateText.getText().toString());
    }

    /**
     * 更新当前页面
     */
    public void handlePageSelected(int index, boolean isTodayEffect, boolean isHideNext) {
        try {
            calendarViews[index % calendarViews.length].refresh();
            // Only a refresh of the current page preloads neighbours and notifies the host. The
            // neighbour refreshes from preloadAdjacentPages fail this test, which stops the
            // recursion.
            if (index == host.getCurrentIndex())//当前页面的刷新回调
            {
                preloadAdjacentPages();
                Logger2.infoLegacy("onFinish handlePageSelected" + isTodayEffect + "<>" + isHideNext);
                host.onPageFinished(index, isTodayEffect, isHideNext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void preloadAdjacentPages()
    {
        // Prepares the next and previous months in place with the flag set to true, then refreshes
        // each; page 0 has no previous page.
        int index = host.getCurrentIndex() + 1;
        // 972 是页码上限
        if (index < 972)
        {
            calendarViews[index % calendarViews.length].scrollNextMonth(index, true);
            handlePageSelected(index, host.isSelectedToday(), host.isSliding());
        }
        index = host.getCurrentIndex() - 1;
        if (index >= 0)
        {
            calendarViews[index % calendarViews.length].scrollPrevMonth(index, true);
            handlePageSelected(index, host.isSelectedToday(), host.isSliding());
        }
    }

    public void refreshCurrentPage(boolean isTodayEffect, boolean isHideNext) {
        handlePageSelected(host.getCurrentIndex(), isTodayEffect, isHideNext);
    }

    public void refreshCurrentView() {
        try {
            calendarViews[host.getCurrentIndex() % calendarViews.length].refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // Order matters: the direction is computed against the old host index before slideToPage
        // replaces it, and the title is updated after the slide.
        Logger2.info(TAG, "onPageSelected handlePageSelected:" + index);
        updateSlideDirection(index);
        slideToPage(index);
        updateDateText(index);
        onPageChangeEnd(index);
    }


    public void releaseViews() {
        if (calendarViews != null) {
            for (GuideCalendarView view : calendarViews) {
                view.onSkinChanged();
            }
        }
    }
}
