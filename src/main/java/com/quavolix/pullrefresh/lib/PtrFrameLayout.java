/*
 * Lays its header just above its content and moves both together by the indicator's current offset
 * as the content is pulled down. Touches go through dispatchTouchEvent: a vertical drag past the
 * touch slop that the PtrHandler allows is divided by the resistance and fed to movePos and
 * updatePos, which shift the children and tell every PtrUIHandler. The status runs INIT, then
 * PREPARE on leaving the start, then LOADING on a release past the refresh offset or on
 * autoRefresh, then COMPLETE after refreshComplete. It goes back to INIT when the offset returns
 * to the start. Scrolls back are driven by a Scroller stepped once per animation frame.
 */
package com.quavolix.pullrefresh.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout whose content can be pulled down to show a header; released past the refresh
 * offset, it asks its {@link PtrHandler} to refresh and holds the header until
 * {@link #refreshComplete()}, then scrolls back.
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * Status values in the order of one refresh cycle; PullRefreshLayout checks PREPARE.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * A finger move of 17 px moves the header 10 px.
     */
    private static final float RESISTANCE = 1.7f;
    /**
     * Milliseconds to settle at the header height, or back at the start, after a release or
     * autoRefresh.
     */
    private static final int DURATION_TO_CLOSE = 200;
    private static final int DURATION_TO_CLOSE_HEADER = 1000;

    private byte status = PTR_STATUS_INIT;
    private View headerView;
    private View contentView;
    private PtrHandler ptrHandler;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private RefreshCompleteHook refreshCompleteHook;
    private final PtrIndicator indicator = new PtrIndicator();
    private final Scroller scroller;
    private final int touchSlop;

    /**
     * downX and downY are the ACTION_DOWN point for the slop test. lastMoveX and lastMoveY are the
     * previous event, which gives the per-event delta.
     */
    private float downX;
    private float downY;
    private float lastMoveX;
    private float lastMoveY;
    private boolean isUnderTouch;
    /**
     * dragDecided is set once a move passes the touch slop, and isVerticalDrag then keeps that
     * axis for the rest of the gesture.
     */
    private boolean dragDecided;
    private boolean isVerticalDrag;
    /**
     * Once passToChildren is set, the rest of the gesture goes to the children. sentCancel marks
     * that the children already got their single ACTION_CANCEL.
     */
    private boolean passToChildren;
    private boolean sentCancel;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * A different previous header is removed first. A header without layout params gets full width
     * and wraps its height.
     */
    public void setHeaderView(View header) {
        if (headerView != null && header != null && headerView != header) {
            removeView(headerView);
        }
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        headerView = header;
        addView(header);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * The content is the first child other than the header. It is cached until it stops being a
     * child of this layout, then looked up again, and is null when no such child exists.
     */
    public View getContentView() {
        if (contentView == null || contentView.getParent() != this) {
            contentView = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView) {
                    contentView = child;
                    break;
                }
            }
        }
        return contentView;
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        // Null and duplicates are ignored, so each handler hears each event once, in the order it
        // was added.
        if (handler != null && !uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void removePtrUIHandler(PtrUIHandler handler) {
        uiHandlers.remove(handler);
    }

    public void setRefreshCompleteHook(RefreshCompleteHook hook) {
        refreshCompleteHook = hook;
    }

    public boolean isRefreshing() {
        return status == PTR_STATUS_LOADING;
    }

    public byte getStatus() {
        return status;
    }

    public PtrIndicator getIndicator() {
        return indicator;
    }

    /**
     * The header's measured height becomes the indicator's header height, which is the offset held
     * while loading.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childWidth = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            int childHeight = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            child.measure(childWidth, childHeight);
        }
        if (headerView != null) {
            indicator.setHeaderHeight(headerView.getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With no padding, offset 0 and a 150 px header, the header spans -150..0 and the content
        // starts at 0. At offset 60 the header spans -90..60 and the content starts at 60.
        int offset = indicator.getCurrentPosY();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (headerView != null) {
            int headerTop = top + offset - headerView.getMeasuredHeight();
            headerView.layout(left, headerTop, left + headerView.getMeasuredWidth(), headerTop + headerView.getMeasuredHeight());
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView) {
                continue;
            }
            int childTop = top + offset;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    /**
     * Whether this move, which is not yet a pull, is handed to the content as it is. The
     * coordinates are those of the previous move event.
     */
    public boolean shouldInterceptMove(float lastMoveX, float lastMoveY, boolean isVerticalDrag, MotionEvent ev) {
        // Returns false here, so a subclass must override it for any horizontal move to be handed
        // over.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the layout is disabled or lacks a header or content, touches pass through
        // unchanged.
        if (!isEnabled() || headerView == null || getContentView() == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running scroll, so the finger takes the header where it
                // is. Returning true claims the gesture, so later events of that gesture come
                // here.
                scroller.forceFinished(true);
                downX = lastMoveX = ev.getX();
                downY = lastMoveY = ev.getY();
                isUnderTouch = true;
                dragDecided = false;
                isVerticalDrag = false;
                passToChildren = false;
                sentCancel = false;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                // The axis is decided once, on the first move past the slop from the down point.
                // With a slop of 8, dx 5 and dy 20 make a vertical drag.
                if (!dragDecided) {
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    if (dx > touchSlop || dy > touchSlop) {
                        dragDecided = true;
                        isVerticalDrag = dy > dx;
                    }
                }
                // Only a horizontal drag while the header is closed can be handed over, and once
                // handed over it stays that way.
                if (dragDecided && !isVerticalDrag && indicator.isInStartPosition()) {
                    passToChildren = shouldInterceptMove(lastMoveX, lastMoveY, false, ev) || passToChildren;
                }
                // lastMove is updated before any early return, so each delta measures from the
                // event just before it.
                float offsetY = (ev.getY() - lastMoveY) / RESISTANCE;
                lastMoveX = ev.getX();
                lastMoveY = ev.getY();
                if (passToChildren || !dragDecided || !isVerticalDrag) {
                    return super.dispatchTouchEvent(ev);
                }
                boolean moveDown = offsetY > 0;
                boolean canMoveUp = indicator.hasLeftStartPosition();
                // A downward move from the start needs the handler's consent; with no PtrHandler
                // set, a pull never starts.
                if (moveDown && !canMoveUp && (ptrHandler == null
                        || !ptrHandler.checkCanDoRefresh(this, contentView, headerView))) {
                    return super.dispatchTouchEvent(ev);
                }
                // Once the header is out, upward moves close it too, and movePos stops them at the
                // start.
                if (moveDown || canMoveUp) {
                    movePos(offsetY);
                    // When the header first leaves the start, the children get one ACTION_CANCEL
                    // copied from this event, so they drop any press or scroll they began.
                    if (!sentCancel && indicator.hasLeftStartPosition()) {
                        sentCancel = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isUnderTouch = false;
                // A release with the header out runs onRelease. If the children were cancelled,
                // they do not see the up event.
                if (indicator.hasLeftStartPosition()) {
                    onRelease();
                    if (sentCancel) {
                        return true;
                    }
                }
                return super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    private void movePos(float deltaY) {
        // From offset 30, a delta of -50 would give -20, so it is clamped to POS_START.
        int to = indicator.getCurrentPosY() + (int) deltaY;
        if (to < PtrIndicator.POS_START) {
            to = PtrIndicator.POS_START;
        }
        updatePos(to);
    }

    private void updatePos(int to) {
        // With no change there are no callbacks, so handlers hear only real moves.
        int change = to - indicator.getCurrentPosY();
        if (change == 0) {
            return;
        }
        indicator.setCurrentPos(to);
        // The first move away from the start while idle enters PREPARE. Handlers hear that before
        // the position change, which then carries the new status.
        if (indicator.getLastPosY() == PtrIndicator.POS_START && indicator.hasLeftStartPosition()
                && status == PTR_STATUS_INIT) {
            status = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : uiHandlers) {
                handler.onUIRefreshPrepare(this);
            }
        }
        if (headerView != null) {
            // The children are shifted rather than laid out again; onLayout reads the same offset,
            // so a later layout keeps them where they are.
            headerView.offsetTopAndBottom(change);
        }
        if (contentView != null) {
            contentView.offsetTopAndBottom(change);
        }
        invalidate();
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIPositionChange(this, isUnderTouch, status, indicator);
        }
        // Back at the start outside loading, the cycle resets to INIT, whether from COMPLETE or
        // from a pull let go short.
        if (indicator.isInStartPosition() && status != PTR_STATUS_LOADING) {
            status = PTR_STATUS_INIT;
            for (PtrUIHandler handler : uiHandlers) {
                handler.onUIReset(this);
            }
        }
    }

    private void onRelease() {
        // A release past the refresh offset in PREPARE starts loading: handlers hear begin, the
        // header settles at its full height, and then the PtrHandler is asked to refresh. While
        // loading, a release settles at the header height again; otherwise the header closes.
        if (status == PTR_STATUS_PREPARE && indicator.isOverOffsetToRefresh()) {
            status = PTR_STATUS_LOADING;
            for (PtrUIHandler handler : uiHandlers) {
                handler.onUIRefreshBegin(this);
            }
            scrollToPos(indicator.getHeaderHeight(), DURATION_TO_CLOSE);
            if (ptrHandler != null) {
                ptrHandler.onRefreshBegin(this);
            }
        } else if (status == PTR_STATUS_LOADING) {
            scrollToPos(indicator.getHeaderHeight(), DURATION_TO_CLOSE);
        } else {
            scrollToPos(PtrIndicator.POS_START, DURATION_TO_CLOSE);
        }
    }

    /**
     * Starts a refresh as if the user had pulled and released.
     */
    public void autoRefresh() {
        // Works only from idle with a header. It passes through PREPARE into LOADING at once,
        // telling each handler of both.
        if (status != PTR_STATUS_INIT || headerView == null) {
            return;
        }
        status = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshPrepare(this);
        }
        status = PTR_STATUS_LOADING;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshBegin(this);
        }
        scrollToPos(indicator.getHeaderHeight(), DURATION_TO_CLOSE);
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    /**
     * Ends the running refresh: runs the complete hook if one is set (it resumes the close),
     * then tells the header and scrolls back.
     */
    public final void refreshComplete() {
        // The hook gets a Runnable that finishes the close; until that runs, the status stays
        // LOADING.
        if (refreshCompleteHook != null) {
            refreshCompleteHook.takeOver(new Runnable() {
                @Override
                public void run() {
                    notifyRefreshComplete();
                }
            });
        } else {
            notifyRefreshComplete();
        }
    }

    private void notifyRefreshComplete() {
        // A call without a running refresh, or a repeated one, does nothing.
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshComplete(this);
        }
        // With the finger still down the header stays open; the next release closes it and resets
        // the status.
        if (!isUnderTouch) {
            scrollToPos(PtrIndicator.POS_START, DURATION_TO_CLOSE_HEADER);
        }
    }

    private void scrollToPos(int to, int duration) {
        int from = indicator.getCurrentPosY();
        // A running scroll is stopped, and the new one starts from the current offset.
        scroller.forceFinished(true);
        if (from == to) {
            // Already at the start after completion, no frame step will run to reach the reset, so
            // it happens here.
            if (to == PtrIndicator.POS_START && status == PTR_STATUS_COMPLETE) {
                status = PTR_STATUS_INIT;
                for (PtrUIHandler handler : uiHandlers) {
                    handler.onUIReset(this);
                }
            }
            return;
        }
        scroller.startScroll(0, from, 0, to - from, duration);
        postOnAnimation(scrollStep);
    }

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // Each frame moves to the scroller's current value, and the last step lands on the
            // final value; updatePos raises the status changes.
            boolean more = scroller.computeScrollOffset();
            updatePos(more ? scroller.getCurrY() : scroller.getFinalY());
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the scroll and drops a pending frame step when the view leaves its window.
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any non-null params are accepted. New params are MarginLayoutParams, which by default
        // match the parent in both directions.
        return p != null;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
