/*
 * Stretches a header view when the list is pulled down at its top, springs it back on release, and
 * moves and spins a refresh icon along the way. Both views come from setScaleView and
 * setRefreshView, and the touch handlers read them directly. dispatchTouchEvent swallows further
 * downward moves once the header reaches 1.5 times its resting height. onTouchEvent resizes the
 * header by half the finger travel and reports progress to an OnScaleHeaderListener. On release it
 * either starts a refresh or hides the icon, then animates the header back. The refreshing flag is
 * shared by the release path, showRefreshView, hideRefreshView and the settle animation's end.
 */
package com.oblatia.framework.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.oblatia.framework.ui.views.animation.RefreshViewAnimation;
import com.oblatia.framework.ui.widgets.pulltorefreshview.OnScrollChangedListener;
import com.oblatia.sdk.core.Logger2;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class ParallaxListview extends ListView implements AbsListView.OnScrollListener {

    /**
     * Header whose layout height is changed while pulling; its resting height becomes baseHeight.
     */
    View scaleView;

    /**
     * Resting header height, read from scaleView on the first touch event while it is still 0;
     * resetScaleHeight does nothing while it stays 0.
     */
    int baseHeight = 0;

    // weather user is touching the screen or not
    boolean isTouching = false;

    // ratio of the max stretched height that triggers a refresh
    float scaleRatio = 0.85f;

    // 最大拉伸1.5倍
    final float maxScale = 1.5f;

    // 下拉刷新对应的图标
    ImageView refreshView;

    // 刷新图标的高度
    int refreshHeightDp = 25;
    /**
     * Top margin in pixels where the refresh icon rests while refreshing; the constructors replace
     * this 40 with refreshHeightDp converted to pixels.
     */
    int refreshStayMargin = 40; // 刷新的位置停留

    // 是否正在刷新
    boolean refreshing = false;

    boolean pendingFlag = false;

    // 是否正在拉伸
    boolean isPullingDown = true;
    // 是否需要回弹
    boolean isScrollingBack = false;

    // for dragging
    float lastTouchY;

    /**
     * Called without a null check when a release passes the refresh threshold, so it must be set
     * before the header can be pulled that far.
     */
    OnRefreshListener refreshListener;
    OnLoadMoreListener loadMoreListener;
    /**
     * Settle animation built by resetScaleHeight; onTouchEvent cancels it when a touch arrives
     * mid-animation.
     */
    ValueAnimator heightAnimator;
    /**
     * Optional; receives progress both while dragging and during the settle animation.
     */
    OnScaleHeaderListener scaleHeaderListener;
    /**
     * Display density from the resources, used to turn dp values into pixels.
     */
    float density;

    /**
     * Turns off the platform overscroll effect so only the header stretch shows when pulling past
     * the top.
     */
    @SuppressLint("NewApi")
    private void disableOverScroll() {
        if (getOverScrollMode() != View.OVER_SCROLL_NEVER) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * Each constructor registers the view as its own scroll listener and computes the pixel
     * dimensions.
     */
    public ParallaxListview(Context context) {
        super(context);
        setOnScrollListener(this);
        initDimensions(context);
    }

    public ParallaxListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
        initDimensions(context);
    }

    public ParallaxListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
        initDimensions(context);
    }


    /**
     * 初始化高度
     *
     * @param context
     */
    void initDimensions(Context context) {
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        density = displayMetrics.density;
        // Rounds to the nearest pixel: at density 2, 25 * 2 + 0.5 = 50.5 gives 50.
        refreshStayMargin = (int) (refreshHeightDp * density + 0.5f);// 停留的位置高度
    }

    /**
     * 隐藏刷新图标
     */
    public void hideRefreshView() {
        refreshing = false;
        // The hide animation ends in resetAnimationListener, which parks the icon above its
        // resting place.
        RefreshViewAnimation.startHideAnimation(getContext(),
                refreshView, resetAnimationListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any exception, including a null scaleView on the first touch, is printed and the event
        // is reported as unhandled.
        try {
            // 滑动到头没有继续下滑的需求
            baseHeight = baseHeight == 0 ? scaleView.getHeight() : baseHeight;
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isTouching = true;
                    lastTouchY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Returns true without passing the move on once three things hold: the first
                    // row sits at the top, the finger moves down, and the header already reaches
                    // 1.5 times baseHeight (600 px for a 400 px base). In that case nothing
                    // scrolls or stretches further.
                    if (getChildCount() > 0 && getChildAt(0).getTop() == 0 && lastTouchY < ev.getY() && scaleView.getHeight() >= (baseHeight * maxScale)) {
                        // 第一个item处于顶端并且头部高度达到拉伸的最大高度时，消费掉此次滑动
                        return true;
                    }
                default:
                    break;
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 仅调用此接口是不会触发回调的requestLayout
     */
    public void showRefreshView() {
        refreshing = true;
        RelativeLayout.LayoutParams params_temp = (RelativeLayout.LayoutParams) refreshView.getLayoutParams();
        // Places the icon at its resting margin by changing the existing params object, which
        // requestLayout then applies.
        params_temp.topMargin = refreshStayMargin;
        refreshView.requestLayout();
        RefreshViewAnimation.startRotateAnimation(refreshView, 10.0f);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * 根据touch的移动拉伸图片
     */
    float dragOffset;

    /**
     * Runs after the hide animation and moves the icon to a negative top margin of its pixel
     * height plus 10, for example -60 at density 2.
     */
    Animation.AnimationListener resetAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            RelativeLayout.LayoutParams params_temp = (RelativeLayout.LayoutParams) refreshView.getLayoutParams();
            params_temp.topMargin = -(int) (refreshHeightDp * density) - 10;
            refreshView.setLayoutParams(params_temp);
        }
    };

    /**
     * Makes the first resetScaleHeight call start the animator once with zero duration before the
     * normal 300 ms run.
     */
    boolean isFirstResize = true;
    private int lastAniPercent;

    /**
     * Receives every onScrollChanged call forwarded from this view.
     */
    private OnScrollChangedListener scrollViewListener = null;

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            baseHeight = baseHeight == 0 ? scaleView.getHeight() : baseHeight;
            if (heightAnimator != null && heightAnimator.isRunning()) {// 拉伸动画执行时可以进行手势干预，让用户能继续拉伸
                heightAnimator.cancel();
                ViewGroup.LayoutParams params_temp = scaleView.getLayoutParams();
                // Freezes the header at the height the interrupted animation had reached, so the
                // new drag continues from there.
                params_temp.height = (Integer) heightAnimator.getAnimatedValue();
                scaleView.setLayoutParams(params_temp);
                scaleView.requestLayout();
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isTouching = true;
                    lastTouchY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Finger travel since lastTouchY, positive when moving down; used for the icon
                    // rotation.
                    float dragDelta = event.getY() - lastTouchY;
                    if (scaleHeaderListener != null) {
                        // Percent progress toward the refresh threshold. With a 400 px base the
                        // threshold is 400 * 1.5 * 0.85 = 510, so a 455 px header reports (55 /
                        // 110) * 100 = 50. The second value is the stretch in pixels.
                        scaleHeaderListener.onScaleHeader(
                                (int) (((scaleView.getHeight() - baseHeight) / (baseHeight * maxScale * scaleRatio - baseHeight)) * 100),
                                Math.abs(baseHeight - scaleView.getHeight()));
                    }

                    // Stretching happens only while the first child's top is at the list top;
                    // otherwise the move goes to normal list scrolling.
                    if (getChildCount() > 0 && getChildAt(0).getTop() == 0) {
                        ViewGroup.LayoutParams params_temp = scaleView.getLayoutParams();

                        // handle pull down
                        if (lastTouchY < event.getY()) {
                            if (scaleView.getHeight() < (baseHeight * maxScale)) {
                                // The header grows by half the finger travel, so a 40 px move adds
                                // 20 px.
                                int distance = (int) (Math.abs(lastTouchY - event.getY()) / 2);
                                int realHeight = scaleView.getHeight() + distance;
                                params_temp.height = (int) realHeight;
                                scaleView.setLayoutParams(params_temp);
                                scaleView.requestLayout();

                                isPullingDown = true;
                                int tempHeight = scaleView.getHeight();
                                // The icon follows half the stretch, starting at
                                // -refreshStayMargin. With a margin of 50 and a 400 px base it
                                // goes from -50 at rest to 50 at the 600 px maximum, and stops
                                // updating beyond that.
                                if ((tempHeight - baseHeight) / 2 - refreshStayMargin < refreshStayMargin + 1) {
                                    RelativeLayout.LayoutParams params_temp2 = (RelativeLayout.LayoutParams) refreshView.getLayoutParams();
                                    params_temp2.topMargin = (tempHeight - baseHeight) / 2 - refreshStayMargin;
                                    refreshView.requestLayout();
                                }
                            } else {
                                // At the maximum height the icon is held at its resting margin.
                                RelativeLayout.LayoutParams params_temp2 = (RelativeLayout.LayoutParams) refreshView.getLayoutParams();
                                params_temp2.topMargin = refreshStayMargin;
                                refreshView.requestLayout();
                            }

                            // Rotation runs from twice the accumulated drag to that value plus a
                            // third of this move's delta.
                            RefreshViewAnimation.rotate(refreshView, dragOffset * 2, dragOffset * 2 + dragDelta / 3);
                            dragOffset += dragDelta;
                        } else if (lastTouchY > event.getY() && scaleView.getHeight() > baseHeight) {
                            // Pushing up shrinks the header by half the travel until it is back at
                            // baseHeight.
                            int distance = (int) (Math.abs(lastTouchY - event.getY()) / 2);
                            int realHeight = scaleView.getHeight() - distance;
                            params_temp.height = realHeight;
                            // lastTouchY is updated here because this branch returns before the
                            // shared update below.
                            lastTouchY = event.getY();
                            scaleView.setLayoutParams(params_temp);
                            scaleView.requestLayout();

                            isPullingDown = false;
                            isScrollingBack = true;
                            int tempHeight = scaleView.getHeight();
                            // Once half the remaining stretch fits within the margin, the icon
                            // tracks it from 0 back toward -refreshStayMargin as the header
                            // shrinks.
                            if ((tempHeight - baseHeight) / 2 <= refreshStayMargin) {
                                RelativeLayout.LayoutParams params_temp2 = (RelativeLayout.LayoutParams) refreshView.getLayoutParams();
                                params_temp2.topMargin = (tempHeight - baseHeight) / 2 - refreshStayMargin;
                                refreshView.requestLayout();
                            }

                            RefreshViewAnimation.rotate(refreshView, dragOffset * 2, dragOffset * 2 - dragDelta / 3);
                            dragOffset += dragDelta;
                            // Consuming the move keeps the list from scrolling while the header
                            // shrinks.
                            return true;
                        } else if (scaleView.getHeight() <= (baseHeight) && isScrollingBack) {
                            // 禁止在拉伸过程中下滑
                            return true;
                        }
                        // For pulls down and plain moves, the next delta is measured from here.
                        lastTouchY = event.getY();
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    isTouching = false;
                    // Clears the scroll-back lock so the next gesture may scroll the list.
                    isScrollingBack = false;

                    // handle refresh task
                    if ((scaleView.getHeight() >= (baseHeight * maxScale * scaleRatio)) && refreshing == false && scaleView.getHeight() != 0) {
                        // Blocks a second trigger until the settle animation's end or
                        // hideRefreshView clears the flag.
                        refreshing = true;
                        refreshListener.onRefresh();
                        RelativeLayout.LayoutParams params_temp = (RelativeLayout.LayoutParams) refreshView.getLayoutParams();

                        // If the icon stopped more than 10 px short of its resting margin, it is
                        // snapped there before spinning.
                        if (params_temp.topMargin < refreshStayMargin - 10) {
                            params_temp.topMargin = refreshStayMargin + 0;
                            refreshView.requestLayout();
                        }
                        // The spin continues from the angle the drag had reached.
                        RefreshViewAnimation.startRotateAnimation(refreshView, dragOffset * 2);
                    } else {
                        // Below the threshold, or while already refreshing, the icon is hidden
                        // instead.
                        RefreshViewAnimation.startHideAnimation(getContext(), refreshView, resetAnimationListener);
                    }

                    // handle reset the size
                    lastTouchY = 0;
                    // The header springs back to baseHeight in both cases.
                    resetScaleHeight();
                    break;

            }
            // Events not returned early still reach ListView's own handling, so normal scrolling
            // keeps working.
            return super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 触结拉伸回弹效果
     */
    private void resetScaleHeight() {
        try {
            Logger2.debug("ParallaxListview", "----->doResize");
            if (baseHeight == 0) // listview 都没准备好，base值自然拿不到
                return;
            // Animates from the current layout height, not the drawn height, down to baseHeight.
            heightAnimator = ValueAnimator.ofInt(scaleView.getLayoutParams().height,
                    baseHeight);
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(
                        ValueAnimator animation) {
                    try {
                        int height = (Integer) animation.getAnimatedValue();
                        ViewGroup.LayoutParams params = scaleView
                                .getLayoutParams();
                        params.height = height;
                        scaleView.setLayoutParams(params);
                        scaleView.requestLayout();
                        if (scaleHeaderListener != null) {
                            scaleHeaderListener.onScaleHeader(
                                    (int) (((scaleView.getHeight() - baseHeight) / (baseHeight * maxScale * scaleRatio - baseHeight)) * 100),
                                    Math.abs(baseHeight - scaleView.getHeight()));
                        }
                        if (height == baseHeight)// 恢复原位后去掉动画监听
                            heightAnimator.removeUpdateListener(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            heightAnimator
                    .addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Ending the settle animation clears refreshing, which lets a later
                            // release start another refresh.
                            refreshing = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                    });
            if (isFirstResize) {
                isFirstResize = false;
                heightAnimator.setDuration(0L);
                heightAnimator.start();
            }
            heightAnimator.setDuration(300L);
            heightAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnScaleHeaderListener(OnScaleHeaderListener listener) {
        this.scaleHeaderListener = listener;
    }

    public interface OnScaleHeaderListener {
        void onScaleHeader(int visibleHeaderPercent, int scaledValue);
    }


    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setScaleView(View scaleView) {
        disableOverScroll();
        // A null argument leaves the previous header in place; overscroll is turned off either
        // way.
        if (scaleView != null) {
            this.scaleView = scaleView;
        }
    }

    public void setRefreshView(ImageView refreshView) {
        this.refreshView = refreshView;
        Logger2.debugLegacy("refresh Height:" + refreshHeightDp);
    }

    public void setRefreshViewStayMargin(int top) {
        // Replaces the margin computed from density; it is compared with header heights in pixels,
        // so pass pixels.
        refreshStayMargin = top;
    }

    /**
     * 自定义 ScrollView 滑动监听
     */
    public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

}
