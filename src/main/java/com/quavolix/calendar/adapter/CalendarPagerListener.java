/*
 * Keeps a ring of CalendarView instances in step with a calendar pager whose position counts
 * months from January 1970. On page selection it picks a slide direction by comparing the position
 * with the fragment's stored page index, moves the view slot, stores the new index and loads that
 * month asynchronously. Each load fetches the month's day models on a background task, caches them
 * with a row count and binds them to the slot. When the load ends on the page that is still
 * current, the fragment refreshes and both neighbors are preloaded.
 */
package com.quavolix.calendar.adapter;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.CalendarFragment;
import com.quavolix.calendar.activity.calendar.CalendarTitleManager;
import com.quavolix.calendar.controller.CalendarCacheController;
import com.quavolix.calendar.model.CalendarCacheModel;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.model.DateModel;
import com.quavolix.calendar.view.CalendarIndicatorRecyclerView;
import com.quavolix.calendar.view.CalendarView;
import com.quavolix.calendar.view.calendar.CalendarViewPager;
import com.quavolix.intl.DateFormatUtil;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;

import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CalendarPagerListener implements CalendarViewPager.PageChangeListener {

    public final static String TAG = "CalendarViewPagerLisenter";
    /**
     * The same array the adapter holds, used as a ring: position p always draws into
     * calendarViews[p % length]; with three views, positions 4, 5 and 6 land in slots 1, 2 and 0.
     */
    private CalendarView[] calendarViews;
    private CalendarFragment fragment;
    private TextView dateTextView;
    private RelativeLayout explainLayout;

    private CalendarTitleManager dateListener;
    private CalendarIndicatorRecyclerView indicatorView;
    private int scrollState;
    /**
     * Set by updateSlideDirection and consumed once by applyPendingSlide, which resets it to
     * NO_SILDE.
     */
    private PageSlideDirection slideDirection = PageSlideDirection.NO_SILDE;
    private int initialPosition;

    /**
     * Month zero of the pager, January 1, 1970; updateMonthTitle adds the page position in months
     * to a clone of it.
     */
    private Calendar baseCalendar;

    enum PageSlideDirection {
        RIGHT, LEFT, NO_SILDE

    }

    public CalendarPagerListener(CalendarFragment fragment, CalendarViewPagerAdapter<CalendarView> viewPagerAdapter, CalendarIndicatorRecyclerView indicatorView, CalendarTitleManager dateListener) {

        this.calendarViews = viewPagerAdapter.getViews();
        initialPosition = viewPagerAdapter.getCount();
        this.fragment = fragment;
        this.dateListener = dateListener;
        this.indicatorView = indicatorView;
        initViews();
        baseCalendar = Calendar.getInstance();
        baseCalendar.set(Calendar.YEAR, 1970);
        baseCalendar.set(Calendar.MONTH, 0);
        baseCalendar.set(Calendar.DAY_OF_MONTH, 1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    private void onPositionIdle(int position) {
        //暂无实现
    }

    /**
     * 根据当前显示的pager的第几页来确认执行下一个页面的动画
     *
     * @param position
     */
    private void applyPendingSlide(int position) {
        // RIGHT and LEFT move the slot for the new position and store it as the page index before
        // loading, so loadCurrentPage reads the new index. With NO_SILDE the index is kept and
        // only the fragment's date model is replaced before reloading.
        if (slideDirection == PageSlideDirection.RIGHT) {
            calendarViews[position % calendarViews.length].slideRightTo(position, false);
            fragment.getCalendarState().setPageIndex(position);
            loadCurrentPage(fragment.getCalendarState().isScrolling(), fragment.getCalendarState().isFromUser());
        } else if (slideDirection == PageSlideDirection.LEFT) {
            calendarViews[position % calendarViews.length].slideLeftTo(position, false);
            fragment.getCalendarState().setPageIndex(position);
            loadCurrentPage(fragment.getCalendarState().isScrolling(), fragment.getCalendarState().isFromUser());
        } else {
            fragment.getCalendarState().setDateModel(new DateModel());
            loadCurrentPage(fragment.getCalendarState().isScrolling(), fragment.getCalendarState().isFromUser());
        }
        slideDirection = PageSlideDirection.NO_SILDE;
    }

    private void updateSlideDirection(int position) {
        // Must run before applyPendingSlide, which overwrites the index read here; e.g. stored
        // index 5 and position 6 gives RIGHT.
        if (position > fragment.getCalendarState().getPageIndex()) {
            slideDirection = PageSlideDirection.RIGHT;
        } else if (position < fragment.getCalendarState().getPageIndex()) {
            slideDirection = PageSlideDirection.LEFT;
        } else {
            slideDirection = PageSlideDirection.NO_SILDE;
        }
    }

    private void updateMonthTitle(int position) {
        // Cloned so baseCalendar stays at January 1970; position 13 yields February 1971.
        Calendar calendar = (Calendar) baseCalendar.clone();
        calendar.add(Calendar.MONTH, position);
        String date = formatDate(calendar);
        dateTextView.setText(date);
        if (dateListener != null) {
            dateListener.updateDate(calendar);
        }
    }

    @NotNull
    private String formatDate(Calendar calendar) {
        try {
            // Any formatting exception is printed and an empty title is returned, keeping the
            // @NotNull contract.
            return DateFormatUtil.Helper.formatMonthYearLocalized(calendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sets the explanation bar to 26 dp in pixels; the cast needs FrameLayout.LayoutParams, and
     * initViews catches the failure otherwise.
     */
    public void adjustExplainHeight() {
        ((FrameLayout.LayoutParams) explainLayout.getLayoutParams()).height = DeviceUtils2.dp2px(AppContextHolder.getContext(), 26.0F);
    }

    /**
     * 异步加载制定position的calendarModel
     *
     * @param position
     */
    public void loadPageAsync(final int position, final boolean fromScroll, final boolean fromUser) {
        // Exceptions in either step are printed and swallowed, so a failed month does not bind new
        // data to its slot.
        TaskGroupHelper.addTaskForCalendarIoMsg(AppContextHolder.getContext(), true, "", new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        try {
                            Logger2.info("aaaa", "doInBackground:viewpagerPosition->" + position);
                            List<CalendarModel> list = CalendarCacheController.getInstance().loadMonthModels(AppContextHolder.getContext(), position);
                            if (list != null) {
                                // Grid rows from the day count: more than 35 entries gives 6, 29
                                // to 35 gives 5, otherwise 4; e.g. 35 entries gives 5.
                                int lineCount = 4;
                                if (list.size() > 35) {
                                    lineCount = 6;
                                } else if (list.size() > 28) {
                                    lineCount = 5;
                                }
                                // Replaces any cached entry for this position, then binds the new
                                // model to the slot that position maps to.
                                CalendarCacheController.getInstance().removeCache(position);
                                CalendarCacheModel cacheModel = new CalendarCacheModel();
                                cacheModel.list = list;
                                cacheModel.position = position;
                                cacheModel.linecount = lineCount;
                                CalendarCacheController.getInstance().putCache(position, cacheModel);
                                Logger2.debug(TAG,"加入缓存："+fragment.getCalendarState().getPageIndex());
                                calendarViews[position%calendarViews.length].bindCache(cacheModel);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onFinish(Object arg) {
                        try {
                            fragment.onPageRenderFinished();
                            calendarViews[position%calendarViews.length].refresh();
                            // Only a page still current when its load ends refreshes the fragment
                            // and preloads neighbors; neighbor loads started by
                            // preloadAdjacentPages fail this test while the index is unchanged, so
                            // preloading does not cascade.
                            if (position == fragment.getCalendarState().getPageIndex()) {
                                Logger2.log(TAG, "onFinish handlePageSelected" + fromScroll + "<>" + fromUser);
                                fragment.refreshCalendarPage(position, fromScroll, fromUser, true);
                                preloadAdjacentPages();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    /**
     * 预加载周围页面数据
     */
    public void preloadAdjacentPages() {
        // The next position is preloaded only below 972 and the previous only from 0 upward, each
        // slot positioned before its load starts.
        int next=fragment.getCalendarState().getPageIndex()+1;
        if(next < 972){
            calendarViews[next%calendarViews.length].slideRightTo(next, true);
            loadPageAsync(next, fragment.getCalendarState().isScrolling(), fragment.getCalendarState().isFromUser());
        }
        int pre=fragment.getCalendarState().getPageIndex()-1;
        if(pre>=0){
            calendarViews[pre%calendarViews.length].slideLeftTo(pre, true);
            loadPageAsync(pre, fragment.getCalendarState().isScrolling(), fragment.getCalendarState().isFromUser());
        }
    }

    /**
     * 加载当前position的calendarModel
     */
    public void loadCurrentPage(boolean fromScroll, boolean fromUser) {
        // Reads the index already stored in the calendar state, so callers must set the page index
        // first, as applyPendingSlide does.
        loadPageAsync(fragment.getCalendarState().getPageIndex(), fromScroll, fromUser);
    }

    /**
     * 刷新当前页
     */
    public void refreshCurrentPage() {
        try {
            calendarViews[fragment.getCalendarState().getPageIndex() % calendarViews.length].refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initViews() {
        try {
            // On a repeat call the text already shown is copied onto the TextView found again; on
            // the first call dateTextView is null and nothing is copied.
            String date = "";
            if (dateTextView != null) {
                date = dateTextView.getText().toString();
            }

            dateTextView = (TextView) fragment.getActivity().findViewById(R.id.calendar_tv_date);
            if (StringUtils.isNotEmpty(date)) {
                dateTextView.setText(date);
            }
            explainLayout = (RelativeLayout) fragment.getActivity().findViewById(R.id.ll_explain);
            adjustExplainHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void recycleViews() {
        if (calendarViews != null) {
            int count = calendarViews.length;
            for (int i = 0; i < count; i++) {
                calendarViews[i].reset();
            }
        }

    }

    @Override
    public void onPageSelected(int position) {
        Logger2.debug(TAG,"onPageSelected handlePageSelected:" + position);
        // Order matters: direction from the old index, then slide and load with the new index,
        // then the month title for the position.
        updateSlideDirection(position);
        applyPendingSlide(position);
        updateMonthTitle(position);
    }
}
