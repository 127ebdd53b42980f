/*
 * Wraps one list row's content view and its swipe menu in a frame, sliding the content aside to
 * reveal the menu. Touch events passed to onSwipeEvent drive it: while dragging they reposition
 * both children through layoutByOffset, and on release they start the open or close scroller.
 * computeScroll then feeds the scroller's position through layoutByOffset on each frame. The state
 * field records the target of the last open or close and selects which scroller computeScroll
 * reads. When BitmapRtlUtil reports a right-to-left layout, the menu sits left of the content
 * instead of right.
 */
package com.oblatia.message.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.widget.ScrollerCompat;

import com.quavolix.calendar.util.BitmapRtlUtil;

public class SwipeMenuLayout2 extends FrameLayout {

    /**
     * Fallback id for a content view without a positive id; the menu always receives MENU_VIEW_ID.
     */
    private static final int CONTENT_VIEW_ID = 1;
    private static final int MENU_VIEW_ID = 2;

    /**
     * state becomes STATE_OPEN as soon as an open starts and stays so until a close starts, so it
     * gives the target rather than whether an animation has finished.
     */
    private static final int STATE_CLOSED = 0;
    private static final int STATE_OPEN = 1;

    private View contentView;
    private SwipeMenuView menuView;
    /**
     * X of the last ACTION_DOWN, the reference point for every later MOVE and UP offset.
     */
    private int downX;
    private int state = STATE_CLOSED;
    private GestureDetectorCompat gestureDetector;
    private GestureDetector.OnGestureListener gestureListener;
    private Interpolator closeInterpolator;
    private Interpolator openInterpolator;

    /**
     * Set by onFling while the detector handles the UP event, read right after in onSwipeEvent's
     * UP branch, and cleared on each DOWN.
     */
    private boolean swipeRequested;
    /**
     * Field initializers run after the FrameLayout constructor, so getContext() already works
     * inside dpToPx here.
     */
    private int minFlingDistance = dpToPx(15);
    /**
     * Negative because a leftward fling reports a negative velocityX; a fling counts only if it
     * moves left faster than 500 dp per second.
     */
    private int minFlingVelocity = -dpToPx(500);
    /**
     * Content offset captured when a close starts; computeScroll subtracts the close scroller's
     * progress from it.
     */
    private int scrollOrigin;

    private boolean swipeEnabled = true;

    private ScrollerCompat closeScroller;
    private ScrollerCompat openScroller;

    private int position;

    public SwipeMenuLayout2(View contentView, SwipeMenuView menuView) {
        this(contentView, menuView, null, null);
    }

    public SwipeMenuLayout2(View contentView, SwipeMenuView menuView,
                            Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(contentView.getContext());
        this.closeInterpolator = closeInterpolator;
        this.openInterpolator = openInterpolator;
        this.contentView = contentView;
        this.menuView = menuView;
        // Gives the menu a back-reference; performItemClick reads isMenuOpen through it on every
        // click.
        this.menuView.setLayout(this);
        initLayout();
    }

    private SwipeMenuLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private SwipeMenuLayout2(Context context) {
        super(context);
    }

    // 将单位dp转为px
    private int dpToPx(int dp) {
        // Scales by the screen density and truncates, so 15 dp at density 2.0 gives 30 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
        return px;
    }

    // 初始化布局
    private void initLayout() {
        AbsListView.LayoutParams params =
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                swipeRequested = false;
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                // At density 2 this needs the finger to travel more than 30 px left with velocityX
                // below -1000 px/s.
                if (e1.getX() - e2.getX() > minFlingDistance &&
                        velocityX < minFlingVelocity) {
                    swipeRequested = true;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        };
        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);

        if (closeInterpolator != null) {
            closeScroller = ScrollerCompat.create(getContext(), closeInterpolator);
        } else {
            closeScroller = ScrollerCompat.create(getContext());
        }

        if (openInterpolator != null) {
            openScroller = ScrollerCompat.create(getContext(), openInterpolator);
        } else {
            openScroller = ScrollerCompat.create(getContext());
        }

        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(contentParams);
        // Ids below 1, including the no-id value -1, are replaced; a positive id set by the caller
        // is kept.
        if (contentView.getId() < 1) {
            contentView.setId(CONTENT_VIEW_ID);
        }

        // 为menuView添加唯一标识
        menuView.setId(MENU_VIEW_ID);
        menuView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // add both views to this layout
        addView(contentView);
        // The menu is added after the content, so it is drawn above it where the two overlap.
        addView(menuView);
    }

    // 根据偏移量x对控件contentView和menuView进行位置布局
    private void layoutByOffset(int xOffset) {
        // RTL: only negative offsets move the views, clamped to one menu width; the content shifts
        // right and the menu sits just left of it. With a 200 px menu and offset -80, content
        // spans 80..w+80 and the menu -120..80.
        if (BitmapRtlUtil.Companion.isRtlLayout()) {
            if (xOffset < 0 && Math.abs(xOffset) > menuView.getWidth()) {
                xOffset = -menuView.getWidth();
            }
            int downXOffset = xOffset <= 0 ? xOffset : 0;
            contentView.layout(-downXOffset, contentView.getTop(), contentView.getWidth() - downXOffset,
                    getMeasuredHeight());
            menuView.layout(-downXOffset - menuView.getWidth(), menuView.getTop(), -downXOffset,
                    menuView.getBottom());
        } else {
            // LTR: the offset is clamped to 0..menu width. With a 200 px menu, offset 250 becomes
            // 200, so content spans -200..w-200 and the menu w-200..w, fully shown.
            if (xOffset > menuView.getWidth()) {
                xOffset = menuView.getWidth();
            }

            xOffset = xOffset >= 0 ? xOffset : 0;
            contentView.layout(-xOffset, contentView.getTop(), contentView.getWidth() - xOffset,
                    getMeasuredHeight());
            menuView.layout(contentView.getWidth() - xOffset, menuView.getTop(),
                    contentView.getWidth() + menuView.getWidth() - xOffset,
                    menuView.getBottom());
        }
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing; postInvalidate asks for another frame, so it
        // repeats until the scroller reports it has finished.
        if (state == STATE_OPEN) {
            if (openScroller.computeScrollOffset()) {
                layoutByOffset(openScroller.getCurrX());
                postInvalidate();
            }
        } else {
            if (closeScroller.computeScrollOffset()) {
                // LTR example: content at left -200 gives scrollOrigin 200, the scroller runs 0 to
                // 200, so the offset falls from 200 to 0.
                int offset = scrollOrigin - closeScroller.getCurrX();
                layoutByOffset(offset);
                postInvalidate();
            }
        }
    }

    // 立即关闭Menu菜单
    public void closeMenuImmediately() {
        // Stops a running close animation so computeScroll does not move the views again after the
        // jump.
        if (closeScroller.computeScrollOffset()) {
            closeScroller.abortAnimation();
        }
        if (state == STATE_OPEN) {
            state = STATE_CLOSED;
            layoutByOffset(0);
        }
    }

    /**
     * True as soon as an open has started, even while its animation is still running.
     */
    public boolean isMenuOpen() {
        return state == STATE_OPEN;
    }

    // 获取contentView，即列表中条目上的内容
    public View getContentView() {
        return contentView;
    }

    // 获取menuView，即按住条目左滑后出现的菜单布局
    public SwipeMenuView getMenuView() {
        return menuView;
    }

    public int getPosition() {
        return position;
    }

    public boolean onSwipeEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return false;
        }
        // The detector must see the event before the switch, so that on UP onFling has already set
        // swipeRequested.
        gestureDetector.onTouchEvent(event);

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                swipeRequested = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moved left. If the menu is already open, its width is
                // added so the drag continues from the open position: menu 200 px, finger 50 px
                // right gives x = 150.
                int xOffset = (int) (downX - event.getX());
                int x = state == STATE_OPEN ? xOffset + menuView.getWidth() : xOffset;
                layoutByOffset(x);
                break;
            case MotionEvent.ACTION_UP:
                if (swipeRequested) {
                    smoothOpenMenu();
                    return true;
                }
                if (BitmapRtlUtil.Companion.isRtlLayout()) {
                    // Without a fling, the menu opens only when dragged past half its width; with
                    // a 200 px menu a 120 px drag opens it and an 80 px drag closes it.
                    if (event.getX() - downX > menuView.getWidth() / 2) {
                        smoothOpenMenu();
                        return true;
                    }
                } else {
                    if (downX - event.getX() > menuView.getWidth() / 2) {
                        smoothOpenMenu();
                        return true;
                    }
                }
                // The only false return, after a release that closes the menu.
                smoothCloseMenu();
                return false;
        }

        // DOWN, MOVE and any other action report the event as consumed.
        return true;
    }

    // 立即打开菜单
    public void openMenuImmediately() {
        if (state == STATE_CLOSED) {
            state = STATE_OPEN;
            layoutByOffset(menuView.getWidth());
        }
    }

    public void smoothCloseMenu() {
        smoothCloseMenuWithDuration(350);
    }

    public void smoothCloseMenuWithDuration(int dr) {
        // State flips before the animation starts, so computeScroll switches to the close scroller
        // on its next call.
        state = STATE_CLOSED;
        if (BitmapRtlUtil.Companion.isRtlLayout()) {
            // Here dx is 0, so the scroller's x stays at scrollOrigin and computeScroll lays out
            // offset 0 on every frame.
            scrollOrigin = -menuView.getLeft();
            closeScroller.startScroll(scrollOrigin, 0, 0, 0, dr);
        } else {
            scrollOrigin = -contentView.getLeft();
            closeScroller.startScroll(0, 0, scrollOrigin, 0, dr);
        }
        postInvalidate();
    }

    public void smoothOpenMenu() {
        smoothOpenMenuWithDuration(350);
    }

    public void smoothOpenMenuWithDuration(int dr) {
        state = STATE_OPEN;
        // Both branches scroll one menu width from the current content edge; layoutByOffset clamps
        // each value, so the menu never passes fully open.
        if (BitmapRtlUtil.Companion.isRtlLayout()) {
            openScroller.startScroll(-contentView.getRight(), 0, menuView.getWidth(), -menuView.getWidth(), dr);
        } else {
            openScroller.startScroll(-contentView.getLeft(), 0, menuView.getWidth(), 0, dr);
        }
        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Resets to the closed arrangement: content fills the width and the menu sits just outside
        // it with the content's height.
        if (BitmapRtlUtil.Companion.isRtlLayout()) {
            contentView.layout(0, 0, getMeasuredWidth(), contentView.getMeasuredHeight());
            menuView.layout(0 - menuView.getMeasuredWidth(), 0, 0,contentView.getMeasuredHeight());
        }else{
            contentView.layout(0, 0, getMeasuredWidth(), contentView.getMeasuredHeight());
            menuView.layout(getMeasuredWidth(), 0, getMeasuredWidth() + menuView.getMeasuredWidth(),
                    contentView.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An UNSPECIFIED width lets the menu take its natural width, while its height is forced to
        // this layout's measured height.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    // 设置Menu的高度
    public void setMenuHeight(int height) {
        Log.i("SwipeMenuLayout", "pos = " + position + ", height = " + height);
        LayoutParams params = (LayoutParams) menuView.getLayoutParams();
        // Assigns only on change; handing the params back to setLayoutParams makes the menu
        // request a new layout.
        if (params.height != height) {
            params.height = height;
            menuView.setLayoutParams(menuView.getLayoutParams());
        }
    }

    public void setPosition(int position) {
        this.position = position;
        menuView.setPosition(position);
    }

    public void setSwpieEnable(boolean enable) {
        this.swipeEnabled = enable;
    }
}
