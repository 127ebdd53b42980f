/*
 * Places the panel from a slide offset held in mSlideOffset. computePanelTop maps an offset to a
 * top and computeSlideOffset maps a top back, and both rely on mSlideRange from onMeasure. Touches
 * go to a ViewDragHelper that may capture only the panel, clamps it between its two tops and
 * settles it on release. The state becomes DRAGGING on capture and EXPANDED or COLLAPSED once the
 * helper goes idle. Calls made before the first layout set the state at once, later ones animate
 * through smoothSlideTo and computeScroll.
 */
package com.oblatia.framework.ui.views.slidinguppanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout of two children: the first fills the layout, the second is a panel that rests at the
 * bottom showing only its top panelHeight px (collapsed) and is dragged up over the first until it
 * is shown whole (expanded). Listeners get the slide offset, 0 collapsed to 1 expanded, and each
 * change of state.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private static final int DEFAULT_PANEL_HEIGHT_DP = 68;
    private static final int DEFAULT_SHADOW_HEIGHT_DP = 4;
    /**
     * Minimum fling speed in dp per second, turned into px by density in the constructor.
     */
    private static final int MIN_FLING_VELOCITY = 400;

    /**
     * Guarded by its own lock; dispatch copies it first, so a listener may add or remove listeners
     * while being notified.
     */
    private final List<PanelSlideListener> mPanelSlideListeners = new ArrayList<>();
    private final ViewDragHelper mDragHelper;
    private final GradientDrawable mShadowDrawable;

    private int mPanelHeight;
    private int mShadowHeight;
    /**
     * Distance in px between the collapsed and expanded tops, set in onMeasure; 0 when the panel
     * is no taller than panelHeight.
     */
    private int mSlideRange;
    private float mSlideOffset;
    private PanelState mPanelState = PanelState.COLLAPSED;
    /**
     * Set again on attach and detach, so the next onLayout rebuilds the offset from the stored
     * state rather than from a stale drag.
     */
    private boolean mFirstLayout = true;
    private View mMainView;
    private View mSlideableView;
    private OnClickListener mFadeOnClickListener;
    private ScrollPositionProvider mScrollableViewHelper = new ScrollPositionProvider();
    /**
     * Down point of the current gesture, used on ACTION_UP to tell a tap from a drag.
     */
    private float mDownX;
    private float mDownY;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest px: 68 dp at density 2.625 is
        // 178.5, stored as 179.
        mPanelHeight = (int) (DEFAULT_PANEL_HEIGHT_DP * density + 0.5f);
        mShadowHeight = (int) (DEFAULT_SHADOW_HEIGHT_DP * density + 0.5f);
        // The translucent dark colour is at the gradient's bottom, so the shadow is darkest
        // against the panel's edge.
        mShadowDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{0x30000000, 0x00000000});
        setWillNotDraw(false);
        // A sensitivity of 0.5 makes ViewDragHelper double its touch slop, so a drag needs more
        // movement to begin.
        mDragHelper = ViewDragHelper.create(this, 0.5f, new DragHelperCallback());
        mDragHelper.setMinVelocity(MIN_FLING_VELOCITY * density);
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        synchronized (mPanelSlideListeners) {
            mPanelSlideListeners.add(listener);
        }
    }

    public void removePanelSlideListener(PanelSlideListener listener) {
        synchronized (mPanelSlideListeners) {
            mPanelSlideListeners.remove(listener);
        }
    }

    /**
     * Called with this layout when the uncovered part of the first child is tapped while the
     * panel is open.
     */
    public void setFadeOnClickListener(OnClickListener listener) {
        mFadeOnClickListener = listener;
    }

    public void setPanelHeight(int height) {
        // An unchanged height skips the relayout; a new height changes the main view's height and
        // mSlideRange at the next measure.
        if (mPanelHeight == height) {
            return;
        }
        mPanelHeight = height;
        requestLayout();
    }

    public int getPanelHeight() {
        return mPanelHeight;
    }

    public void setShadowHeight(int height) {
        mShadowHeight = height;
        invalidate();
    }

    public ScrollPositionProvider getScrollableViewHelper() {
        return mScrollableViewHelper;
    }

    public void setScrollableViewHelper(ScrollPositionProvider helper) {
        mScrollableViewHelper = helper;
    }

    public PanelState getPanelState() {
        return mPanelState;
    }

    /**
     * Moves the panel to EXPANDED or COLLAPSED, animated once the layout has been laid out.
     */
    public void setPanelState(PanelState state) {
        // DRAGGING cannot be requested, and asking for the current state does nothing, so no
        // listener fires.
        if (state == null || state == PanelState.DRAGGING || state == mPanelState) {
            return;
        }
        // Before the first layout there is nothing to animate. State and offset are set at once
        // and onLayout places the panel; listeners hear the state change but no slide.
        if (mFirstLayout || mSlideableView == null) {
            setPanelStateInternal(state);
            mSlideOffset = state == PanelState.EXPANDED ? 1f : 0f;
            return;
        }
        // Only the animation starts here; mPanelState changes when the helper goes idle and
        // onViewDragStateChanged reads the final top.
        smoothSlideTo(state == PanelState.EXPANDED ? 1f : 0f);
    }

    private void setPanelStateInternal(PanelState state) {
        if (mPanelState == state) {
            return;
        }
        PanelState oldState = mPanelState;
        mPanelState = state;
        List<PanelSlideListener> listeners;
        synchronized (mPanelSlideListeners) {
            listeners = new ArrayList<>(mPanelSlideListeners);
        }
        for (PanelSlideListener listener : listeners) {
            listener.onPanelStateChanged(this, oldState, state);
        }
    }

    private void dispatchOnPanelSlide(View panel) {
        List<PanelSlideListener> listeners;
        synchronized (mPanelSlideListeners) {
            listeners = new ArrayList<>(mPanelSlideListeners);
        }
        for (PanelSlideListener listener : listeners) {
            listener.onPanelSlide(panel, mSlideOffset);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindChildren();
    }

    private void bindChildren() {
        // Children are taken by index: the first is the content and the second the panel. Any
        // further child is measured and laid out at the top but never dragged.
        mMainView = getChildCount() > 0 ? getChildAt(0) : null;
        mSlideableView = getChildCount() > 1 ? getChildAt(1) : null;
        if (mSlideableView != null) {
            // Replaces any click listener the panel already had with the toggling callback.
            mSlideableView.setOnClickListener(new ViewCallback(this));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mFirstLayout = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mFirstLayout = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Rebinds when the panel is missing or no longer a child, so a panel added in code is
        // picked up before measuring.
        if (mSlideableView == null || mSlideableView.getParent() != this) {
            bindChildren();
        }
        // Each child gets the padded size; the main view also loses panelHeight, so the collapsed
        // panel does not cover it.
        int width = widthSize - getPaddingLeft() - getPaddingRight();
        int height = heightSize - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childHeight = height;
            if (child == mMainView) {
                childHeight = height - mPanelHeight;
            }
            // WRAP_CONTENT is capped at the available size, MATCH_PARENT takes it exactly, and a
            // fixed size is used as given even when larger.
            int childWidthSpec = lp.width == LayoutParams.WRAP_CONTENT
                    ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)
                    : lp.width == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            int childHeightSpec;
            if (lp.height == LayoutParams.WRAP_CONTENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST);
            } else if (lp.height == LayoutParams.MATCH_PARENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            }
            child.measure(childWidthSpec, childHeightSpec);
            if (child == mSlideableView) {
                // A 600 px panel with a 180 px panelHeight can slide 420 px. A panel shorter than
                // panelHeight gets 0, so every offset maps to the collapsed top.
                mSlideRange = Math.max(0, child.getMeasuredHeight() - mPanelHeight);
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // On the first layout the offset is rebuilt from the state, which also covers a
        // setPanelState call made before layout.
        if (mFirstLayout) {
            mSlideOffset = mPanelState == PanelState.EXPANDED ? 1f : 0f;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Every child but the panel sits at the padded top-left; the panel's top comes from
            // the current offset.
            int childTop = child == mSlideableView ? computePanelTop(mSlideOffset) : top;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
        mFirstLayout = false;
    }

    /**
     * The panel's top for a slide offset: offset 0 leaves panelHeight px showing above the
     * bottom edge, offset 1 shows the panel's full measured height.
     */
    private int computePanelTop(float slideOffset) {
        int panelHeight = mSlideableView != null ? mSlideableView.getMeasuredHeight() : 0;
        int collapsedTop = getMeasuredHeight() - getPaddingBottom() - mPanelHeight;
        // With a 1000 px layout, no padding, panelHeight 180 and a 600 px panel: collapsed top
        // 820, range 420, so offset 0.5 gives 820-210 = 610.
        int top = collapsedTop - (int) (slideOffset * mSlideRange);
        int expandedTop = getMeasuredHeight() - getPaddingBottom() - panelHeight;
        // Keeps the top from rising above the expanded top (400 in the example). For a panel
        // shorter than panelHeight the bound is the collapsed top, since min picks the higher of
        // the two.
        return Math.max(top, Math.min(expandedTop, collapsedTop));
    }

    private float computeSlideOffset(int topPosition) {
        // With no range the panel cannot move, so any top reads as collapsed and division by zero
        // is avoided.
        if (mSlideRange <= 0) {
            return 0f;
        }
        int collapsedTop = computePanelTop(0f);
        // Inverse of computePanelTop: with collapsed top 820 and range 420, a top of 610 gives
        // 0.5.
        return (float) (collapsedTop - topPosition) / mSlideRange;
    }

    private boolean smoothSlideTo(float slideOffset) {
        if (mSlideableView == null) {
            return false;
        }
        int panelTop = computePanelTop(slideOffset);
        // smoothSlideViewTo returns false when the panel is already at the target; otherwise
        // computeScroll drives the frames.
        if (mDragHelper.smoothSlideViewTo(mSlideableView, mSlideableView.getLeft(), panelTop)) {
            postInvalidateOnAnimation();
            return true;
        }
        return false;
    }

    @Override
    public void computeScroll() {
        // Advances the settle one step per frame and posts the next frame until the helper reports
        // it is done.
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled or without a panel, any gesture in the helper is cancelled and touches
        // pass through as in a plain ViewGroup.
        if (!isEnabled() || mSlideableView == null) {
            mDragHelper.abort();
            return super.onInterceptTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (action == MotionEvent.ACTION_UP && isTapOnUncoveredArea(ev)) {
            if (mFadeOnClickListener != null) {
                mFadeOnClickListener.onClick(this);
                return true;
            }
        }
        // Otherwise the helper decides; it intercepts once a drag on the panel passes its touch
        // slop.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    private boolean isTapOnUncoveredArea(MotionEvent ev) {
        if (mPanelState != PanelState.EXPANDED || mSlideableView == null) {
            return false;
        }
        int slop = mDragHelper.getTouchSlop();
        // A tap is a release within touch slop of the down point on both axes, above the panel's
        // current top.
        return Math.abs(ev.getX() - mDownX) < slop && Math.abs(ev.getY() - mDownY) < slop
                && ev.getY() < mSlideableView.getTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mSlideableView == null) {
            return super.onTouchEvent(ev);
        }
        // Every event goes to the helper and is consumed, so the rest of the gesture keeps
        // reaching this layout.
        mDragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The shadow is drawn after the children, in the mShadowHeight px just above the panel's
        // top, and follows it because each position change invalidates.
        if (mShadowHeight > 0 && mSlideableView != null && mSlideableView.getVisibility() == VISIBLE) {
            int bottom = mSlideableView.getTop();
            mShadowDrawable.setBounds(mSlideableView.getLeft(), bottom - mShadowHeight, mSlideableView.getRight(), bottom);
            mShadowDrawable.draw(canvas);
        }
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the panel can be captured, so touches on the main view never start a drag.
            return child == mSlideableView;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Only the return to idle, after a drag or a settle, fixes the state; an offset short
            // of 1, such as 0.99, counts as collapsed.
            if (state != ViewDragHelper.STATE_IDLE || mSlideableView == null) {
                return;
            }
            mSlideOffset = computeSlideOffset(mSlideableView.getTop());
            setPanelStateInternal(mSlideOffset >= 1f ? PanelState.EXPANDED : PanelState.COLLAPSED);
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // Capture comes before the first move, so listeners hear DRAGGING before the first
            // slide callback.
            setPanelStateInternal(PanelState.DRAGGING);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // The offset is recomputed from the new top on every move and sent to each listener;
            // invalidate redraws the shadow.
            mSlideOffset = computeSlideOffset(top);
            dispatchOnPanelSlide(changedView);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float target;
            // Negative velocity is upward, so an upward fling expands and a downward one
            // collapses. The helper reports 0 below the minimum fling speed, and then the nearer
            // end wins: offset 0.6 expands.
            if (yvel < 0) {
                target = 1f;
            } else if (yvel > 0) {
                target = 0f;
            } else {
                target = mSlideOffset >= 0.5f ? 1f : 0f;
            }
            mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), computePanelTop(target));
            invalidate();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A range of 0 tells the helper the panel has no vertical travel, so a short panel is
            // never dragged.
            return mSlideRange;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int collapsedTop = computePanelTop(0f);
            int expandedTop = computePanelTop(1f);
            // Holds the top between the expanded top (upper limit) and the collapsed top (lower
            // limit), keeping the offset within 0..1 while dragging.
            return Math.min(Math.max(top, expandedTop), collapsedTop);
        }
    }

    /**
     * Click on the panel: an open panel closes, a closed one opens. The click runs through the
     * around advice of AspectJFix, which may drop it.
     */
    public static class ViewCallback implements OnClickListener {
        /**
         * Static description of onClick, built once in the static block and used to make each
         * click's join point.
         */
        private static JoinPoint.StaticPart onClickJoinPoint;

        static {
            Factory factory = new Factory("SlidingUpPanelLayout.java", ViewCallback.class);
            onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                    "com.oblatia.framework.ui.views.slidinguppanel.SlidingUpPanelLayout$ViewCallback",
                    "android.view.View", "view", "", "void"), 1);
        }

        final SlidingUpPanelLayout layout;

        ViewCallback(SlidingUpPanelLayout layout) {
            this.layout = layout;
        }

        /**
         * The click's body: it is ignored while the layout is disabled or mid-drag. Otherwise it
         * asks for the opposite state, which animates once the layout has been laid out.
         */
        static final void originalBody(ViewCallback callback, View view, JoinPoint joinPoint) {
            SlidingUpPanelLayout layout = callback.layout;
            if (!layout.isEnabled() || layout.mPanelState == PanelState.DRAGGING) {
                return;
            }
            layout.setPanelState(layout.mPanelState == PanelState.EXPANDED
                    ? PanelState.COLLAPSED : PanelState.EXPANDED);
        }

        @Override
        public void onClick(View v) {
            // Each click builds a join point and packs the callback, the view and the join point
            // into the closure handed to aroundOnClick.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            Object[] state = {this, v, joinPoint};
            try {
                AspectJFix.aspectOf().aroundOnClick(new PanelAspectClosure(state).linkClosureAndJoinPoint(69648));
            } catch (RuntimeException | Error e) {
                throw e;
            } catch (Throwable throwable) {
                throw new RuntimeException(throwable);
            }
        }
    }
}
