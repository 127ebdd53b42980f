/*
 * Lays out one content child with a refresh header directly above it, both shifted down by
 * mSpinner, the pull distance in pixels. A downward drag becomes mSpinner at half the finger
 * distance, capped at 2.5 header heights. moveSpinner updates the header, the state and the
 * layout. On release the spinner either animates to the header height and fires the refresh
 * listener, or animates back to 0. Drags and animations share mSpinner, so each new drag or
 * animation first cancels the running animator. Without a header set, no pulling happens.
 */
package com.oblatia.pullrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;

import com.oblatia.pullrefresh.constant.RefreshState;
import com.oblatia.pullrefresh.util.DimenUtil;

import api.RefreshComponent;
import api.RefreshKernel;
import api.RefreshLayout;

/**
 * Pull-down-to-refresh layout: one content child and a header above it. Pulling the content down
 * (when it cannot scroll further up) moves it and the header and drives the header through
 * None -> PullDownToRefresh -> ReleaseToRefresh -> Refreshing; finishRefresh brings it back to
 * None.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {

    /**
     * Called when a pull is released past the header height.
     */
    public interface OnRefreshListener {
        void onRefresh(@NonNull RefreshLayout refreshLayout);
    }

    /**
     * Content moves half as far as the finger: a 200 px drag gives mSpinner 100.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * This caps mSpinner as a multiple of the header height: a 120 px header can be pulled to 300
     * px.
     */
    private static final float MAX_DRAG_RATE = 2.5f;
    /**
     * Duration in ms of every spinner animation, both up to the header height and back to 0.
     */
    private static final int ANIMATION_DURATION = 300;

    private RefreshComponent mHeader;
    private View mContent;
    private OnRefreshListener mRefreshListener;
    private RefreshState mState = RefreshState.None;
    /**
     * Current downward offset in px of content and header. 0 is at rest, and mHeaderHeight is the
     * refresh position.
     */
    private int mSpinner = 0;
    private int mHeaderHeight = 0;
    /**
     * Extra downward offset of the header only, in px.
     */
    private int mHeaderInsetStart = 0;
    /**
     * Makes sure each header gets onInitialized once, after it first measures above 0; it is reset
     * when the header is replaced.
     */
    private boolean mHeaderInitialized = false;
    private final int mTouchSlop;
    /**
     * Finger y and mSpinner at the start of a drag. Moves are measured from these, so a drag can
     * start from an offset already shown.
     */
    private float mTouchY;
    private int mTouchSpinner;
    private boolean mIsBeingDragged = false;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshComponent header) {
        if (mHeader != null) {
            // The old header view is removed, so only one header stays a child.
            removeView(mHeader.getView());
        }
        mHeader = header;
        mHeaderInitialized = false;
        View view = header.getView();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // Index 0 draws the header first, so the content is drawn over it.
        addView(view, 0, lp);
        return this;
    }

    /**
     * Moves the header down by the given number of dp, e.g. below a title bar drawn over the
     * content.
     */
    public SmartRefreshLayout setHeaderInsetStart(float insetDp) {
        mHeaderInsetStart = DimenUtil.dp2px(insetDp);
        requestLayout();
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /**
     * Ends a running refresh: the header shows its finished look for as long as it asks, then the
     * content goes back up.
     */
    public SmartRefreshLayout finishRefresh(boolean success) {
        // Only a running refresh can finish; in any other state the header is not called.
        if (mState != RefreshState.Refreshing) {
            return this;
        }
        int delay = mHeader != null ? mHeader.onFinish(this, success) : 0;
        // Negative delays are clamped to 0. The state returns to None only when the animation
        // reaches 0 without being cancelled.
        postDelayed(() -> animateSpinner(0, () -> setState(RefreshState.None)), Math.max(0, delay));
        return this;
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @NonNull
    public RefreshState getState() {
        return mState;
    }

    /**
     * The content is the first child that is not the header, cached once found. If the header is
     * the only child, this returns null and the search is repeated next time.
     */
    private View findContent() {
        if (mContent == null) {
            View headerView = mHeader != null ? mHeader.getView() : null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView) {
                    mContent = child;
                    break;
                }
            }
        }
        return mContent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout takes the parent's size and ignores the spec mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        View content = findContent();
        if (content != null) {
            // Content gets exactly the padded box, so the pull only moves it and never resizes it.
            content.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        }
        if (mHeader != null) {
            View headerView = mHeader.getView();
            // An unspecified height lets the header report its natural height, which becomes the
            // refresh threshold.
            headerView.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mHeaderHeight = headerView.getMeasuredHeight();
            if (!mHeaderInitialized && mHeaderHeight > 0) {
                mHeaderInitialized = true;
                mHeader.onInitialized(this, mHeaderHeight, maxDragHeight());
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = findContent();
        if (content != null) {
            // Content shifts down by mSpinner: with top padding 0 and mSpinner 80, its top is at
            // 80.
            content.layout(left, top + mSpinner, left + content.getMeasuredWidth(), top + mSpinner + content.getMeasuredHeight());
        }
        if (mHeader != null) {
            View headerView = mHeader.getView();
            // The header's bottom sits at the content top plus the inset. With height 100, inset 0
            // and mSpinner 0 it spans -100 to 0, above the top edge; at mSpinner 100 it spans 0 to
            // 100.
            int headerTop = top + mHeaderInsetStart + mSpinner - headerView.getMeasuredHeight();
            headerView.layout(left, headerTop, left + headerView.getMeasuredWidth(), headerTop + headerView.getMeasuredHeight());
        }
    }

    private int maxDragHeight() {
        // Truncates toward zero. It is 0 until the header is measured, which keeps the pull at 0.
        return (int) (mHeaderHeight * MAX_DRAG_RATE);
    }

    private boolean canContentScrollUp() {
        View content = findContent();
        // -1 asks whether the content can still scroll toward its top. While it can, a downward
        // drag scrolls the content instead of pulling.
        return content != null && content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mHeader == null || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mTouchSpinner = mSpinner;
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                // A drag is taken over when it passes the slop downward with the content at its
                // top, or in either direction while the header is already out. This never happens
                // during a refresh.
                if (!mIsBeingDragged && mState != RefreshState.Refreshing
                        && (dy > mTouchSlop && !canContentScrollUp() || mSpinner > 0 && Math.abs(dy) > mTouchSlop)) {
                    mIsBeingDragged = true;
                    // The reference point restarts here, so the pull does not jump by the slop
                    // distance.
                    mTouchY = ev.getY();
                    mTouchSpinner = mSpinner;
                    // Stops a return animation, so the finger takes over mSpinner from where it
                    // is.
                    cancelAnimator();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture from the content and sends it to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeader == null || !isEnabled()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mTouchSpinner = mSpinner;
                // Claims the gesture when no child took the down event, so moves reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // During a refresh, moves are swallowed and mSpinner stays at the header height.
                if (mState == RefreshState.Refreshing) {
                    return true;
                }
                mIsBeingDragged = true;
                // With mTouchSpinner 40 and the finger 100 px lower, this gives 40 + 50 = 90, then
                // clamps it to 0..maxDragHeight.
                int spinner = mTouchSpinner + (int) ((ev.getY() - mTouchY) * DRAG_RATE);
                moveSpinner(Math.max(0, Math.min(spinner, maxDragHeight())), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    onRelease();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void onRelease() {
        // The state becomes Refreshing at once, so later drags are ignored. The listener runs only
        // once the spinner settles at the header height.
        if (mState == RefreshState.ReleaseToRefresh) {
            mHeader.onReleased(this, mHeaderHeight, maxDragHeight());
            setState(RefreshState.Refreshing);
            animateSpinner(mHeaderHeight, () -> {
                mHeader.onStartAnimator((RefreshLayout) this, mHeaderHeight, maxDragHeight());
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(this);
                }
            });
        } else if (mState != RefreshState.Refreshing) {
            // A pull below the threshold springs back; None is set only if that animation is not
            // cancelled.
            animateSpinner(0, () -> setState(RefreshState.None));
        }
    }

    private void moveSpinner(int spinner, boolean isDragging) {
        // An unchanged offset skips the state, header and layout work.
        if (mSpinner == spinner) {
            return;
        }
        mSpinner = spinner;
        // Only finger moves change the state, so an animation back to 0 keeps the current state
        // until its end action sets None. During a refresh the state is frozen.
        if (isDragging && mState != RefreshState.Refreshing) {
            // With header height 100: 0 gives None, 60 gives PullDownToRefresh, and 100 or more
            // gives ReleaseToRefresh.
            if (spinner <= 0) {
                setState(RefreshState.None);
            } else if (spinner < mHeaderHeight) {
                setState(RefreshState.PullDownToRefresh);
            } else {
                setState(RefreshState.ReleaseToRefresh);
            }
        }
        if (mHeader != null) {
            // The fraction reaches 1.0 at the threshold and at most 2.5. It is 0 while the header
            // is unmeasured, to avoid dividing by zero.
            float percent = mHeaderHeight == 0 ? 0f : 1f * spinner / mHeaderHeight;
            mHeader.onMoving(isDragging, percent, spinner, mHeaderHeight, maxDragHeight());
        }
        // Offsets are applied in onLayout, so each change re-lays out the children.
        requestLayout();
    }

    private void animateSpinner(int to, Runnable end) {
        // Only one animator runs at a time; starting another cancels the old one and skips its end
        // action.
        cancelAnimator();
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(animation -> moveSpinner((int) animation.getAnimatedValue(), false));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator.cancel also calls onAnimationEnd, so this flag stops a cancelled
            // animation from running its end action.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    private void cancelAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        // Repeated states are ignored, so the header hears only real transitions.
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so its updates no longer move or re-lay out a detached view.
        cancelAnimator();
        super.onDetachedFromWindow();
    }
}
