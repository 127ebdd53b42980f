/*
 * Watches a snapping RecyclerView. Each scroll callback goes first to the RvLogicScrollListener,
 * and when scrolling goes idle, the consumers added with addListener receive the center item's
 * cycle data if its offset differs from the last one sent. The SnapHelper and LinearLayoutManager
 * from the constructor serve the helpers that scroll toward a target, snap a visible item into
 * place or test whether one is centered. applyScale turns a view's distance from the list center
 * into a scale and hands it to the logic listener with one of three reused items.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.velmefen.seeyou.ui.activity.sybero.multi.controller.ValueConsumer;
import com.oblatia.home.sybero.model.SyberoCycleData;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.List;

import sybero.SyberoScaleItem;

public class OverScrollListener extends RecyclerView.OnScrollListener {
    private static final String TAG = "OverScrollListener";
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SnapHelper snapHelper;
    private RvLogicScrollListener logicListener;
    /**
     * Consumers told about the settled center data. addListener keeps equal consumers out, so each
     * is notified once per change.
     */
    private List<ValueConsumer<SyberoCycleData>> listeners = new ArrayList<>();
    // 精确追踪列滚动的越界距离
    private int scrollDistance;
    /**
     * Extra scale given at the exact center: a view there gets 1 + scaleFactor.
     */
    private float scaleFactor;
    /**
     * The last data delivered to listeners, compared by offset so that a settle on the same data
     * does not notify again.
     */
    private SyberoCycleData lastCycleData;
    /**
     * Three reused items tagged LEFT, CENTER and RIGHT. applyScale writes the position into
     * whichever one it is passed, and idle notification reads centerItem's cycleData.
     */
    private SyberoScaleItem leftItem;
    private SyberoScaleItem centerItem;
    private SyberoScaleItem rightItem;

    public OverScrollListener(RecyclerView recyclerView, SnapHelper snapHelper, LinearLayoutManager layoutManager
            , RvLogicScrollListener listener, float scaleFactor) {
        this.recyclerView = recyclerView;
        this.snapHelper = snapHelper;
        this.layoutManager = layoutManager;
        this.logicListener = listener;
        this.scaleFactor = scaleFactor;
        leftItem = new SyberoScaleItem(ScaleViewType.LEFT);
        centerItem = new SyberoScaleItem(ScaleViewType.CENTER);
        rightItem = new SyberoScaleItem(ScaleViewType.RIGHT);
    }

    private void applyScale(int type, int centerPosition, SyberoScaleItem item) {
        bindPosition(centerPosition, item);
        View itemView = layoutManager.findViewByPosition(centerPosition);
        if (itemView == null) return;

        float baseScale = scaleFactor; // 基础放大系数
        int viewCenterX = itemView.getLeft() + itemView.getWidth() / 2;
        int recyclerCenterX = recyclerView.getMeasuredWidth() / 2;

        // 计算距离中心点的偏移比例（0表示正中心）
        int maxOffset = recyclerView.getMeasuredWidth() / 4;
        int offset = Math.abs(viewCenterX - recyclerCenterX);
        // Clamping to a quarter of the width keeps the ratio between 0 and 1, so every view at or
        // beyond that distance gets scale 1.
        offset = Math.min(offset, maxOffset);

        // 线性计算放大比例（中心点最大）
        float ratio = 1 - (float) offset / maxOffset;
        // Example: a width of 1000 gives maxOffset 250. A view centered at 600 is 100 away, so the
        // ratio is 0.6, and with scaleFactor 0.5 the result is 1.3.
        float result = 1 + baseScale * ratio;
        // The scale is not set on the view here; the logic listener receives it along with the
        // view and the item.
        logicListener.onScaleApplied(type, result, itemView, item);
    }

    private void notifyListeners(SyberoCycleData cycleData) {
        for (ValueConsumer<SyberoCycleData> listener : listeners) {
            listener.accept(cycleData);
        }
    }

    /**
     * Adds dx only while the SnapHelper finds a snap view and the list has a measured width.
     * onScrollStateChanged zeroes the total when scrolling goes idle.
     */
    private void accumulateScroll(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // 检测有效列滚动
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView != null && recyclerView.getMeasuredWidth() > 0) {
            scrollDistance += dx;  // 累计越界距离
        }
    }

    private void bindPosition(int position, SyberoScaleItem item) {
        item.position = position;
        layoutManager.findViewByPosition(position);
    }

    /**
     * Aims one item past today on the side where today lies. When today is at or beyond the last
     * completely visible item, the target is today+1. When it is at or before the first one, the
     * expression reduces to today-1. Example: with 3..5 visible, today 8 gives 9, and today 1
     * gives 3-(3-1)-1 = 0.
     */
    public void scrollByAssignPosition(int todayPosition, boolean smoothScroll) {
        int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int targetPosition = 0;
        if (lastVisibleItemPosition <= todayPosition) {
            targetPosition = todayPosition + 1;
        } else if (firstVisibleItemPosition >= todayPosition) {
            targetPosition = firstVisibleItemPosition - (firstVisibleItemPosition - todayPosition) - 1;
        }
        if (smoothScroll) {
            recyclerView.smoothScrollToPosition(targetPosition);
        } else {
            recyclerView.scrollToPosition(targetPosition);
        }
        // The log reads getAdapter().getItemCount(), so an adapter must be set before this is
        // called.
        Logger2.debug(TAG, "logD SyberoCycleViewBaseHelper scrollByAssignPosition " +
                        "centerPosition=%1$s , todayPosition=%2$s , firstVisibleItemPosition=%3$s , lastVisibleItemPosition=%4$s ," +
                        "targetPosition=%5$s , getChildCount=%6$s , getItemCount=%7$s , smoothScroll=%8$s",
                getCenterItem().position, todayPosition, firstVisibleItemPosition, lastVisibleItemPosition,
                targetPosition, layoutManager.getChildCount(), recyclerView.getAdapter().getItemCount(), smoothScroll);
    }

    /**
     * Smoothly scrolls the given item to where the SnapHelper would settle it. It does nothing
     * unless the item is completely visible and has a laid-out view.
     */
    public void snapToPosition(int position) {
        int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        if (position < firstPosition || position > lastPosition) return;
        View targetView = layoutManager.findViewByPosition(position);
        if (targetView == null) return;

        int[] distanceToScroll = snapHelper.calculateDistanceToFinalSnap(layoutManager, targetView);
        // A null distance becomes 0,0, which leaves the list where it is.
        if (distanceToScroll == null) {
            distanceToScroll = new int[]{0, 0};
        }

        // 执行平滑滚动
        recyclerView.smoothScrollBy(distanceToScroll[0], distanceToScroll[1]);
    }

    /**
     * 自动对齐技能项
     */
    public void alignFirstVisibleItem(RecyclerView rv) {
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        int pos = lm.findFirstCompletelyVisibleItemPosition(); // 获取第一个完全可见项
        // Skips position 0, and also -1, which is returned when no item is completely visible.
        if (pos > 0) {
            snapToPosition(pos);
        }
    }

    /**
     * 自动对齐技能项
     */
    public void alignLastVisibleItem(RecyclerView rv) {
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        int pos = lm.findLastCompletelyVisibleItemPosition(); // 获取最后一个完全可见项
        // Skips the final adapter item, so only a last visible item that has another item after it
        // is snapped.
        if (pos + 1 < rv.getAdapter().getItemCount()) {
            snapToPosition(pos);
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        Logger2.debug(TAG, "logD#Rv1OverScrollListener onScrollStateChanged = %1$s", newState);
        if (logicListener != null) {
            logicListener.onScrollStateChanged(recyclerView, newState);
        }
        // On idle, the distance is cleared, and listeners are told only when the center data
        // changed since the last delivery.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 重置关键数据
            scrollDistance = 0;
            // Skips only when both the old and the current data exist and share an offset.
            // Otherwise it notifies, even with null after resetCenterItem, and stores the current
            // data. Example: last offset 2 with center offset 2 skips; center offset 3 notifies
            // and becomes the new last.
            if (lastCycleData != null && centerItem.cycleData != null && lastCycleData.offset == centerItem.cycleData.offset) {
            } else {
                notifyListeners(centerItem.cycleData);
                lastCycleData = centerItem.cycleData;
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        Logger2.debug(TAG, "logD#Rv1OverScrollListener onScrolled dx = %1$s , dy = %2$s", dx, dy);
        if (logicListener != null) {
            logicListener.onScrolled(recyclerView, dx, dy);
        }
        accumulateScroll(recyclerView, dx, dy);
    }

    public void addListener(ValueConsumer<SyberoCycleData> consumer) {
        // contains compares with equals, so adding the same consumer twice still notifies it once.
        if (!listeners.contains(consumer)) {
            listeners.add(consumer);
        }
    }

    public SyberoScaleItem getCenterItem() {
        return centerItem;
    }

    /**
     * Unlike snapToPosition, this accepts partly visible items. It returns true only when the
     * SnapHelper reports no distance left on both axes; a missing view or a null distance counts
     * as not centered.
     */
    public boolean isPositionCentered(int position) {
        // 检查View是否可见
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (position < firstVisible || position > lastVisible) return false;

        // 获取目标View的居中滚动量
        View targetView = layoutManager.findViewByPosition(position);
        if (targetView == null) return false;

        int[] distanceToScroll = snapHelper.calculateDistanceToFinalSnap(layoutManager, targetView);
        if (distanceToScroll == null) return false;

        // 判断滚动量是否为0
        return distanceToScroll[0] == 0 && distanceToScroll[1] == 0;
    }

    /**
     * After this, the next idle state sends null to listeners and clears lastCycleData, so at the
     * idle after that, whatever data is there is delivered.
     */
    public void resetCenterItem() {
        centerItem.position = -1;
        centerItem.cycleData = null;
    }

    /**
     * Removes by equals; a consumer that is not in the list is ignored.
     */
    public void removeListener(ValueConsumer consumer) {
        listeners.remove(consumer);
    }
}
