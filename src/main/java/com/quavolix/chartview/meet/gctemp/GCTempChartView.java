/*
 * A temperature line-chart view that builds a TemperatureDataProvider, a TemperatureLineRenderer
 * reading that same provider, and a GoldConceptionAxesRenderer at construction. Touch events go
 * through onTouchEvent, which decides on the first move whether a gesture is horizontal (kept by
 * the chart) or vertical (handed to the parent). It forwards movement and scroll-edge state to an
 * optional GoldChartListener, then delegates to the inherited touch handler. A touch-handler
 * callback turns a tap that starts and ends inside the renderer's unrecord area into an
 * OnUnRecordListener call. Selection changes are reported to an OnValueTouchListener2 and mirrored
 * into the axes renderer.
 */
package com.quavolix.chartview.meet.gctemp;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.core.view.ViewCompat;

import com.quavolix.chartview.meet.goldconceptionchart.render.GoldConceptionAxesRenderer;
import com.quavolix.chartview.meet.gctemp.render.TemperatureLineRenderer;
import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.AbstractChartView;

import java.util.List;

import listener.DefaultValueTouchListener2;
import listener.GoldChartListener;
import listener.TouchHandlerListener;
import listener.OnValueTouchListener2;
import callback.OnUnRecordListener;

public class GCTempChartView extends AbstractChartView {
    private static final String CHART_TAG = "MeetAnalysisTemperatureChartView";
    /**
     * Starts as a DefaultValueTouchListener2, and setOnValueTouchListener never stores null, so
     * onSelectionChanged calls it without a check.
     */
    protected OnValueTouchListener2 onValueTouchListener = new DefaultValueTouchListener2();
    /**
     * True only between a touch down and the matching up, and only when the down landed inside the
     * renderer's unrecord area; onTouchUp needs both ends inside before it fires.
     */
    private boolean valueTouchPending = false;
    private OnUnRecordListener unRecordListener;
    private TemperatureDataProvider dataProvider;
    public TemperatureLineRenderer renderer;
    private final int contentPadding;
    private GoldChartListener mdListener;

    /**
     * Pixel width of the left axis strip; gestures starting at x <= this are swallowed by
     * onTouchEvent, and a value of 0 turns that check off.
     */
    private int leftAxisWidth = 0;
    /**
     * Set on ACTION_DOWN and kept for the whole gesture, so later move and up events of a gesture
     * that began on the axis also return early.
     */
    boolean inLeftAxisArea = false;

    public GCTempChartView(Context context) {
        this(context, null, 0);
    }

    public GCTempChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GCTempChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Viewport limits are off; the renderer sets the maximum and current viewport itself in
        // onChartViewportChanged.
        chartComputator.setLimitViewport(false);
        axesRenderer = new GoldConceptionAxesRenderer(context, this);
        setValueSelectionEnabled(false);
        setDrawMaxRect(false);
        this.dataProvider = new TemperatureDataProvider();
        // The renderer reads the provider's first line in its constructor, so the provider must
        // exist and hold at least one line before this runs; the default data holds exactly one.
        this.renderer = new TemperatureLineRenderer(context, this, this.dataProvider);
        setChartRenderer(this.renderer);
        this.contentPadding = ChartUtils.dp2px(context.getResources()
                .getDisplayMetrics().density, 16);

        leftAxisWidth = ChartUtils.dp2px(density, GoldConceptionAxesRenderer.LEFT_AXIS_WIDTH_DP);

        this.getTouchHandler().setTouchHandlerListener(new TouchHandlerListener() {
            @Override
            public void onTouchUp(float x, float y) {
                // Fires only when the gesture both started and ended inside the unrecord area; the
                // value passed is the selected point's index within its line's values.
                if (valueTouchPending && renderer.getUnRecordArea().contains(x, y)) {
                    if (unRecordListener != null) {
                        unRecordListener.onUnRecord(renderer.getSelectedValue().getSecondIndex());
                    }
                } else {
                    // A tap that is not a full press inside the area clears the area.
                    renderer.getUnRecordArea().setEmpty();
                }

                valueTouchPending = false;
            }

            @Override
            public void onTouchDown(float x, float y) {
                valueTouchPending = renderer.getUnRecordArea().contains(x, y);
            }
        });
    }

    /**
     * Runs at the end of each gesture: edge flags are reported only when the listener asks for
     * them, and the listener's state is always reset for the next gesture.
     */
    private void resolveScroll() {
        if (mdListener != null) {
            if (mdListener.needNotifyScroll()) {
                Log.i("mdlistener", "mScrollMdListener.isScrollToLeft(): " + mdListener.isScrollToLeft() + "   mScrollMdListener.isScrollToRight(): " + mdListener.isScrollToRight());
                mdListener.onScrollEdge(mdListener.isScrollToLeft(), mdListener.isScrollToRight());
            }
            mdListener.reset();
        }
    }

    private void stopScroll() {
        if (mdListener != null) {
            mdListener.reset();
        }
    }

    /**
     * downX is lastTouchX, which is updated on every move, so it holds the previous event's raw x
     * rather than that of ACTION_DOWN; type is the MotionEvent action.
     */
    private void notifyTouch(float downX, float moveX, int type) {
        if (mdListener != null) {
            mdListener.onTouch(downX, moveX, type);
        }
    }

    private void setMdListenerEnableScrollState(boolean isEnableScroll) {
        if (mdListener != null) {
            mdListener.setEnableScrollState(isEnableScroll);
        }
    }


    /**
     * The listener receives the opposite flag: enableScroll passes false and disableScroll passes
     * true.
     */
    @Override
    public void enableScroll() {
        setMdListenerEnableScrollState(false);
        Log.i("AbstractChartView", "enableScroll");
        super.enableScroll();
    }

    @Override
    public void disableScroll() {
        setMdListenerEnableScrollState(true);
        Log.i("AbstractChartView", "disableScroll");
        super.disableScroll();
    }

    public void reloadChart() {
        onChartDataChange();
    }

    /**
     * Looks the selected point up in the line named by the first index. An out-of-range second
     * index leaves both the listener and the axes untouched, while an unset selection deselects
     * both; the chart is reset in every case.
     */
    @Override
    public void onSelectionChanged() {
        SelectedValue sv = chartRenderer.getSelectedValue();
        if (sv.isSet()) {
            List<PointValue> pointsModel = dataProvider.getLineChartData()
                    .getLines().get(sv.getFirstIndex()).getValues();

            if (sv.getSecondIndex() < pointsModel.size()) {
                PointValue point = pointsModel.get(sv.getSecondIndex());
                onValueTouchListener.onValueSelected(sv.getFirstIndex(), sv.getSecondIndex(), point);
                axesRenderer.setSelectedIndex(sv.getSecondIndex());
            }
        } else {
            onValueTouchListener.onValueDeselected();
            axesRenderer.clearSelectedIndex();
        }
        resetChart();
    }

    @Override
    public ChartConfig getChartData() {
        return dataProvider.getLineChartData();
    }

    public TemperatureDataProvider getDataProvider() {
        return dataProvider;
    }

    public GoldConceptionAxesRenderer getGoldCoonceptionAxesRender() {
        return (GoldConceptionAxesRenderer) axesRenderer;
    }

    public GoldChartListener getMdListener() {
        return mdListener;
    }

    public OnValueTouchListener2 getOnValueTouchListener() {
        return onValueTouchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Each gesture starts by claiming its events with disableScroll; the first move may
            // hand them back to the parent.
            case MotionEvent.ACTION_DOWN:
                inLeftAxisArea = false;
                lastTouchY = event.getRawY();
                lastTouchX = event.getRawX();
                isFirstMove = true;
                disableScroll();

                // A down inside the left axis strip consumes the gesture here, and the touch
                // handler never sees it.
                if (leftAxisWidth != 0 && event.getX() <= leftAxisWidth) {
                    inLeftAxisArea = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // lastTouchX still holds the last move's raw x, so the listener sees the final
                // step of the gesture.
                notifyTouch(lastTouchX, event.getRawX(), event.getAction());
                resolveScroll();
                lastTouchY = 0f;
                lastTouchX = 0f;
                isFirstMove = true;
                enableScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                notifyTouch(lastTouchX, event.getRawX(), event.getAction());
                float yDistance = event.getRawY() - lastTouchY;
                float xDistance = event.getRawX() - lastTouchX;
                // The direction is decided only once per gesture. For example, dx=12, dy=3 keeps
                // the events if scrolling is enabled, and dx=2, dy=9 releases them to the parent;
                // equal non-zero magnitudes decide neither way.
                if (isFirstMove) {
                    isFirstMove = false;
                    if (Math.abs(xDistance) > Math.abs(yDistance) && isScrollEnabled()) {
                        // 左右阻止事件分发
                        disableScroll();
                    }
                    if (Math.abs(xDistance) < Math.abs(yDistance)) {
                        // 上下事件，吐给上层
                        enableScroll();
                    }
                    // A move with no displacement does not count as the first move, so the next
                    // move makes the decision.
                    if (xDistance == 0 && yDistance == 0) {
                        isFirstMove = true;
                    }
                }
                lastTouchY = event.getRawY();
                lastTouchX = event.getRawX();
        }

        if (inLeftAxisArea) {
            return true;
        }

        // An interactive chart consumes every event. The touch handler works either through the
        // parent container or on its own, and a handled event schedules a redraw on the next
        // animation frame.
        if (isInteractive) {
            if (isContainerScrollEnabled) {
                if (touchHandler.handleContainerTouchEvent(event, getParent(), containerScrollType)) {
                    ViewCompat.postInvalidateOnAnimation(this);
                }
            } else {
                if (touchHandler.handleTouchEvent(event)) {
                    ViewCompat.postInvalidateOnAnimation(this);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void resetChart() {
        super.resetChart();
    }


    /**
     * Keeps the typed renderer field in step with the base class; the unrecord callback set in the
     * constructor reads this field, so it follows a replaced renderer.
     */
    public void setChartRenderer(TemperatureLineRenderer renderer) {
        super.setChartRenderer(renderer);
        this.renderer = renderer;
    }

    public void setCurrentSelectedColor(int color) {
        if (axesRenderer != null) {
            axesRenderer.setSelectedColor(color);
        }
    }

    /**
     * Replaces only the view's reference, which getChartData and onSelectionChanged use; the
     * renderer keeps reading the provider passed to its constructor.
     */
    public void setDataProvider(TemperatureDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    /**
     * Casts the axes renderer to the GoldConceptionAxesRenderer type set in the constructor; any
     * other axes renderer makes this throw ClassCastException.
     */
    public void setLeftAxisTotalMargin(int leftAxisTotalMargin) {
        ((GoldConceptionAxesRenderer) getAxesRenderer()).setLeftAxisTotalMargin(leftAxisTotalMargin);
    }

    public void setMdListener(GoldChartListener mdListener) {
        this.mdListener = mdListener;
    }

    public void setOnUnRecordListener(OnUnRecordListener unRecordListener) {
        this.unRecordListener = unRecordListener;
    }

    /**
     * A null listener is ignored and the current one is kept.
     */
    public void setOnValueTouchListener(OnValueTouchListener2 touchListener) {
        if (touchListener != null) {
            this.onValueTouchListener = touchListener;
        }
    }


    public void setSecondTextSize(int size) {
        ((GoldConceptionAxesRenderer) getAxesRenderer()).setSecondTextSize(size);
    }

}
