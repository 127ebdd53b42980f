/*
 * A chart view that pairs a combo line/column renderer with custom axes and turns off zoom,
 * viewport limiting and the max rectangle. onTouchEvent decides on the first real move whether a
 * drag is horizontal (outer scrolling stays off, the chart keeps it) or vertical (outer scrolling
 * is turned on). It also forwards raw x positions to an optional GoldChartListener and then passes
 * the event to the touch handler. A press that both starts and ends inside the renderer's
 * un-record area reports the selected point's second index to the OnUnRecordListener. Selection
 * changes look up the point in the data provider's line data, notify the value listener and mark
 * that index on the axes.
 */
package com.quavolix.chartview.meet.goldconceptionchart;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;

import com.quavolix.chartview.meet.goldconceptionchart.render.GoldConceptionAxesRenderer;
import com.quavolix.chartview.meet.goldconceptionchart.render.GoldConceptionComboRenderer;
import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.model.CompositeChartModel;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.AbstractChartView;

import java.util.List;

import callback.OnUnRecordListener;
import listener.DefaultValueTouchListener2;
import listener.GoldChartListener;
import listener.OnValueTouchListener2;
import listener.TouchHandlerListener;

public class GoldConceptionChartView extends AbstractChartView {

    private static final String TAG = "MeetAnalysisTemperatureChartView";

    private GoldConceptionDataProvider dataProvider;
    public GoldConceptionComboRenderer goldRenderer;
    private final int edgePadding;
    private GoldChartListener mdListener;
    protected OnValueTouchListener2 valueTouchListener = new DefaultValueTouchListener2();
    private OnUnRecordListener unRecordListener;
    /**
     * True only between a touch-down inside the un-record area and the next touch-up.
     */
    private boolean selectionPending = false;
    /**
     * Pixel width of the left axis strip; a gesture whose press lands at x <= this width is
     * swallowed whole.
     */
    private int leftTouchWidth = 0;
    /**
     * Set on ACTION_DOWN when the press hits the left strip, so every later event of that gesture
     * returns true before reaching the touch handler; cleared on the next ACTION_DOWN.
     */
    boolean touchConsumed = false;

    public GoldConceptionChartView(Context context) {
        this(context, null, 0);
    }

    public GoldConceptionChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoldConceptionChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        chartComputator.setLimitViewport(false);
        axesRenderer = new GoldConceptionAxesRenderer(context, this);
        this.setZoomEnabled(false);
        this.setDrawMaxRect(false);
        dataProvider = new GoldConceptionDataProvider();
        // The renderer receives the same provider instance that getChartData reads.
        goldRenderer = new GoldConceptionComboRenderer(context, this, dataProvider);
        this.setChartRenderer(goldRenderer);

        edgePadding = ChartUtils.dp2px(context.getResources().getDisplayMetrics().density, 16);

        leftTouchWidth = ChartUtils.dp2px(density, GoldConceptionAxesRenderer.LEFT_AXIS_WIDTH_DP);
        // The touch handler calls these hooks to make a tap on the un-record area act like a
        // button.
        this.getTouchHandler().setTouchHandlerListener(new TouchHandlerListener() {
            @Override
            public void onTouchUp(float x, float y) {
                if (selectionPending && goldRenderer.getUnRecordArea().contains(x, y)) {
                    if (unRecordListener != null) {
                        unRecordListener.onUnRecord(goldRenderer.getSelectedValue().getSecondIndex());
                    }
                } else {
                    // Any release outside the area, or one whose press began outside it, empties
                    // the area, so a later tap there no longer matches.
                    goldRenderer.getUnRecordArea().setEmpty();
                }
                selectionPending = false;
            }

            @Override
            public void onTouchDown(float x, float y) {
                selectionPending = goldRenderer.getUnRecordArea().contains(x, y);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent;
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                touchConsumed = false;
                // Raw screen coordinates are stored so that later moves are measured against them
                // in the same frame.
                lastTouchY = event.getRawY();
                lastTouchX = event.getRawX();
                isFirstMove = true;
                // Outer scrolling stays off from the press until the drag direction is known.
                disableScroll();

                // A zero width means there is no left strip to check.
                if (leftTouchWidth != 0) {
                    if (event.getX() <= leftTouchWidth) {
                        touchConsumed = true; // 左侧滑动不处理
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // The listener gets the previous raw x before lastTouchX is overwritten below.
                notifyTouch(lastTouchX, event.getRawX(), event.getAction());
                float dx = event.getRawX() - lastTouchX;
                float dy = event.getRawY() - lastTouchY;
                // Direction is decided once per gesture. For example, dx=12 and dy=5 keeps outer
                // scrolling off, while dx=3 and dy=9 turns it on. If dx equals dy and is nonzero,
                // neither branch runs and the state from the press (off) remains.
                if (isFirstMove) {
                    isFirstMove = false;
                    //移动方向优先由横向切换页面
                    if (Math.abs(dx) > Math.abs(dy)) {
                        if (isScrollEnabled()) {
                            disableScroll();
                        }
                    }
                    //垂直方向滑动优先
                    if (Math.abs(dx) < Math.abs(dy)) {
                        enableScroll();
                    }
                    //两个方向都未移动时,下次再判断
                    if (dx == 0 && dy == 0) {
                        isFirstMove = true;
                    }
                }
                // Updating after each move makes the next dx and dy incremental rather than
                // measured from the press.
                lastTouchY = event.getRawY();
                lastTouchX = event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both report the final position, let the listener fire its edge
                // callback and reset, and turn outer scrolling back on for the next gesture.
                notifyTouch(lastTouchX, event.getRawX(), event.getAction());
                finishTouchGesture();
                lastTouchY = 0;
                lastTouchX = 0;
                isFirstMove = true;
                enableScroll();
                break;
            default:
                break;
        }
        // Left-strip gestures never reach the touch handler.
        if (touchConsumed) {
            return true;
        }
        // When the view is not interactive it returns false and does not claim the gesture.
        if (isInteractive) {
            if (isContainerScrollEnabled) {
                parent = getParent();
                // The container variant is also given the parent and containerScrollType.
                if (touchHandler.handleContainerTouchEvent(event, parent, containerScrollType)) {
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

    /**
     * Fires onScrollEdge with the listener's left/right flags only when it asks for it, then
     * always resets the listener for the next gesture.
     */
    private void finishTouchGesture() {
        if (mdListener != null) {
            if (mdListener.needNotifyScroll()) {
                mdListener.onScrollEdge(mdListener.isScrollToLeft(), mdListener.isScrollToRight());
            }
            mdListener.reset();
        }
    }

    private void resetMdListener() {
        if (mdListener != null) {
            mdListener.reset();
        }
    }

    private void notifyTouch(float lastX, float rawX, int action) {
        if (mdListener != null) {
            mdListener.onTouch(lastX, rawX, action);
        }
    }

    @Override
    public void onSelectionChanged() {
        // The first index picks the line in the provider's line data and the second picks the
        // point within it.
        SelectedValue selectedValue = chartRenderer.getSelectedValue();

        if (selectedValue.isSet()) {
            CompositeChartModel dvaluesModel = dataProvider.getComboLineColumnChartData();
            Line line1s = (Line) dvaluesModel.getLineChartData().getLines().get(selectedValue.getFirstIndex());
            List<PointValue> pointValues = line1s.getValues();
            PointValue point = pointValues.get(selectedValue.getSecondIndex());

            if (selectedValue.getSecondIndex() < pointValues.size()) {
                valueTouchListener.onValueSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(), point);
                axesRenderer.setSelectedIndex(selectedValue.getSecondIndex());
            }
        } else {
            valueTouchListener.onValueDeselected();
            axesRenderer.clearSelectedIndex();
        }
        // Runs after either branch so the axis highlight is redrawn or cleared.
        refreshChart();
    }

    public void setLeftAxisTotalMargin(int marginHeadPoints) {
        // The cast relies on the axes renderer still being the GoldConceptionAxesRenderer set in
        // the constructor; any other type throws ClassCastException.
        GoldConceptionAxesRenderer include = (GoldConceptionAxesRenderer) this.getAxesRenderer();
        include.setLeftAxisTotalMargin(marginHeadPoints);
    }

    public void setSecondTextSize(int secondTextSize) {
        GoldConceptionAxesRenderer include = (GoldConceptionAxesRenderer) this.getAxesRenderer();
        include.setSecondTextSize(secondTextSize);
    }

    @Override
    public ChartConfig getChartData() {
        return dataProvider.getComboLineColumnChartData();
    }

    @Override
    public void refreshChart() {
        super.refreshChart();
    }

    public void reloadChart() {
        onChartDataChange();
    }

    public GoldConceptionDataProvider getDataProvider() {
        return dataProvider;
    }

    public GoldConceptionAxesRenderer getGoldCoonceptionAxesRender() {
        return ((GoldConceptionAxesRenderer) this.axesRenderer);
    }

    @Override
    public void disableScroll() {
        // Passing true tells the listener that outer scrolling is off; per the Javadoc below,
        // false means it can scroll.
        setMdListenerEnableScrollState(true);
        Log.i("AbstractChartView", "disableScroll");
        super.disableScroll();
    }

    @Override
    public void enableScroll() {
        setMdListenerEnableScrollState(false);
        Log.i("AbstractChartView", "enableScroll");
        super.enableScroll();
    }

    /**
     * 外层是否可滑动
     *
     * @param isCrtSapnsDisable - false 表示可滑动
     */
    private void setMdListenerEnableScrollState(boolean isCrtSapnsDisable) {
        if (mdListener != null) {
            mdListener.setEnableScrollState(isCrtSapnsDisable);
        }
    }

    public void resetChart() {
        resetViewport();
    }

    public void setChartRenderer(GoldConceptionComboRenderer renderer) {
        // goldRenderer is kept in step with the base renderer so the touch hooks and
        // onSelectionChanged read the same instance.
        super.setChartRenderer(renderer);
        goldRenderer = renderer;
    }

    public void setMdListener(GoldChartListener mdListener) {
        // Every call site checks for null, so passing null silences all scroll and touch
        // notifications.
        this.mdListener = mdListener;
    }

    /**
     * 设置选中后的颜色
     */
    public void setCurrentSelectedColor(int strColor) {
        if (axesRenderer != null) {
            axesRenderer.setSelectedColor(strColor);
        }
    }

    /**
     * Only the field is replaced. getChartData and onSelectionChanged read from the new provider
     * from then on.
     */
    public void setDataProvider(GoldConceptionDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public OnValueTouchListener2 getOnValueTouchListener() {
        return this.valueTouchListener;
    }

    /**
     * A null argument is ignored, so valueTouchListener never becomes null and onSelectionChanged
     * calls it without a check.
     */
    public void setOnValueTouchListener(OnValueTouchListener2 touchListener) {
        if (touchListener != null) {
            this.valueTouchListener = touchListener;
        }
    }

    public void setOnUnRecordListener(OnUnRecordListener unRecordListener) {
        // When this is null, taps on the un-record area are ignored.
        this.unRecordListener = unRecordListener;
    }

    public GoldChartListener getMdListener() {
        return mdListener;
    }
}
