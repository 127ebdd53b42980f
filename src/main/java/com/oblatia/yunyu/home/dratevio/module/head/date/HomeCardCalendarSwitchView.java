/*
 * Horizontal snapping tab strip of calendar entries, built from a cycle length and kept centred on
 * one selected entry. refreshRange builds one CalendarRangeData per index, and setData wraps that
 * list with an empty spacer at each end so the first and last real entries can reach the middle
 * slot. Programmatic scrolls mark the target selected, move the list, then post a snap correction.
 * User scrolls end in onScrollStateIdle, which reads the snapped view's tag, re-marks the
 * selection and reports its rangeData index to the listener. Touch can be blocked briefly, and a
 * scroll interrupted by detaching is nudged again on reattach.
 */
package com.oblatia.yunyu.home.dratevio.module.head.date;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SaoRecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavolix.utils.TaskCheckingUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.dratevio.base.utils.DratevioLog;
import com.oblatia.yunyu.home.framework.HomeCardHost;
import com.oblatia.yunyu.home.dratevio.DratevioDateHelper;
import com.oblatia.yunyu.home.dratevio.DratevioHost;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomeCardCalendarSwitchView extends FrameLayout {
    private static final String TAG = "HomeCardCalendarSwitchView";
    private DratevioHost dratevioContext;

    /**
     * Main-looper handler for posted scroll steps; onAttachedToWindow clears every pending
     * callback on it before posting its nudge.
     */
    private Handler handler;
    private SaoRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SnapHelper snapHelper;
    private HomeCardRangeWrapperAdapter adapter;
    private OnSwitchViewListener switchListener;

    /**
     * 当前展示的cardData数据，比dataList数据多2个空数据(TYPE_EMPTY)
     */
    private List<CalendarRangeData> displayData;
    /**
     * View全量数据PureDataList， 是currentCardData真实原始数据
     */
    private List<CalendarRangeData> rangeData;

    /**
     * Set by lockTouchTemporarily; while true, dispatchTouchEvent drops every touch for this view
     * and its children.
     */
    private boolean touchLocked = false;
    /**
     * Scales the three tabs around the snapped one while scrolling, and commits the selection only
     * when the base class reports a final idle state.
     */
    private OnScrollListenerWithSnapHelper scrollListener = new OnScrollListenerWithSnapHelper() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Idle is recorded in onScrollStateIdle instead, so an idle that the base class does
            // not treat as final leaves the previous non-idle state stored.
            if (newState != 0) {
                // 0=SCROLL_STATE_IDLE 空闲状态
                lastScrollState = newState;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // 当前选中的button位置
            CalendarRangeData currentTabData = getCurrentSnapViewTag();
            // Null when nothing is snapped or the snapped view has no CalendarRangeData tag, as
            // before any item is bound.
            if (currentTabData == null) return;
            if (recyclerView.getMeasuredWidth() > 0) {
                Logger2.debug(getUnicodeTag(), "onScrollListenerWithSnapHelper onScrolled dx =%1$s , dy=%2$s", dx, dy);
                // adapterPosition is the layout position in displayData, so firstPos, firstPos + 1
                // and firstPos + 2 are the left neighbour, the snapped tab and the right
                // neighbour; only the middle one is scaled as the centred tab, and
                // findViewByPosition can return null for views not laid out.
                int firstPos = currentTabData.adapterPosition - 1;
                TabViewUtil.scaleTabText(layoutManager.findViewByPosition(firstPos), recyclerView, false);
                TabViewUtil.scaleTabText(layoutManager.findViewByPosition(firstPos + 1), recyclerView, true);
                TabViewUtil.scaleTabText(layoutManager.findViewByPosition(firstPos + 2), recyclerView, false);
            }
        }

        @Override
        public void onScrollStateIdle(String log) {
            // Marks the strip as settled, so a later reattach does not nudge it.
            lastScrollState = 0;
            super.onScrollStateIdle(log);
            Logger2.debug(getUnicodeTag(), "onScrollListenerWithSnapHelper onScrollStateIdle log = %1$s", log);

            CalendarRangeData currentTabData = getCurrentSnapViewTag();
            if (currentTabData == null) return;
            // Selection and fade flags follow whichever tab the snap helper centred, then every
            // bound item is rebound so the adapter redraws the text styles.
            markSelected(currentTabData);
            adapter.notifyDataSetChanged();
            if (switchListener != null) {
                // Spacers are not in rangeData, so a centred spacer is reported as -1.
                switchListener.onPositionChanged(rangeData.indexOf(currentTabData));
            }
        }
    };

    /**
     * 滚动的状态
     */
    private int lastScrollState = RecyclerView.SCROLL_STATE_IDLE;

    private String getUnicodeTag() {
        return TAG;
    }

    /**
     * Requests a zero-distance smooth scroll; selectItemByViewPager posts it when the target tab
     * has no laid-out view.
     */
    private void stopSmoothScroll() {
        recyclerView.smoothScrollBy(0, 0);
    }

    private void unlockTouch() {
        touchLocked = false;
    }

    /**
     * 标记被选中的日历tab
     */
    private void markSelected(CalendarRangeData currentTabData) {
        // indexOf compares by identity because CalendarRangeData does not override equals. For an
        // entry not in rangeData, such as a spacer, selectIndex is -1, every entry gets fadeRight
        // and none is selected. Example with five entries and selectIndex 2: entries 0 and 1 fade
        // on the left, 3 and 4 on the right, and 2 has neither.
        int selectIndex = rangeData.indexOf(currentTabData);
        for (int i = 0; i < rangeData.size(); i++) {
            CalendarRangeData data = rangeData.get(i);
            // 左侧
            if (i < selectIndex) {
                data.fadeLeft = true;
                data.fadeRight = false;
            } else if (i > selectIndex) {
                data.fadeLeft = false;
                data.fadeRight = true;
            }
            // 当前tab
            data.selected = (data == currentTabData);
            // 中间部分样式不需要过渡
            if (data.selected) {
                data.fadeLeft = false;
                data.fadeRight = false;
            }
        }

    }

    /**
     * Without tab titles the subtitle is empty. Otherwise the Calendar from getYcqDate is cloned
     * so add() does not alter the returned object, then shifted by i - 279 days; i = 279 gives
     * that date itself and i = 280 the next day. Calendar.MONTH is zero-based, hence the +1.
     */
    private String buildSubtitle(int i, boolean isSetTabTitle) {
        if (isSetTabTitle) {
            // 格式如 "(7月2日)"
            Calendar calendar = (Calendar) DratevioDateHelper.getYcqDate().clone();
            int addDay = i - 279;

            calendar.add(Calendar.DAY_OF_YEAR, addDay);
            int mainDay = calendar.get(Calendar.MONTH) + 1;
            int subDay = calendar.get(Calendar.DAY_OF_MONTH);
            return String.format("(%1$d月%2$d日)", mainDay, subDay);
        } else {
            return "";
        }
    }

    /**
     * Titles come from DratevioDateHelper.formatWeek; when tab titles are set every '+' is
     * removed, otherwise the text is returned unchanged.
     */
    private String buildTitle(int i, int totalSize, boolean isSetTabTitle) {
        String des = DratevioDateHelper.formatWeek(i, totalSize);
        if (isSetTabTitle) {
            if (des.contains("+")) {
                return des.replace("+", "");
            }
        }
        return des;
    }

    // 刷新cardData数据，结果是displayData与pureDatData
    private void setData(List<CalendarRangeData> baseData) {
        // displayData is the list handed to the adapter, so it is cleared in place. rangeData gets
        // a new list that holds the same entry objects as baseData.
        displayData.clear();
        rangeData = new ArrayList<>(baseData);
        // 构造的CalendarRangeData(-1)也加入，方便滚动到中间位置
        CalendarRangeData floatFirstData = new CalendarRangeData(CalendarRangeData.TYPE_EMPTY);
        CalendarRangeData floatFinalData = new CalendarRangeData(CalendarRangeData.TYPE_EMPTY);
        displayData.add(floatFirstData);
        displayData.addAll(rangeData);
        displayData.add(floatFinalData);

        adapter.setNewData(displayData);
    }

    public HomeCardCalendarSwitchView(@NonNull Context context) {
        this(context, null);
    }

    public HomeCardCalendarSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The lists and the adapter exist before initViews, which binds the adapter to the inflated
     * RecyclerView.
     */
    public HomeCardCalendarSwitchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler(Looper.getMainLooper());
        displayData = new ArrayList<>();
        rangeData = new ArrayList<>();
        adapter = new HomeCardRangeWrapperAdapter();
        initViews(context);
    }

    /**
     * Clears any children, inflates the layout into this view, and wires a horizontal
     * LinearLayoutManager, a LinearSnapHelper that centres one item, the scroll listener and click
     * handling. The clone TextView goes to the adapter for measuring text width.
     */
    private void initViews(@NonNull Context context) {
        removeAllViews();
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.pregnancy_home_header_calendarswitchview, this, true);
        recyclerView = findViewById(R.id.recyclerView);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setCloneTextView(findViewById(R.id.textViewClone));
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);

        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void setOnSwitchViewListener(OnSwitchViewListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * Three children means the centred tab and both neighbours are laid out; below that, the
     * reattach nudge is skipped.
     */
    private boolean isRecyclerReady() {
        return recyclerView != null && recyclerView.getChildCount() >= 3;
    }

    /**
     * position indexes displayData, so it is mapped back to rangeData; taps on either spacer give
     * -1 and are ignored.
     */
    private void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        if (switchListener != null) {
            CalendarRangeData calendarRangeData = adapter.getData().get(position);
            int clickedPosition = rangeData.indexOf(calendarRangeData);
            if (clickedPosition == -1) {
                return;
            }
            switchListener.onItemClick(view, rangeData.indexOf(calendarRangeData));
        }
    }

    private void smoothScrollBy(int dx, int dy) {
        recyclerView.smoothScrollBy(dx, dy);
    }

    /**
     * Posted after a programmatic jump. It measures the snapped view's offset from centre,
     * treating a null distance as zero. When dx is 0 it rebinds the items and reports the
     * selection; otherwise it posts the remaining scroll, whose end the scroll listener handles.
     */
    private void alignToItem(CalendarRangeData currentTabData) {
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView != null) {
            int[] ints = snapHelper.calculateDistanceToFinalSnap(layoutManager, snapView);
            if (ints == null) {
                ints = new int[]{0, 0};
            }
            int dx = ints[0];
            int dy = ints[1];
            if (dx == 0) {
                // 最后一次选中的item
                adapter.notifyDataSetChanged();
                if (switchListener != null) {
                    switchListener.onPositionChanged(rangeData.indexOf(currentTabData));
                }
            } else {
                handler.post(() -> HomeCardCalendarSwitchView.this.smoothScrollBy(dx, dy));
            }
        }
    }

    /**
     * Animates over a fixed 300 ms with an accelerate-decelerate curve, whatever the distance.
     */
    private void smoothScrollByDuration(int dx, int dy) {
        recyclerView.smoothScrollBy(dx, dy, new AccelerateDecelerateInterpolator(), 300);
    }

    /**
     * Rebuilds the strip with titles and date subtitles for indices 0 to totalSize - 1.
     */
    public void refreshRange(int totalSize) {
        refreshRangeAdapter(totalSize, true);
    }

    /**
     * Titles and subtitles are built per index before setData wraps the list with spacers;
     * totalSize 0 leaves only the two spacers. New entries start unselected, so the next scroll
     * call is not skipped as already selected.
     */
    public void refreshRangeAdapter(int totalSize, boolean isSetTabTitle) {
        List<CalendarRangeData> pureDataList = new ArrayList<>();
        for (int i = 0; i < totalSize; i++) {
            String des = buildTitle(i, totalSize, isSetTabTitle);
            String dateStr = buildSubtitle(i, isSetTabTitle);
            pureDataList.add(new CalendarRangeData(des, dateStr));
        }
        Logger2.debug(getUnicodeTag(), "refreshRangeAdapter size = %1$s", pureDataList.size());
        setData(pureDataList);
    }

    /**
     * 通过position，对应的CalendarTab时间的被选中
     * 结果是中间item被选中
     */
    public void scrollToPosition(int position) {
        // Positions past rangeData return early. Any exception on the scroll path, such as a
        // negative position failing in rangeData.get, is caught and printed instead of
        // propagating.
        try {
            if (position >= rangeData.size()) {
                return;
            }
            // A tab already on screen is animated to the centre; a tab off screen is jumped to
            // directly and then aligned.
            if (isPositionVisible(position)) {
                // 当前在屏幕可视区范围内
                selectItemByViewPager(position);
            } else {
                // 当前在屏幕可视区范围外
                scrollToPositionFast(position);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Jumps without force, so an entry already marked selected is not moved again.
     */
    public void scrollToPositionFast(int position) {
        scrollToPositionInternal(position, false);
    }

    // currentCardDataPos就是下标
    public void scrollToPositionInternal(int position, boolean force) {
        Logger2.debug(getUnicodeTag(), "scrollToPositionFast position = %1$s", position);
        if (adapter.getData().isEmpty()) {
            return;
        }
        if (position > adapter.getData().size()) {
            return;
        }
        // 通过真实的原始数据结构，定位到CardData真实数据下标
        CalendarRangeData currentTabData = rangeData.get(position);
        // selected is set by markSelected, either here or after a scroll settles; force ignores it
        // and moves anyway.
        if (currentTabData.selected && !force) {
            return;
        }
        markSelected(currentTabData);
        // The displayData index, which is position + 1, is what TabViewUtil.scrollToToday needs to
        // move the list to that entry.
        TabViewUtil.scrollToToday(displayData.indexOf(currentTabData), false, layoutManager, recyclerView);
        //需要刷新tab，重新计算位置，当前展示的那个对齐
        handler.post(() -> HomeCardCalendarSwitchView.this.alignToItem(currentTabData));
    }


    /**
     * 通过currentCardDataPos对应的CalendarTab时间的被选中
     * 结果是currentCardDataPos所在的item被选中
     */
    public void selectItemByViewPager(int position) {
        Logger2.debug(getUnicodeTag(), "executeItemSelectByViewPager");
        if (adapter.getData().isEmpty()) {
            return;
        }
        if (position > adapter.getData().size()) {
            return;
        }
        CalendarRangeData currentTabData = rangeData.get(position);
        // Returns early for an entry already selected, so repeated calls for the same position
        // start no scroll.
        if (currentTabData.selected) {
            return;
        } else {
            markSelected(currentTabData);
            // Selection is marked before the view lookup, and position + 1 skips the leading
            // spacer in displayData. If the view is not laid out, the posted call only requests
            // the zero-distance scroll.
            View targetView = layoutManager.findViewByPosition(position + 1);// displayData首位是补充的空数据
            if (targetView != null) {
                // 滚动pos移动的像素位置
                int[] ints = snapHelper.calculateDistanceToFinalSnap(layoutManager, targetView);
                // A null distance is treated as already centred.
                if (ints == null) {
                    ints = new int[]{0, 0};
                }
                TextView dateText = targetView.findViewById(R.id.textview);

                if (ints[0] == 0) {
                    // 已与targetView对齐且文字相同时，仍滚动1像素以触发滚动回调
                    if (currentTabData.selected) {
                        if (currentTabData.title.equalsIgnoreCase(dateText.getText().toString())) {
                            ints[0] = 1;
                        }
                    }
                }
                // Copied into locals because the posted lambda needs effectively final values.
                int finalDx = ints[0];
                int finalDy = ints[1];
                handler.post(() -> HomeCardCalendarSwitchView.this.smoothScrollByDuration(finalDx, finalDy));
            } else {
                handler.post(() -> HomeCardCalendarSwitchView.this.stopSmoothScroll());
            }
        }
    }

    /**
     * Blocks touches for 500 ms. The unlock runs on a Handler bound to the calling thread's
     * looper, so the caller needs a thread with a looper.
     */
    public void lockTouchTemporarily() {
        touchLocked = true;
        new Handler().postDelayed(this::unlockTouch, 500);
    }

    /**
     * Finds the entry's displayData index (position + 1) by identity and checks it against the
     * laid-out visible range, which includes partly visible items. A position outside rangeData
     * throws from get.
     */
    public boolean isPositionVisible(int position) {
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        int transferPosition = displayData.indexOf(rangeData.get(position));
        return transferPosition >= firstVisible && transferPosition <= lastVisible;
    }

    /**
     * If rangeData is empty, the strip is rebuilt for DratevioDateHelper.getCycleLength(), and no
     * scroll happens in this call.
     */
    public void scrollToToday(int todayPosition) {
        // 这里可能rangData已经被销毁导致，空指针异常
        Logger2.debug(getUnicodeTag(), "todayScroll position = %1$s", todayPosition);
        if (rangeData != null && rangeData.isEmpty()) {
            DratevioLog.logDebugThrowable(getUnicodeTag(), "pureDatList is Empty 数据被销毁，重新构建Adapter数据", new Throwable());
            refreshRange(DratevioDateHelper.getCycleLength());
            return;
        }
        scrollToPosition(todayPosition);
    }

    /**
     * While locked, events are not passed to the RecyclerView and are reported to the parent as
     * unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchLocked) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reads the entry the adapter tagged on the view the snap helper would centre; spacers are
     * tagged too, so a spacer can be returned.
     */
    private CalendarRangeData getCurrentSnapViewTag() {
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView != null) {
            Object tag = snapView.getTag(HomeCardRangeWrapperAdapter.VIEW_TAG_KEY);
            if (tag instanceof CalendarRangeData) {
                return (CalendarRangeData) tag;
            }
        }
        return null;
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }


    public void setDratevioHomeCardContext(DratevioHost dratevioContext) {
        this.dratevioContext = dratevioContext;
    }


    /**
     * Positions are rangeData indices without spacers; onPositionChanged can receive -1 when a
     * spacer is centred. It fires after a settled scroll or after an alignment that needed no
     * further move.
     */
    public interface OnSwitchViewListener {
        void onPositionChanged(int position);

        void onItemClick(View view, int position);
    }

    @Override
    protected void onAttachedToWindow() {
        // 离开窗口前仍在滚动时，重新附加后来回滚动1像素以重新触发滚动
        super.onAttachedToWindow();
        if (!isRecyclerReady() || lastScrollState == RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // Drops all pending posts on this handler, including any queued align or scroll steps,
        // before the 200 ms delayed nudge.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollBy(recyclerView.getScrollX() + 1, recyclerView.getScrollY());
                recyclerView.smoothScrollBy(recyclerView.getScrollX() - 1, recyclerView.getScrollY());
            }
        }, 200);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isRecyclerReady()) {
            // Records whether a scroll was still running on detach; onAttachedToWindow reads this
            // to decide whether to nudge.
            lastScrollState = recyclerView.getScrollState();
        }
        DratevioLog.logDebug(getUnicodeTag(), "onDetachedFromWindow isAvailableRv = "
                + isRecyclerReady() + ",height=" + getMeasuredWidth());
    }

    /**
     * 等待视图可见并完成测量后，再滚动到初始位置
     */
    public void scrollToInitialPosition(int current, HomeCardHost cardContext) {
        Logger2.debug(getUnicodeTag(), "initScroll position = %1$s ", current);
        if (adapter.getData().isEmpty()) {
            return;
        }
        if (current > adapter.getData().size()) {
            return;
        }
        // 查看视图是否可见
        TaskCheckingUtil.checkDoing("visibleMeasure", 3000, 50, new TaskCheckingUtil.CheckCallback<Object>() {
            @Override
            public boolean check() {
                logState("initScroll#continueChecking#");
                // Returning true keeps waiting. Waiting ends once the host is user-visible, the
                // strip has a measured width, and both a first and a last completely visible item
                // exist.
                return !cardContext.getStateHelper2().isUserVisible()// 待加载
                        || recyclerView.getMeasuredWidth() <= 0// 待测量
                        || layoutManager.findFirstCompletelyVisibleItemPosition() < 0// 待显示
                        || layoutManager.findLastCompletelyVisibleItemPosition() < 0;
            }

            @Override
            public void onResult(int index) {
                logState("initScroll#onDone#");
                // The scroll runs 50 ms after the checks pass.
                handler.postDelayed(() -> scrollIfFragmentVisible(cardContext, current), 50);
            }

            private void logState(String s) {
                // rvCorrectWidth logs true while the width is still unmeasured.
                String vMsg = s + ",fPos=" + layoutManager.findFirstCompletelyVisibleItemPosition()
                        + ",lPos=" + layoutManager.findLastCompletelyVisibleItemPosition()
                        + ",fragmentVisible=" + cardContext.getStateHelper2().isUserVisible()
                        + ",rvCorrectWidth=" + (recyclerView.getMeasuredWidth() <= 0);
                Logger2.debug(getUnicodeTag(), vMsg);

            }

            private void scrollIfFragmentVisible(HomeCardHost cardContext, int current) {
                try {
                    // The host is checked again because it may have stopped being user-visible
                    // during the delay. scrollToPositionFast leaves an already selected entry
                    // where it is, and exceptions are printed, not rethrown.
                    if (cardContext.getStateHelper2().isUserVisible()) {
                        HomeCardCalendarSwitchView.this.scrollToPositionFast(current);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
