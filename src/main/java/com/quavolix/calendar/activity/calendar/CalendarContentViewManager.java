/*
 * Drives the month-paged calendar body, which has three parts: a pager that reuses three month
 * views, a horizontal strip of month titles that follows the selected page, and a vertically
 * scrolled content area whose indicator margin moves with the scrolling. initialize builds the
 * pager, then the title strip, then subscribes to the app-wide operation dispatcher, and
 * unregisterListener drops that subscription. Page changes, taps and date jumps all pass through
 * handlePageSelected and handleClickItem. These read the per-page cache, write the shared
 * CalendarState (selected date, page index, scroll bounds, visibility flags) and post delayed
 * layout work to the fragment's handlers. finishScrollViewInit is a one-shot gate on
 * CalendarState's scroll flag that reveals the content and may trigger a jump to today.
 */
package com.quavolix.calendar.activity.calendar;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.CalendarFragment;
import com.quavolix.calendar.activity.calendar.adpater.CalendarIndicatorAdapter;
import com.quavolix.calendar.activity.calendar.adpater.CalendarIndicatorCenterLayoutManager;
import com.quavolix.calendar.activity.calendar.adpater.CalendarIndicatorDecoration;
import com.quavolix.calendar.adapter.CalendarPagerListener;
import com.quavolix.calendar.adapter.CalendarViewPagerAdapter;
import com.quavolix.calendar.controller.CalendarCacheController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.mananger.PeriodStateManager;
import com.quavolix.calendar.model.CalendarCacheModel;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.model.DateModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.view.CalendarIndicatorRecyclerView;
import com.quavolix.calendar.view.CalendarView;
import com.quavolix.calendar.view.calendar.CalendarContentScrollerView;
import com.quavolix.calendar.view.calendar.CalendarPanelScrollerView;
import com.quavolix.calendar.view.calendar.CalendarScrollView;
import com.quavolix.calendar.view.calendar.CalendarViewPager;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import app.AppContextHolder;

import app.event2.PanelEvent;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * description: 日历内容区域管理类
 * - 负责日历内容区域各种状态的初始化管理，页面，滚动状态，皮肤切换
 * - 管理内容区域的 ViewPager、滚动容器、指示器等
 */
public class CalendarContentViewManager implements ExtendOperationListener {

    /**
     * Source of the activity and of the delay and UI handlers on which every posted layout step in
     * this class runs.
     */
    private final CalendarFragment fragment;
    /**
     * Taken from fragment.getActivity() in the constructor, so the fragment must be attached when
     * this manager is built. It supplies the application context and the skinned header views.
     */
    private final FragmentActivity activity;
    private final View rootView;

    private CalendarViewPager viewPager;
    private CalendarViewPagerAdapter calendarAdapter;
    private CalendarPanelScrollerView panelScrollerView;
    private CalendarContentScrollerView contentScrollerView;
    private CalendarScrollView scrollView;
    private LoadingView loadingView;

    /**
     * Creates the three pager views and holds the week-start display index that updateDisplayMode
     * sets.
     */
    private com.quavolix.calendar.view.CalendarDataManager displayHelper = new com.quavolix.calendar.view.CalendarDataManager();
    /**
     * Created by each initCalendar and handed to the adapter. The first view supplies the cell
     * sizes and the lower scroll bound.
     */
    private CalendarView[] calendarViews;
    /**
     * Read once from the settings singleton in the constructor. It controls whether the title
     * strip is visible and whether topPaddingPx is nonzero.
     */
    private boolean showIndicator;
    /**
     * 24 dp in pixels when the indicator is shown, otherwise 0. It is added to the panel's upper
     * scroll bound in updateScrollRange.
     */
    private int topPaddingPx;
    private CalendarState calendarState;
    private float cellSpaceWidth;
    private float cellSpaceHeight;
    /**
     * Months from baseCalendar to now, recomputed by every initCalendar. It is static, so all
     * instances see the latest value. It marks the only page that handlePageSelected lays out
     * without a cache entry.
     */
    public static int currentMonthIndex;
    /**
     * Null until initCalendar runs. Afterwards it holds the first day of the base month, which
     * jumpToDate treats as page 0 and the jump dialog uses as its start.
     */
    private Calendar baseCalendar;
    private CalendarPagerListener pageController;
    private CalendarIndicatorAdapter pageIndicatorAdapter;
    private LinearLayout pageIndicatorRoot;
    private CalendarIndicatorRecyclerView pageIndicatorView;
    private View pageIndicatorLeft;
    private View pageIndicatorRight;
    /**
     * When false, the next updateIndicatorPosition sets the margin directly instead of animating
     * it. That method sets the flag back to true, so each false lasts for one move.
     */
    private boolean animateIndicator = true;
    /**
     * ACTION_DOWN x of the left and right arrow touches, compared on ACTION_UP to find the drag
     * direction.
     */
    private float leftTouchX;
    private float rightTouchX;

    /**
     * 滚动指示器上次的y轴
     */
    private int pageIndicatorLastY;

    private CalendarTitleManager panelListener;
    private ContentCallback contentCallback;
    private boolean hasIndicatorData; // 指示器数据加载完成后置为true，下次选中页面时滚动指示器
    /**
     * The list passed to the indicator adapter. loadIndicatorTitles clears and refills this same
     * object, then notifies the adapter.
     */
    private List<String> indicatorTitles = new ArrayList<>();

    public CalendarContentViewManager(CalendarFragment fragment, View rootView,
                                      CalendarTitleManager listener,
                                      CalendarState calendarState) {
        // Only stores collaborators and the indicator setting; no view is touched until
        // initialize.
        this.calendarState = calendarState;
        this.panelListener = listener;
        this.fragment = fragment;
        this.rootView = rootView;
        this.activity = fragment.getActivity();
        CalendarSettings settings = CalendarSettings.Companion.getLazyInstance().getValue();
        showIndicator = settings.isShowIndicator();
    }

    /**
     * 初始化日历状态
     */
    private void initCalendar() {
        // Everything runs inside one try. A failure at any step, such as a missing view, leaves
        // the later steps undone and is only printed.
        try {
            initExplainText(rootView);
            // 1.5f * 16 is 24 dp, converted to pixels.
            topPaddingPx = showIndicator ? DeviceUtils2.dpToPx(activity.getApplicationContext(), 1.5f * 16) : 0;
            // Every call resets the selection to now and the page to the current month. This is
            // why switchToClickedPage saves the selection and offset before calling it.
            calendarState.setSelectedDate((Calendar) Calendar.getInstance().clone());
            baseCalendar = Calendar.getInstance();
            // Must run before the next line, because it recomputes currentMonthIndex from
            // baseCalendar.
            initBaseDate();
            calendarState.setPageIndex(currentMonthIndex);
            panelScrollerView = rootView.findViewById(R.id.calendarPanelView);
            scrollView = rootView.findViewById(R.id.scrollView);
            contentScrollerView = rootView.findViewById(R.id.calendarView);
            contentScrollerView.setOrientation(LinearLayout.VERTICAL);
            // Empties the month cache, so handlePageSelected finds no entry for a page until it is
            // cached again.
            com.quavolix.calendar.controller.CalendarCacheController.getInstance().getCache().clear();

            viewPager = rootView.findViewById(R.id.viewpagerCalendar);

            // Keeps one page on each side of the current one.
            viewPager.setOffscreenPageLimit(1);
            /*
             * 日历试图
             */
            calendarViews = displayHelper.createDefaultViews(fragment, 3, new CalendarView.DayActionListener() {
                @Override
                public void onDateChanged(DateModel selectedDate) {
                }

                @Override
                public void onItemClicked(int position, DateModel today, CalendarModel selectedModel) {
                    Calendar calendar = null;
                    // 点击挑转到指定页
                    if (selectedModel != null) {
                        // Stores the tapped row on the model before handleClickItem, which turns
                        // mRow into the content scroll offset.
                        selectedModel.mRow = position;
                        DateModel date = selectedModel.getCustomDate();
                        calendar = CalendarHelper.buildCalendar(date.getYear(), date.getMonth(), date.getDay());
                        calendarState.setSelectedDate(calendar);
                        // Passes the current page index, because a tap selects a day on the month
                        // already shown.
                        handleClickItem(calendarState.getPageIndex(), selectedModel, false, true);
                    } else {
                        // 不切换到指定页
                        calendar = CalendarHelper.buildCalendar(today.getYear(), today.getMonth(), today.getDay());
                        calendarState.setSelectedDate(calendar);
                    }
                    String eventName = "";
                    // Future dates get one event name and dates in earlier years get another.
                    // Non-future dates in the current year leave the name empty, so nothing is
                    // sent for them.
                    if (CalendarHelper.isFutureDate(calendar)) {
                        eventName = "jldjwlrq";
                    } else if (CalendarHelper.isCurrentYear(calendar)) {

                    } else {
                        eventName = "jldjlsrq";
                    }
                    if (StringUtils.isNotEmpty(eventName)) {
                        CalendarController2.sendEvent(eventName, 2);
                    }
                    // The period state is refreshed for the new date only while the config switch
                    // is enabled.
                    if (ConfigManager.getInstance(AppContextHolder.getContext()).isEnabled()) {
                        PeriodStateManager.Companion.getInstance().invoke().getValue().refresh(calendar);
                    }
                }

                @Override
                public void onItemLongClicked(int row, DateModel date, CalendarModel calendarModel) {

                }

                @Override
                public void onCellSizeChanged(float cellSpaceHeight) {

                }
            });
            // Cell sizes come from the first view; all three views are built by the same call.
            cellSpaceWidth = calendarViews[0].getCellSpaceWidth();
            cellSpaceHeight = calendarViews[0].getCellSpaceHeight();
            // Lower bound is the negated maximum panel scroll range. updateScrollRange later sets
            // the upper bound for each month.
            calendarState.setLowerBound(-calendarViews[0].getMaxCalendarPanelScrollRange());
            viewPager.resetPages();
            // 972 is the page count and also the limit checked in goToNextPage, so valid indices
            // run from 0 to 971.
            calendarAdapter = new CalendarViewPagerAdapter<>(fragment, 972, calendarViews);
            viewPager.setAdapter(calendarAdapter);
            pageController = new CalendarPagerListener(fragment, calendarAdapter, pageIndicatorView, panelListener);
            viewPager.setOnPageChangeListener(pageController);
            // Opens on the current month, using the page index set from currentMonthIndex above.
            viewPager.setCurrentItem(calendarState.getPageIndex());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentScrollerView.getLayoutParams();
            // Content area height is derived from the cell height through
            // CalendarView.getRoundedRight.
            layoutParams.height = CalendarView.getRoundedRight(cellSpaceHeight);
            contentScrollerView.requestLayout();

            // Vertical touches reported by the pager go to the panel scroller, so a drag that
            // starts on the month grid drives the panel.
            viewPager.setOnVerticalListener(new CalendarViewPager.OnVerticalTouchListener() {
                @Override
                public void onVerticalTouch(MotionEvent event) {
                    panelScrollerView.onTouchEvent(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initExplainText(View rootView) {
        // Fills the four legend labels from the plugin string table so they follow the dynamic
        // language.
        TextView item1 = rootView.findViewById(R.id.tv_explain_priod);
        item1.setText(DynamicLangController.getPluginString(R.string.calendar_layout_calendar_explain_string_1));
        TextView item2 = rootView.findViewById(R.id.tv_explain_yuce_priod);
        item2.setText(DynamicLangController.getPluginString(R.string.calendar_layout_calendar_explain_string_2));
        TextView item3 = rootView.findViewById(R.id.tv_explain_yiyun);
        item3.setText(DynamicLangController.getPluginString(R.string.calendar_layout_calendar_explain_string_3));
        TextView item4 = rootView.findViewById(R.id.tv_explain_pairuan);
        item4.setText(DynamicLangController.getPluginString(R.string.calendar_layout_calendar_explain_string_4));
    }

    private void initBaseDate() {
        // Moves baseCalendar to the first day of the base month, keeping its time of day.
        // currentMonthIndex then comes from CalendarHelper.monthsBetween between it and now.
        baseCalendar.set(Calendar.YEAR, 1970);
        baseCalendar.set(Calendar.MONTH, 0);
        baseCalendar.set(Calendar.DATE, 1);
        currentMonthIndex = CalendarHelper.monthsBetween(baseCalendar, Calendar.getInstance());
    }


    private void initIndicator() {
        // Wires the strip fully even when the setting hides it. Pager selection,
        // handlePageSelected and switchToClickedPage all use pageIndicatorView and its adapter
        // without a visibility check.
        pageIndicatorRoot = rootView.findViewById(R.id.page_indicator_root_v);
        pageIndicatorRoot.setVisibility(showIndicator ? View.VISIBLE : View.GONE);
        pageIndicatorView = rootView.findViewById(R.id.page_indicator_v);
        pageIndicatorLeft = rootView.findViewById(R.id.page_indicator_left);
        pageIndicatorRight = rootView.findViewById(R.id.page_indicator_right);
        pageIndicatorView.setLayoutManager(new CalendarIndicatorCenterLayoutManager(activity.getApplicationContext(), RecyclerView.HORIZONTAL, false));
        pageIndicatorAdapter = new CalendarIndicatorAdapter(activity.getApplicationContext(), indicatorTitles);
        // Tapping a title sends the pager straight to that position, so title positions double as
        // page indices.
        pageIndicatorAdapter.setOnItemClickListener(position ->
                setCurrentPage(position));
        pageIndicatorView.setAdapter(pageIndicatorAdapter);
        pageIndicatorView.addItemDecoration(new CalendarIndicatorDecoration(activity.getApplicationContext()));
        pageIndicatorView.setOnCalendarPageIndicatorListener(new CalendarIndicatorRecyclerView.OnCalendarPageIndicatorListener() {
            @Override
            public void onNextMonth(boolean actionUp) {
                // Both directions send the same pair of names; actionUp chooses between the two.
                goToNextPage();
                CalendarContentViewManager.this.trackEvent(2, actionUp ? "jlsy_yfdw_dj" : "jlsy_yfdw_hd");
            }

            @Override
            public void onPreviousMonth(boolean actionUp) {
                goToPreviousPage();
                CalendarContentViewManager.this.trackEvent(2, actionUp ? "jlsy_yfdw_dj" : "jlsy_yfdw_hd");
            }
        });

        pageIndicatorLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true for every action keeps the gesture on this view so that ACTION_UP
                // arrives. On the left arrow, only a rightward drag (disX > 0) goes forward. A tap
                // with no movement, or a leftward drag such as down at 40 and up at 10 (disX -30),
                // goes to the previous month.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        leftTouchX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        float disX = event.getX() - leftTouchX;
                        if (disX > 0) {
                            goToNextPage();
                        } else {
                            goToPreviousPage();
                        }
                        leftTouchX = 0;
                        break;
                }
                return true;
            }
        });
        pageIndicatorRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On the right arrow, disX >= 0 goes forward, so a plain tap moves to the next
                // month. A leftward drag such as down at 50 and up at 20 (disX -30) goes back.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        rightTouchX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        float disX = event.getX() - rightTouchX;
                        if (disX > 0 || disX == 0) {
                            goToNextPage();
                        } else {
                            goToPreviousPage();
                        }
                        rightTouchX = 0;
                        break;
                }
                return true;
            }
        });
        // Titles load later, after the adapter has been attached with the still-empty list.
        loadIndicatorTitles();
    }

    /**
     * 设置当前页
     *
     * @param position
     */
    private void setCurrentPage(int position) {
        // Position comes from the title strip, whose entries are indexed like pager pages.
        viewPager.setCurrentItem(position);
    }

    private void goToNextPage() {
        // Steps from calendarState's page index, not the pager's current item, and stops at the
        // last page, 971.
        int position = calendarState.getPageIndex() + 1;
        if (position < 972) {
            viewPager.setCurrentItem(position);
        }
    }

    private void goToPreviousPage() {
        int position = calendarState.getPageIndex();
        // Stops at page 0.
        if (position > 0) {
            viewPager.setCurrentItem(position - 1);
        }
    }

    /**
     * 指示器不要踩头部
     *
     * @param count
     */
    private void updateIndicatorPosition(int count) {
        // The rest margin is the negated edge for count rows from CalendarView.getRightEdge. An
        // edge of 300 gives a topMargin of -300.
        int bottom = CalendarView.getRightEdge(cellSpaceHeight, count);
        int newY = -bottom;
        Logger2.debug("xxxx", "newY: " + newY + "   pageIndicatorLastY: " + pageIndicatorLastY);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pageIndicatorRoot.getLayoutParams();
        if (animateIndicator) {
            // When the target is unchanged, returns before creating an animator and leaves
            // pageIndicatorLastY as it is.
            if (newY == pageIndicatorLastY) {
                return;
            }
            // Animates over 100 ms from the previous rest margin to the new one, writing topMargin
            // on every frame through the layoutParams captured above.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(pageIndicatorLastY, newY);
            valueAnimator.setDuration(100).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    layoutParams.topMargin = value;
                    pageIndicatorRoot.setLayoutParams(layoutParams);
                }
            });
            valueAnimator.start();
        } else {
            layoutParams.topMargin = newY;
            pageIndicatorRoot.setLayoutParams(layoutParams);
        }
        // Recorded at once, before any animation ends. scrollIndicatorBy and
        // updateIndicatorTopMargin therefore clamp against the target, not the animated value.
        pageIndicatorLastY = newY;
        // Resets the one-move snap flag.
        animateIndicator = true;
    }

    /**
     * 根据内容区域滚动位置更新指示器的位置
     *
     * @param isUp 为 true 时指示器随内容移到最上方的位置
     */
    private void updateIndicatorTopMargin(boolean isUp) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pageIndicatorRoot.getLayoutParams();
        int nY;
        // Up moves to the fully scrolled margin: the rest margin pushed further by the content's
        // maximum scroll. A rest margin of -300 with a maximum scroll of 200 gives -500. Down
        // returns to the rest margin.
        if (isUp) {
            int scrollMaxTopMargin = -(Math.abs(pageIndicatorLastY) + contentScrollerView.getMaxScrollY());
            nY = scrollMaxTopMargin;
        } else {
            nY = pageIndicatorLastY;
        }
        layoutParams.topMargin = nY;
        pageIndicatorRoot.setLayoutParams(layoutParams);
    }


    private void updateScrollRange(CalendarCacheModel cacheModel) {
        // Line counts of 4 and 6 are kept as they are; any other value, including 0, falls back to
        // 5.
        int count = 5;
        if (cacheModel.linecount == 6) {
            count = 6;
        } else if (cacheModel.linecount == 4) {
            count = 4;
        }
        Logger2.debug("zzzz", "几月： " + (cacheModel.list.size() > 0 ? cacheModel.list.get(0).calendar.getTime().toLocaleString() : "没有缓存数据") + "   几行： " + count + "  mCellSpaceHeight： " + cellSpaceHeight);

        // Upper bound is the negated edge for count rows plus the indicator padding. An edge of
        // 400 with a 24 px padding gives -424.
        calendarState.setUpperBound(-(com.quavolix.calendar.view.CalendarView.getCeilEdge(cellSpaceHeight, count) + topPaddingPx));
        // The panel scroller is null until initCalendar has looked it up.
        if (null != panelScrollerView) {
            panelScrollerView.setScrollUpMaxY(cellSpaceHeight, count, topPaddingPx);
        }
    }


    /**
     * @param deltaY >0 上滑动 <0 下滑动
     */
    private void scrollIndicatorBy(int deltaY) {
        // Keeps topMargin between the rest margin minus the maximum content scroll and the rest
        // margin. A rest margin of -300 with a maximum scroll of 200 gives a range of -500 to
        // -300.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pageIndicatorRoot.getLayoutParams();
        int topMargin = layoutParams.topMargin;
        int scrollMaxTopMargin = -(Math.abs(pageIndicatorLastY) + contentScrollerView.getMaxScrollY());
        int scrollMinTopMargin = pageIndicatorLastY;
        Logger2.debug("CalendarContentViewManager", "topMargin值： " + topMargin + "    scrollMaxTopMargin:  " + scrollMaxTopMargin + "   scrollMinTopMargin: "
                + scrollMinTopMargin);
        // Outside that range, for example partway through an animation toward a new rest margin,
        // the drag is ignored rather than clamped.
        if (topMargin < scrollMaxTopMargin || topMargin > scrollMinTopMargin) {
            return;
        }
        // A positive deltaY lowers the margin. From -300, a delta of 50 gives -350, and a delta of
        // 300 gives -600, which is clamped to -500.
        int nY = topMargin - deltaY;
        if (nY > scrollMinTopMargin) {
            nY = scrollMinTopMargin;
        } else if (nY < scrollMaxTopMargin) {
            nY = scrollMaxTopMargin;
        }
        layoutParams.topMargin = nY;
        pageIndicatorRoot.setLayoutParams(layoutParams);
    }

    private void notifyContentReady() {
        // Jumping to today rebuilds the calendar before the callback is told the content is ready.
        jumpToToday();
        if (contentCallback != null) {
            contentCallback.onContentReady();
        }
    }

    private void loadIndicatorTitles() {
        // Fetches the month titles through TaskGroupHelper and applies them in onFinish.
        TaskGroupHelper.addTaskWithMsg(activity.getApplicationContext(), "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return CalendarCacheController.getInstance().getMonthList();
            }

            @Override
            public void onFinish(Object object) {
                // Unchecked cast: getMonthList must return a List of String.
                List<String> mList = (List<String>) object;
                indicatorTitles.clear();
                indicatorTitles.addAll(mList);
                pageIndicatorAdapter.notifyDataSetChanged();
                // Tells the next delayed pass in handlePageSelected to scroll the strip to its
                // page once.
                hasIndicatorData = true;
                // After 600 ms (100 * 6), the strip scrolls to and highlights the page current at
                // that moment, not the page current when loading began.
                pageIndicatorView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int index = calendarState.getPageIndex();
                        pageIndicatorView.scrollToPosition(index);
                        pageIndicatorAdapter.setSelectedPosition(index);
                    }
                }, 100 * 6);
            }
        });
    }


    /**
     * 刷新回到今日按钮
     *
     * @param selectedDate
     */
    private void refreshTodayButton(Calendar selectedDate) {
        try {
            // Failures are printed and do not propagate.
            updateTodayButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用皮肤颜色
     */
    @SuppressLint("ResourceAsColor")
    private void applySkinColors() {
        // Views are looked up on the whole activity rather than rootView. Any exception stops the
        // remaining steps, including onSkinUpdated, and is only printed.
        try {
            // 更新文本颜色
            SkinManager2.getInstance().setTextColor((TextView) activity.findViewById(R.id.tvRightAnalysis), R.color.black_at);
            SkinManager2.getInstance().setTextColor((TextView) activity.findViewById(R.id.calendar_tv_date), R.color.black_at);
            SkinManager2.getInstance().setTextColor((TextView) activity.findViewById(R.id.tvToday), R.color.black_at);
            // 更新图标
            SkinManager2.getInstance().setImageResource((ImageView) activity.findViewById(R.id.ivLeft), R.drawable.nav_btn_back_black);
            // 通知回调皮肤已更新
            if (contentCallback != null) {
                contentCallback.onSkinUpdated();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理页面选择事件
     *
     * @param position
     * @param bHandlePageSelected
     * @param bScrollToRange
     * @param isScrollPanel
     */
    public void handlePageSelected(final int position, boolean bHandlePageSelected, boolean bScrollToRange, boolean isScrollPanel) {
        // The flags are written first, so the log and the branches below read the caller's values.
        calendarState.setPageIndex(position);
        calendarState.setContentVisible(bHandlePageSelected);
        calendarState.setHeaderVisible(bScrollToRange);
        // Scrolls smoothly when the panel drives the change and jumps otherwise. The title
        // highlight follows in both cases.
        if (isScrollPanel) {
            pageIndicatorView.smoothScrollToPosition(position);
        } else {
            pageIndicatorView.scrollToPosition(position);
        }
        pageIndicatorAdapter.setSelectedPosition(position);
        Logger2.info("CalendarContentViewManager", "-->handlePageSelected INDEX:" + calendarState.getPageIndex()
                + "-->bScrollToRange:" + calendarState.isHeaderVisible()
                + "-->mMinCalendarPanelScrollRange:" + calendarState.getUpperBound()
                + "-->mMaxCalendarPanelScrollRange:" + calendarState.getLowerBound()
                + "-->bHandlePageSelected:" + calendarState.isContentVisible());
        CalendarCacheModel cacheModel = com.quavolix.calendar.controller.CalendarCacheController.getInstance().takeCache(calendarState.getPageIndex());
        // With no cache, other months stop here after the callback and finishScrollViewInit. The
        // current month instead gets a fresh model with 6 lines and its own position, so today's
        // page can still be laid out.
        if (null == cacheModel) {
            Logger2.debug("aaaa", "位置: " + calendarState.getPageIndex() + "    缓存model为null");
            if (calendarState.getPageIndex() != currentMonthIndex) { // 非当前月无缓存直接显示
                Logger2.info("CalendarContentViewManager", "-->handlePageSelected cache null mCurrentMonthIndex:" + calendarState.getPageIndex());
                if (contentCallback != null) {
                    contentCallback.onPageCacheMissing();
                }
                finishScrollViewInit();
                return;
            } else {
                cacheModel = new CalendarCacheModel();
                cacheModel.linecount = 6;
                cacheModel.position = currentMonthIndex;
            }
        }
        final CalendarCacheModel cachedModel = cacheModel;
        // First branch: content is hidden while an animation is running. It marks the content
        // visible, recomputes bounds only when the header was hidden, and applies them at once
        // with no delayed pass.
        if (!calendarState.isContentVisible() && calendarState.isAnimating()) {
            calendarState.setContentVisible(true);
            if (!calendarState.isHeaderVisible()) {
                updateScrollRange(cacheModel);
                panelScrollerView.setScrollRange(calendarState.getUpperBound(), calendarState.getLowerBound(), calendarState.isHeaderVisible());
            }
            calendarState.setHeaderVisible(true);
            // Entry 10 of the cached cell list is cloned only when more than 10 entries exist; a
            // shorter list skips the today-button refresh.
            if (cachedModel.list.size() > 10) {
                Calendar calendar = (Calendar) (cachedModel.list.get(10).calendar.clone());
                refreshTodayButton(calendar);
            }
            // The current selection is looked up among the new page's cells. A null result makes
            // handleClickItem only complete the scroll init.
            CalendarModel model = CalendarController2.getInstance().findCalendarModel(calendarState.getSelectedDate(), cachedModel.list);
            handleClickItem(position, model, false, false);
        } else {
            // Second branch: bounds are recomputed now but applied to the panel after 350 ms.
            updateScrollRange(cachedModel);
            // Clearing every pending post on the delay handler means only the latest selection's
            // pass runs when pages change quickly. It also drops a pass still pending from
            // handleClickItem.
            fragment.getDelayHandler().removeCallbacksAndMessages(null);
            fragment.getDelayHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!calendarState.isAnimating()) {
                        calendarState.setAnimating(true);
                        calendarState.setHeaderVisible(true);
                    }
                    // Uses up the flag set by loadIndicatorTitles, so the strip is realigned once
                    // after the titles arrive.
                    if (hasIndicatorData) {
                        hasIndicatorData = false;
                        pageIndicatorView.scrollToPosition(position);
                    }
                    // The indicator animates unless the panel is folded. This assignment replaces
                    // any snap request made earlier by reloadCalendar, jumpToToday or
                    // switchToClickedPage.
                    animateIndicator = !panelScrollerView.isScrollFold();
                    panelScrollerView.setScrollRange(calendarState.getUpperBound(), calendarState.getLowerBound(), calendarState.isHeaderVisible());
                    if (null != scrollView) {
                        scrollView.scrollTo(0, 0);
                    }
                    // The indicator rests at the edge for this month's line count.
                    updateIndicatorPosition(cachedModel.linecount);
                    // 强制滚动内容区域到边缘
                    if (calendarState.isHeaderVisible()) {
                        contentScrollerView.scrollToEdge(false);
                        updateTodayButton();
                    }
                }
            }, 350);
            // The header is marked visible at once, before the delayed pass reads the flag.
            calendarState.setHeaderVisible(true);
            if (cachedModel.list.size() > 10) {
                Calendar calendar = (Calendar) (cachedModel.list.get(10).calendar.clone());
                refreshTodayButton(calendar);
            }
            CalendarModel model = CalendarController2.getInstance().findCalendarModel(calendarState.getSelectedDate(), cachedModel.list);
            handleClickItem(position, model, false, false);
        }
    }

    /**
     * 更新回到今日按钮
     */
    public void updateTodayButton() {
        try {
            // A selection on today's date hides the button. Any other date asks the title manager
            // to show it against the panel scroller.
            if (CalendarHelper.isSameDay(Calendar.getInstance(), calendarState.getSelectedDate())) {
                if (panelListener != null) {
                    panelListener.hideToday();
                }
            } else {
                if (null != panelListener) {
                    panelListener.onScrollerShown(panelScrollerView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化
     */
    public void initialize() {
        // Pager and state come first, then the title strip, then the subscription whose operations
        // arrive in excuteExtendOperation.
        initCalendar();
        initIndicator();
        // 注册扩展操作监听器
        com.oblatia.app.common.util.ExtendOperationDispatcher.getInstance().addListener(this);
    }

    /**
     * 刷新页面控制器
     */
    public void refreshPageController() {
        // 重新初始化页面控制器
        pageController.initViews();
    }

    /**
     * 完成 ScrollView 的初始化
     */
    public void finishScrollViewInit() {
        // One-shot: it proceeds only while canScroll is true and sets it false at once. Repeated
        // calls from handleClickItem and handlePageSelected do nothing until canScroll is set true
        // again.
        if (!calendarState.isCanScroll()) {
            return;
        }
        calendarState.setCanScroll(!calendarState.isCanScroll());
        // Reapplies the skin, then hides the loading view (which setLoadingView must have
        // supplied) and shows both scrollers.
        onSkinChanged();
        // 隐藏加载视图
        loadingView.hide();
        contentScrollerView.setVisibility(View.VISIBLE);
        panelScrollerView.setVisibility(View.VISIBLE);
        Logger2.warn("CalendarContentViewManager", "==== end init ScrollView ==== ");
        // 检查是否需要刷新
        notifyLoadIfReady();
    }

    /**
     * 重新加载日历
     */
    public void reloadCalendar() {
        // Rebuilds everything around today and asks for the next indicator move to be set without
        // animation.
        initCalendar();
        animateIndicator = false;
    }

    /**
     * 更新适配器范围
     */
    public void updateAdapterRange() {
        // 加载数据并刷新
        if (pageController != null) {
            // Reloads the current page with the present content and header flags. Before
            // initialize, pageController is null and nothing happens.
            pageController.loadCurrentPage(calendarState.isContentVisible(), calendarState.isHeaderVisible());
        }
    }

    /**
     * 设置折叠状态
     *
     * @param isUp 折叠状态
     */
    public void setFoldState(boolean isUp) {
        if (null != contentScrollerView) {
            // Content and indicator go to the same edge: fully scrolled when isUp is true, rest
            // position otherwise.
            contentScrollerView.scrollToEdge(isUp);
        }
        updateIndicatorTopMargin(isUp);
    }

    /**
     * 滚动内容区域
     *
     * @param deltaY >0 上滑动 <0 下滑动
     */
    public void scrollContentBy(int deltaY) {
        if (null != contentScrollerView) {
            // Content and indicator move by the same delta; scrollIndicatorBy clamps the
            // indicator's share.
            contentScrollerView.scrollByDelta(deltaY);
        }
        scrollIndicatorBy(deltaY);
    }

    /**
     * 设置加载视图
     *
     * @param loadingView 加载视图
     */
    public void setLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * 设置内容回调
     *
     * @param callback 回调
     */
    public void setContentCallback(ContentCallback callback) {
        this.contentCallback = callback;
    }

    /**
     * 滚动到上一页
     */
    public void scrollToPreviousPage() {
        if (viewPager == null) return;
        // Reads the pager's own current item rather than calendarState and scrolls smoothly.
        int currentItem = viewPager.getCurrentItem();
        viewPager.setCurrentItemSmooth(currentItem - 1, true);
    }

    /**
     * 滚动到下一页
     */
    public void scrollToNextPage() {
        if (viewPager == null) return;
        int currentItem = viewPager.getCurrentItem();
        viewPager.setCurrentItemSmooth(currentItem + 1, true);
    }

    /**
     * 显示跳转弹窗
     */
    public void showJumpDialog(String from) {
        // The picker runs from baseCalendar, so initCalendar must have run, to the fixed end date
        // built here. The current selection is preselected.
        Calendar endTime = Calendar.getInstance();
        endTime.set(Calendar.YEAR, 2050);
        endTime.set(Calendar.MONTH, 11);
        endTime.set(Calendar.DATE, 31);
        com.quavolix.calendar.dialog.DatePickerDialog dialog = new com.quavolix.calendar.dialog.CalendarDialogBuilder().setActivity(activity)
                .setTitle(DynamicLangController.getPluginString(R.string.calendar_CalendarContentViewManager_string_1))
                .setStartDate(baseCalendar)
                .setEndDate(endTime)
                .setSelectedDate(calendarState.getSelectedDate())
                .setDayLimit(0)
                .setCancelable(false)
                .setListener(new com.quavolix.calendar.dialog.DatePickerDialog.DateSelectListener() {
                    @Override
                    public void onScrollFinish(Calendar calendar) {

                    }

                    @Override
                    public void onSelectedResult(boolean isApply, Calendar calendar) {
                        // Only an applied choice logs the jump with its source tag and moves the
                        // calendar.
                        if (isApply) {
                            HashMap<String, String> data = new HashMap<>();
                            data.put("from", from);
                            StatisticsManager.onEventMap(activity.getApplicationContext(), "jl_calendar_jump", data);
                            jumpToDate(calendar);
                        }
                    }
                }).getDialog();
        dialog.show();
    }

    /**
     * 跳转到指定日期
     */
    public void jumpToDate(Calendar calendar) {
        // The old selection is copied first because the next line replaces it.
        Calendar selectedDate = (Calendar) calendarState.getSelectedDate().clone();
        int day = selectedDate.get(Calendar.DATE);
        calendarState.setSelectedDate(calendar);
        // Keeps the old day of month in the new month, clamped to that month's length. Day 31
        // moving to a 30-day month becomes 30, while day 15 stays 15.
        if (day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            calendarState.getSelectedDate().set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else {
            calendarState.getSelectedDate().set(Calendar.DAY_OF_MONTH, selectedDate.get(Calendar.DATE));
        }
        // The target page is the number of whole months from baseCalendar, computed by Joda. A
        // date 50 years and 3 months later gives page 603.
        Period mPickedMonth = DateUtil.periodBetween(baseCalendar, calendar, PeriodType.months());
        int nPickedMonth = mPickedMonth.getMonths();
        calendarState.setScrollOffset(nPickedMonth);
        boolean bScrollToRange = true, bHandlePageSelected = true;
        // No smooth scroll, and both flags true, so header and content are marked visible for the
        // new page.
        switchToClickedPage(false, bHandlePageSelected, bScrollToRange);
    }

    /**
     * 根据scrollOffset切换当前页面
     *
     * @param smoothScroll          是否滑动
     * @param backToTodayButton     是否回到今日
     * @param isListScrollToClicked 是否列表滑动
     */
    public void switchToClickedPage(boolean smoothScroll, boolean backToTodayButton, boolean isListScrollToClicked) {
        // Does nothing when the page index already equals scrollOffset.
        if (calendarState.getPageIndex() != calendarState.getScrollOffset()) {
            Logger2.info("CalendarContentViewManager", "switchToClickedPage..............................................................................");
            calendarState.setHeaderVisible(backToTodayButton);
            calendarState.setContentVisible(isListScrollToClicked);
            // Selection and offset are captured here because initCalendar resets the selection to
            // now.
            final Calendar clickedDate = calendarState.getSelectedDate();
            final int scrollOffset = calendarState.getScrollOffset();
            initCalendar();
            // After 100 ms, the saved state is written back and the pager and title strip move to
            // the target page.
            fragment.getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    calendarState.setHeaderVisible(backToTodayButton);
                    calendarState.setContentVisible(isListScrollToClicked);
                    calendarState.setSelectedDate(clickedDate);
                    calendarState.setScrollOffset(scrollOffset);
                    viewPager.setCurrentItemSmooth(calendarState.getScrollOffset(), smoothScroll);
                    pageIndicatorView.scrollToPosition(calendarState.getScrollOffset());
                    pageIndicatorAdapter.setSelectedPosition(calendarState.getScrollOffset());
                }
            }, 100);
            // Requests a snapped indicator move. The flag is set right away, before the runnable
            // fires.
            animateIndicator = false;
        }
    }

    /**
     * 跳转到今日
     */
    public void jumpToToday() {
        // With no selection, nothing is logged or rebuilt.
        if (null == calendarState.getSelectedDate()) {
            return;
        }
        StatisticsManager.onEventName(activity.getApplicationContext(), "jl-jt");
        // initCalendar itself selects now and opens the current month's page.
        initCalendar();
        animateIndicator = false;
    }


    /**
     * 取消注册监听器
     */
    public void unregisterListener() {
        // 取消注册扩展操作监听器
        ExtendOperationDispatcher.getInstance().removeListener(this);
    }

    @Override
    public void excuteExtendOperation(int operateType, Object obj) {
        // Only these two operation codes are handled; all others are ignored.
        switch (operateType) {
            case -102:
                jumpToToday();
                break;
            case -1060003:
                onSkinChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 处理换肤
     */
    public void onSkinChanged() {
        try {
            // Recolours the views, recycles the pager views, then posts PanelEvent(4) on the
            // default EventBus. An exception at any step skips the rest.
            applySkinColors();
            if (null != pageController) {
                pageController.recycleViews();
            }
            EventBus.getDefault().post(new PanelEvent(4));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否需要刷新并通知
     */
    public void notifyLoadIfReady() {
        try {
            // Jumps to today and fires onContentReady only when the controller reports a pending
            // refresh.
            if (CalendarController2.getInstance().consumeRefreshPending()) {
                notifyContentReady();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // ========== 统计处理逻辑 ==========

    /**
     * 处理统计事件
     *
     * @param action    事件动作
     * @param eventName 事件名称
     */
    public void trackEvent(int action, String eventName) {
        try {
            // Sends the action and event under fixed keys to the "/event" path of GaController;
            // failures are only printed.
            java.util.HashMap<String, Object> map = new java.util.HashMap<>();
            map.put("action", action);
            map.put("event", eventName);
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理点击item需要滚动到指定位置page
     *
     * @param selectPagePosition 页面索引
     * @param selectedModel      选中的日期模型
     * @param isScrollPanel      是否滚动面板
     * @param isCalendarClicked  是否是日历点击触发的
     */
    public void handleClickItem(int selectPagePosition, CalendarModel selectedModel, boolean isScrollPanel, boolean isCalendarClicked) {
        // A null model, or one with status -1, skips selection and only completes the scroll init.
        if (null == selectedModel) {
            Logger2.warn("CalendarContentViewManager", "==== start init ScrollView ==== ");
            finishScrollViewInit();
            return;
        }
        StatisticsManager.onEventName(activity.getApplicationContext(), "jl-rq");
        if (selectedModel.status == -1) {
            Logger2.warn("CalendarContentViewManager", "==== start init ScrollView ==== ");
            finishScrollViewInit();
            return;
        }
        // The selection becomes a clone of the model's calendar, and scrollOffset becomes this
        // page.
        calendarState.setSelectedDate((Calendar) selectedModel.calendar.clone());
        calendarState.setScrollOffset(selectPagePosition);
        // The content scroll range starts at the pixel offset of the model's row, from
        // CalendarView.getStartPosition.
        int nTopMove = CalendarView.getStartPosition(cellSpaceHeight, selectedModel.mRow);
        Logger2.info("CalendarContentViewManager", "-->handleClickItem row:" + selectedModel.mRow +
                "-->nTopMove:" + nTopMove + "-->calendarClicked:" + calendarState.getSelectedDate().getTime().toLocaleString()
                + "->isScrollPanel:" + isScrollPanel);
        contentScrollerView.setScrollRangeY(nTopMove, 0);
        updateTodayButton();
        if (null != contentCallback) {
            contentCallback.onCalendarItemClicked(selectedModel, isCalendarClicked);
        }
        Logger2.warn("CalendarContentViewManager", "==== start init ScrollView ==== ");
        // The one-shot scroll init runs after the callback has seen the new selection.
        finishScrollViewInit();
        // Every call in this class passes false, so only a caller passing true reaches the delayed
        // panel pass below.
        if (!isScrollPanel) {
            return;
        }
        // Cancels pending delay-handler work, including handlePageSelected's pass, so this 350 ms
        // pass is the one that runs.
        fragment.getDelayHandler().removeCallbacksAndMessages(null);
        fragment.getDelayHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateIndicator = !panelScrollerView.isScrollFold();
                panelScrollerView.setScrollRange(calendarState.getUpperBound(), calendarState.getLowerBound(), calendarState.isHeaderVisible());
                scrollView.scrollTo(0, 0);
                // Here the indicator target is computed from the model's row number rather than
                // the page's line count.
                updateIndicatorPosition(selectedModel.mRow);
                // 强制滚动内容区域到边缘
                if (calendarState.isHeaderVisible()) {
                    contentScrollerView.scrollToEdge(false);
                }
            }
        }, 350);
        calendarState.setHeaderVisible(true);
        // The today button is refreshed again after 500 ms on the UI handler.
        fragment.getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTodayButton();
            }
        }, 100 * 5);
    }

    public void updateDisplayMode() {
        // Index 0 when weeks start on Sunday and 1 otherwise. The current page is then reloaded
        // through the page controller.
        displayHelper.setDisplayIndex(CalendarHelper.sundayFirst ? 0 : 1);
        updateAdapterRange();
    }

    /**
     * 内容区域回调接口
     */
    public interface ContentCallback {
        /**
         * 点击日期回调
         *
         * @param selectedModel 选中的日期模型
         * @param isCalendarClicked 是否是日历点击触发的
         */
        void onCalendarItemClicked(CalendarModel selectedModel, boolean isCalendarClicked);

        /**
         * 内容准备就绪回调
         */
        void onContentReady();

        /**
         * 页面缓存缺失回调
         */
        void onPageCacheMissing();

        /**
         * 皮肤更新回调
         */
        void onSkinUpdated();
    }
}
