/*
 * A row that holds the item's content with its menu row laid out just past the right edge, which
 * is exposed by shifting both to the left. During a drag the list forwards events to onSwipeEvent,
 * which moves both views by hand through layoutByOffset. On release it starts one of two
 * OverScrollers, and computeScroll advances the one that matches the current state on each frame.
 * A gesture detector flags quick left flings so that they open the menu even when the drag was
 * short. Item clicks pass through wrappers that close an open menu instead of forwarding the tap.
 */
package com.quavolix.pullrefresh.swipemenulistview;

import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list item that slides left to show its swipe menu. The list passes its touch events to
 * onSwipeEvent; a left fling, or a drag past half the menu's width, opens the menu, anything else
 * closes it. Taps and long presses on the item go to the listeners set with setPtrOnClickListener
 * and setPtrOnLongClickListener, which the view holder uses so a tap on an open item only closes
 * it.
 */
public class SwipeItemView extends FrameLayout {

    /**
     * Used only when the content view has no positive id of its own.
     */
    private static final int CONTENT_VIEW_ID = 1;
    private static final int MENU_VIEW_ID = 2;
    private static final int STATE_CLOSED = 0;
    private static final int STATE_OPEN = 1;
    /**
     * Duration in milliseconds of both the open and the close scroll.
     */
    private static final int ANIMATION_DURATION = 350;

    private final View contentView;
    private final SwipeItemTouchSource menuView;
    /**
     * The open scroller's x is the offset itself. The close scroller's x counts from 0 up to
     * scrollOrigin.
     */
    private final OverScroller closeScroller;
    private final OverScroller openScroller;
    private GestureDetectorCompat gestureDetector;
    private int state = STATE_CLOSED;
    private int downX;
    /**
     * The offset at which the current close began; computeScroll subtracts the close scroller's
     * progress from it.
     */
    private int scrollOrigin;
    /**
     * Set by a qualifying left fling and cleared on every down event.
     */
    private boolean swipeRequested;
    private boolean swipeEnabled = true;
    private final int minFlingDistance;
    /**
     * Negative because a leftward fling reports a negative velocityX.
     */
    private final int minFlingVelocity;
    private int position;
    private RecyclerView.ViewHolder viewHold;
    private OnClickListener ptrOnClickListener;
    private OnLongClickListener ptrOnLongClickListener;

    /**
     * With null interpolators, each OverScroller falls back to its default curve.
     */
    public SwipeItemView(View contentView, SwipeItemTouchSource menuView) {
        this(contentView, menuView, null, null);
    }

    public SwipeItemView(View contentView, SwipeItemTouchSource menuView, Interpolator closeInterpolator,
                         Interpolator openInterpolator) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        // This link lets the menu's buttons check isMenuOpen before they pass a tap on.
        this.menuView.setLayout(this);
        closeScroller = new OverScroller(getContext(), closeInterpolator);
        openScroller = new OverScroller(getContext(), openInterpolator);
        minFlingDistance = dpToPx(15);
        // Converted through display density: at density 2, the fling needs more than 30 px of
        // travel and a velocity below -1000 px/s.
        minFlingVelocity = -dpToPx(500);
        initLayout();
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    private void initLayout() {
        // RecyclerView layout params let this view be returned directly as a list row.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                swipeRequested = false;
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null, so it is checked first. The fling must travel more than 15 dp
                // left and be faster than 500 dp/s to the left.
                if (e1 != null && e1.getX() - e2.getX() > minFlingDistance && velocityX < minFlingVelocity) {
                    swipeRequested = true;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
        contentView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // An existing positive id is kept, so lookups by that id inside the content still work.
        if (contentView.getId() < 1) {
            contentView.setId(CONTENT_VIEW_ID);
        }
        menuView.setId(MENU_VIEW_ID);
        menuView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(contentView);
        addView(menuView);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on an open item only closes it; otherwise the tap goes to the caller's
                // listener with this row as the view.
                if (isMenuOpen()) {
                    smoothCloseMenu();
                } else if (ptrOnClickListener != null) {
                    ptrOnClickListener.onClick(SwipeItemView.this);
                }
            }
        });
        contentView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed only when the menu is closed and the caller's
                // listener returns true.
                return !isMenuOpen() && ptrOnLongClickListener != null
                        && ptrOnLongClickListener.onLongClick(SwipeItemView.this);
            }
        });
    }

    /**
     * Lays the content out moved left by xOffset (0 to the menu's width) with the menu beside it.
     */
    private void layoutByOffset(int xOffset) {
        // The offset is clamped: with a 200 px menu, 250 becomes 200 and -30 becomes 0. The menu
        // always starts exactly at the content's shifted right edge.
        xOffset = Math.max(0, Math.min(xOffset, menuView.getWidth()));
        contentView.layout(-xOffset, contentView.getTop(), contentView.getWidth() - xOffset, getMeasuredHeight());
        menuView.layout(contentView.getWidth() - xOffset, menuView.getTop(),
                contentView.getWidth() + menuView.getWidth() - xOffset, menuView.getBottom());
    }

    @Override
    public void computeScroll() {
        // Only the scroller for the current state advances, so a close started during an open
        // takes over at once.
        if (state == STATE_OPEN) {
            if (openScroller.computeScrollOffset()) {
                layoutByOffset(openScroller.getCurrX());
                postInvalidate();
            }
        } else if (closeScroller.computeScrollOffset()) {
            // With scrollOrigin 120, a close scroller at x 30 lays the row out at offset 90,
            // reaching 0 when the scroll ends.
            layoutByOffset(scrollOrigin - closeScroller.getCurrX());
            postInvalidate();
        }
    }

    /**
     * Follows a swipe; false when swiping is off, or when the swipe ends with the menu closing.
     */
    public boolean onSwipeEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return false;
        }
        // The detector sees each event before the switch, so a fling detected on ACTION_UP has
        // already set swipeRequested when the release is judged.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                swipeRequested = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance the finger moved left since down. When the menu is open, the menu
                // width is added so the drag starts from the open position: with a 200 px menu, a
                // 50 px move right gives offset 150.
                int xOffset = (int) (downX - event.getX());
                layoutByOffset(state == STATE_OPEN ? xOffset + menuView.getWidth() : xOffset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The distance is measured from down only. With a 200 px menu, a release 120 px
                // left of down opens it; any smaller move, including a tap on an open row, closes
                // it unless a fling was flagged.
                if (swipeRequested || downX - event.getX() > menuView.getWidth() / 2f) {
                    smoothOpenMenu();
                    return true;
                }
                smoothCloseMenu();
                return false;
            default:
                break;
        }
        // True tells the caller the gesture is still being handled.
        return true;
    }

    public boolean isMenuOpen() {
        return state == STATE_OPEN;
    }

    public void smoothOpenMenu() {
        state = STATE_OPEN;
        // The scroll starts at the current offset and runs to the full menu width: with the
        // content at left -80 and a 200 px menu, it starts at 80 and moves 120.
        openScroller.startScroll(-contentView.getLeft(), 0, menuView.getWidth() + contentView.getLeft(), 0,
                ANIMATION_DURATION);
        postInvalidate();
    }

    public void smoothCloseMenu() {
        state = STATE_CLOSED;
        // The current offset is saved so computeScroll can count down from it to 0.
        scrollOrigin = -contentView.getLeft();
        closeScroller.startScroll(0, 0, scrollOrigin, 0, ANIMATION_DURATION);
        postInvalidate();
    }

    public void openMenuImmediately() {
        state = STATE_OPEN;
        layoutByOffset(menuView.getWidth());
    }

    public void closeMenuImmediately() {
        // Aborting marks the close scroller finished, so computeScroll cannot lay the row out
        // again after the jump.
        closeScroller.abortAnimation();
        state = STATE_CLOSED;
        layoutByOffset(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The menu is measured at its natural width and at exactly the row's height, so its cells
        // fill the row vertically.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The content fills the row and the menu sits just past the right edge, out of sight until
        // layoutByOffset shifts it in.
        contentView.layout(0, 0, getMeasuredWidth(), contentView.getMeasuredHeight());
        menuView.layout(getMeasuredWidth(), 0, getMeasuredWidth() + menuView.getMeasuredWidth(),
                contentView.getMeasuredHeight());
    }

    public View getContentView() {
        return contentView;
    }

    public SwipeItemTouchSource getMenuView() {
        return menuView;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        // Passed on so the menu's click callbacks report the same position.
        menuView.setPosition(position);
    }

    public void setSwipeEnable(boolean enable) {
        // When off, onSwipeEvent returns false at once and leaves the row where it is.
        this.swipeEnabled = enable;
    }

    /**
     * The holder bound to this item; its adapter position becomes the menu's position.
     */
    public void setViewHold(RecyclerView.ViewHolder viewHold) {
        this.viewHold = viewHold;
        // The adapter position is read once at this call and is not updated if the item later
        // moves.
        setPosition(viewHold.getAdapterPosition());
    }

    public RecyclerView.ViewHolder getViewHold() {
        return viewHold;
    }

    public void setPtrOnClickListener(OnClickListener listener) {
        this.ptrOnClickListener = listener;
    }

    public void setPtrOnLongClickListener(OnLongClickListener listener) {
        this.ptrOnLongClickListener = listener;
    }
}
