/*
 * Holds the mutable page state shared by the main controller and its managers: scroll bounds and
 * offset, page index, selected date, visibility, lifecycle and fold flags. Apart from getRange it
 * only has plain getters and setters. Each flag therefore means what its writers and readers make
 * of it, and the main controller and panel manager read and write the same instance. The defaults
 * describe a visible, scrollable page that is not yet resumed.
 */
package com.quavolix.calendar.activity.calendar;

import com.quavolix.calendar.model.DateModel;

import java.util.Calendar;

/**
 * CalendarState - 日历页面的状态数据
 */
public class CalendarState {

    /** 日历视图的滚动偏移量 */
    private int scrollOffset;

    /** 页面索引 */
    private int pageIndex;

    /** 滚动范围的下限 */
    private int lowerBound = -60;

    /** 滚动范围的上限 */
    private int upperBound = -800;

    /** 当前选中的日期 */
    private Calendar selectedDate;

    /** 日历数据模型 */
    private DateModel dateModel = new DateModel();

    /** 面板是否展开 */
    private boolean panelExpanded;

    /** 日期是否已改变 */
    private boolean dateChanged;

    /** Header 是否可见 */
    private boolean headerVisible = true;

    /** 内容是否可见 */
    private boolean contentVisible = true;

    /** 是否可滚动 */
    private boolean canScroll = true;

    /** 是否被锁定 */
    private boolean locked;

    /** 是否正在执行动画 */
    private boolean animating = false;

    /** 是否可见 */
    private boolean visible = true;

    /** 页面是否处于 resume 状态 */
    private boolean resumed = false;

    /** 是否有待处理的反馈 */
    private boolean feedbackPending = false;

    /** 是否正在滚动 */
    private boolean scrolling;

    public CalendarState() {

    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    /**
     * Written by the panel's fold callback. Back handling, restoreScrollPosition and the delayed
     * scroll task read it.
     */
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public void setFeedbackPending(boolean feedbackPending) {
        this.feedbackPending = feedbackPending;
    }

    public void setContentVisible(boolean contentVisible) {
        this.contentVisible = contentVisible;
    }

    public void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setLowerBound(int lowerBound) {
        this.lowerBound = lowerBound;
    }

    public void setUpperBound(int upperBound) {
        this.upperBound = upperBound;
    }

    public void setDateModel(DateModel dateModel) {
        this.dateModel = dateModel;
    }

    /**
     * Null until setSelectedDate is called. The main controller passes it to
     * CalendarHelper.isSameDay as it is.
     */
    public Calendar getSelectedDate() {
        return selectedDate;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    /**
     * 计算滚动范围的总距离
     *
     * @return 上限绝对值 - 下限绝对值
     */
    public int getRange() {
        // Uses absolute values, so the sign of each bound does not matter. With the defaults -800
        // and -60 the range is 800 - 60 = 740. It turns negative if the lower bound's magnitude
        // exceeds the upper bound's.
        return Math.abs(upperBound) - Math.abs(lowerBound);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getLowerBound() {
        return lowerBound;
    }

    public int getUpperBound() {
        return upperBound;
    }

    public DateModel getDateModel() {
        return dateModel;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public boolean isPanelExpanded() {
        return panelExpanded;
    }

    public boolean isDateChanged() {
        return dateChanged;
    }

    /**
     * Starts true, so the first panel refresh can queue the delayed scroll. The panel refresh
     * clears it when record tools are enabled.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * False until the main controller's onFragmentHide sets it; onFragmentShow clears it again.
     */
    public boolean isResumed() {
        return resumed;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public boolean isFeedbackPending() {
        return feedbackPending;
    }

    public boolean isContentVisible() {
        return contentVisible;
    }

    public boolean isHeaderVisible() {
        return headerVisible;
    }

    public void setSelectedDate(Calendar selectedDate) {
        this.selectedDate = selectedDate;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /**
     * The main controller's destroy resets this to true.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setPanelExpanded(boolean panelExpanded) {
        this.panelExpanded = panelExpanded;
    }

    public void setDateChanged(boolean dateChanged) {
        this.dateChanged = dateChanged;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Whether the page change under way was started by the user's own swipe. */
    private boolean fromUser = false;

    public boolean isFromUser() {
        return fromUser;
    }

    public void setFromUser(boolean fromUser) {
        this.fromUser = fromUser;
    }
}
