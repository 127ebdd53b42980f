/*
 * Provides the shared state for a horizontally scrolling ruler view. init copies the range,
 * current scale, tick count and spacing from the QuavolixRuler settings. It also builds the tick
 * and text paints, and creates the OverScroller and fling thresholds that a subclass uses in its
 * touch handling. The subclass fills in the scroll bounds and the pixel width of the range through
 * updateRange. The first global layout then calls scrollToScale, so the initial value is shown
 * once the view has a size. computeScroll drives scroller animations and, when one ends between
 * scale values, starts a second animation to the nearest whole value.
 */
package com.quavolix.calendar.reduce.widget.ruler;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.OverScroller;

import com.oblatia.sdk.core.DisplayUtils;

/**
 * Base ruler view. It holds the QuavolixRuler settings, scroll bounds, paints and the scroller.
 * Subclasses map scrollX to and from scale.
 */
public abstract class BaseRuler extends View {
    public static final String RULER_TAG = "ruler";

    protected static final int SCALE_LIMIT = 100;
    protected static final int DEFAULT_STEP = 1;
    /**
     * Number of scale steps per big tick; replaced by the ruler's count in init and used both for
     * the edge padding and for choosing which ticks are big.
     */
    protected int scaleCount = 10;

    protected float currentScale = 0;
    protected int scaleRange = 0;  // 刻度范围
    protected int rangeWidth;
    /**
     * Scroll limits in pixels, written by the subclass's updateRange; until that runs both are 0.
     */
    protected int minScrollX;
    protected int maxScrollX;
    /**
     * Extra pixels drawn past each side of the visible area, half of one big-tick group: an
     * interval of 10 px and a count of 10 give 50.
     */
    protected int edgePadding;

    protected RulerCallback rulerCallback;
    protected OverScroller scroller;
    protected VelocityTracker velocityTracker;

    protected int minFlingVelocity;
    protected int maxFlingVelocity;
    /**
     * Pixels per dp; the subclass compares snap distances against it to decide whether to animate.
     */
    protected float density = 1.0f;

    protected QuavolixRuler ruler;

    protected Paint textPaint;
    protected Paint smallScalePaint;
    protected Paint bigScalePaint;
    protected Paint fillPaint;

    protected Context context;
    protected int textBottomMargin;

    public BaseRuler(Context context, QuavolixRuler ruler) {
        super(context);
        this.ruler = ruler;
        init(context);
    }

    private void onInit() {
    }

    private void initPaints() {
        smallScalePaint = new Paint();
        smallScalePaint.setStrokeWidth(ruler.getSmallScaleWidth());
        smallScalePaint.setColor(ruler.getScaleColor());
        smallScalePaint.setStrokeCap(Paint.Cap.ROUND);

        bigScalePaint = new Paint();
        bigScalePaint.setColor(this.ruler.getScaleColor());
        bigScalePaint.setStrokeWidth(ruler.getBigScaleWidth());
        bigScalePaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ruler.getTextColor());
        textPaint.setTextSize(ruler.getTextSize());
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void init(final Context context) {
        this.context = context;
        this.textBottomMargin = DisplayUtils.dpToPx(context, 2.0F);
        this.scaleRange = ruler.getMaxScale() - ruler.getMinScale();
        this.currentScale = ruler.getCurrentScale();
        this.scaleCount = ruler.getCount();
        this.edgePadding = (ruler.getInterval() * this.scaleCount) / 2;

        this.density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());

        initPaints();
        scroller = new OverScroller(this.context);
        velocityTracker = VelocityTracker.obtain();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();

        // The listener removes itself on its first call, so the scroll to the initial scale
        // happens once, after layout has given the view a width and the subclass has set its
        // range.
        getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        scrollToScale(currentScale);
                    }
                });
        onInit();
    }

    @Override
    public void computeScroll() {
        // A second computeScrollOffset after scrollTo detects the frame on which the animation
        // ends, so the snap to a whole scale is started only once per animation.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());

            if (!scroller.computeScrollOffset()) {
                int targetScale = Math.round(currentScale);
                // A rounded value of 0 is moved to 1, so the ruler never settles on scale 0.
                if (targetScale == 0) {
                    targetScale = 1;
                }
                // The 0.001 tolerance keeps a new animation from starting when the scroll already
                // rests on the whole value.
                if (Math.abs(currentScale - targetScale) > 0.001f) {
                    animateToScale(targetScale);
                }
            }
            postInvalidate();
        }
    }

    public abstract void updateRange();

    protected abstract void scrollToScale(float scale);

    protected abstract void snapToNearestScale();

    protected abstract void animateToScale(int targetScale);

    public float getCurrentScale() {
        return currentScale;
    }

    /**
     * Stores the value first and then lets the subclass scroll; in ScrollRuler the value is
     * rounded and then replaced again from the resulting scroll position.
     */
    public void setCurrentScale(float scale) {
        this.currentScale = scale;
        scrollToScale(scale);
    }

    public void setRulerCallback(RulerCallback rulerCallback) {
        this.rulerCallback = rulerCallback;
    }

}
