/*
 * A RelativeLayout that scrolls itself vertically so its first child, the header, can be
 * collapsed, then leaves further scrolling to a ViewPager child. When dragged down at the top it
 * also stretches a header image and shows a pull-to-refresh header. dispatchTouchEvent drives
 * everything: down records the start point and resets state, move decides between a horizontal and
 * a vertical drag and stretches, pulls or scrolls, and up releases the headers and may start a
 * Scroller fling that computeScroll plays out. scrollTo clamps offsets into [minScrollY,
 * maxScrollY] and keeps currentY in step, which isAtBottom and isPartiallyScrolled read, while
 * refresh state is shared through the HomePageProtocol flag.
 */
package com.velmefen.seeyou.ui.activity.dynamic.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.AppContextHolder;

import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.ui.view.PersonalViewPager;
import com.velmefen.seeyou.ui.view.TheBallLoaddingView;
import com.oblatia.framework.ui.views.ParallaxListview;
import com.velmefen.seeyou.ui.view.ScrollableHelper;
import com.quavolix.circle.R;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.DisplayUtils;

public class PersonalScrollableLayout extends RelativeLayout {
    // 一些公用变量
    private int touchSlop;
    /**
     * Cap in pixels per second passed to computeCurrentVelocity on ACTION_UP.
     */
    private int maxFlingVelocity;
    /**
     * A release whose vertical speed is at or below this starts no fling.
     */
    private int minFlingVelocity;
    /**
     * Holds the fling read each frame in computeScroll; it is force-finished on every ACTION_DOWN,
     * so a new touch stops a running fling.
     */
    private Scroller scroller;
    /**
     * Scroller y from the previous computeScroll frame; the downward branch scrolls by the
     * difference from it instead of jumping to the Scroller position.
     */
    private int lastScrollY;

    private VelocityTracker velocityTracker;
    /**
     * Set when a fling starts; UP means the finger moved up, and computeScroll uses it to choose
     * between direct scrollTo and the per-frame delta path.
     */
    private ScrollDirection scrollDirection;
    private View headerView;
    private Context context;
    private OnScrollListener scrollListener;
    /**
     * Reports whether the inner content is at its top, and receives what is left of an upward
     * fling once the header is collapsed.
     */
    private ScrollableHelper helper;
    /**
     * Last clamped offset passed to scrollTo; isAtBottom compares it with maxScrollY.
     */
    private int currentY;
    private int minScrollY = 0;
    /**
     * Upper clamp of the scroll offset, computed in onMeasure; at this value the header is fully
     * collapsed.
     */
    private int maxScrollY = 0;
    /**
     * True when the down point, in content coordinates, lies inside the header; on ACTION_UP it
     * decides whether children get a cancel.
     */
    private boolean atTopEdge = false;
    /**
     * Like atTopEdge but with pageSlop of extra room below the header; it lets computeScroll keep
     * a downward fling going even while the inner content is not at its top.
     */
    private boolean nearBottom;
    private int pageSlop;
    private int headerHeight;
    private int deltaX = 0;
    private int deltaY = 0;
    /**
     * Cleared by updateScrollState while the header is collapsed and the inner content is
     * scrolled, so moves then do not scroll this layout.
     */
    private boolean scrollEnabled = true;
    private PersonalViewPager viewPager;
    /**
     * While true, ACTION_MOVE handling is skipped; it is set when a refresh starts and cleared on
     * every ACTION_DOWN.
     */
    private boolean disallowIntercept;

    // 下拉刷新需要参数
    private int pullOffset;
    /**
     * Height in px (30dp) that the pull header settles at while refreshing.
     */
    private int refreshHeight;
    private int screenHeight;
    private RelativeLayout pullLayout, headerLayout;
    private View stretchView;
    private TheBallLoaddingView loadingView;
    private TextView pullHintView, titleView;
    private ImageView imageView;
    private ParallaxListview.OnRefreshListener refreshListener;
    private ValueAnimator heightAnimator;
    /**
     * Height the pull header shrinks back to after a short pull (0dp).
     */
    private int minPullHeight;
    /**
     * Pull height (40dp) at or above which a release starts a refresh.
     */
    private int pullThreshold;
    /**
     * Natural height of the stretch view, captured in dispatchTouchEvent; stretching is capped at
     * 1.3 times it, and animateStretchBack returns to it.
     */
    private int originalHeight;
    private final float maxStretchRatio = 1.3f;
    /**
     * 5dp: the loader's alpha is (height - 5dp) / 5dp, so it starts to show above 5dp and is
     * opaque from 10dp.
     */
    private int fadeOffset = 0;

    private int statusBarHeight;

    // 是否可下拉
    private boolean couldScrollable = true;

    private int contentOffset;
    private boolean directionUndecided;

    /**
     * Starts true on ACTION_DOWN, so a drag counts as vertical until the horizontal slop test
     * turns it off.
     */
    private boolean isVerticalDrag;

    private float downX; // 用户手指按下的x坐标
    private float downY; // 用户手指按下的y坐标
    private float lastY; // 标记最后一次y坐标
    /**
     * Lets stretchHeader re-anchor lastY on the first move of a gesture; it is set back to true on
     * ACTION_UP.
     */
    private boolean firstMove = true;

    enum ScrollDirection {
        UP, DOWN
    }

    public PersonalScrollableLayout(Context context) {
        super(context);
        init(context);
    }

    public PersonalScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PersonalScrollableLayout(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Reads the platform touch and fling thresholds and converts the pull header sizes from dp.
     * The status bar height is read only when the context is an Activity; otherwise the cast
     * throws, the exception is printed and the height stays 0.
     */
    private void init(Context context) {
        this.context = context;

        helper = new ScrollableHelper();
        scroller = new Scroller(context);

        final ViewConfiguration configuration = ViewConfiguration
                .get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        minPullHeight = DisplayUtils.dpToPx(context, 0.0F);
        pullThreshold = DisplayUtils.dpToPx(context, 40.0F);
        refreshHeight = DisplayUtils.dpToPx(context, 30.0F);
        screenHeight = DisplayUtils.getDisplayWidth(context);

        pullOffset = DisplayUtils.dpToPx(context, 20.0F);

        fadeOffset = DisplayUtils.dpToPx(context, 5.0F);
        try {
            statusBarHeight = DisplayUtils.getStatusBarHeight((Activity) getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on ACTION_DOWN so each gesture starts with an empty tracker, reusing an existing
     * instance.
     */
    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }



    /**
     * Used on ACTION_MOVE to create a tracker when there is none, without discarding samples
     * already added.
     */
    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private boolean canStretch() {
        return true;
    }

    /**
     * Compares the y of the last ACTION_DOWN with maxScrollY, so a touch that began no lower than
     * that value counts as at the top for header stretching.
     */
    private boolean isAtTop() {
        return downY <= maxScrollY;
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private ValueAnimator pullAnimator;

    private ObjectAnimator rotateAnimator;

    /**
     * Animates the pull header over 200 ms from its height to refreshHeight when it is at least
     * pullThreshold tall, otherwise to minPullHeight. Example: a header pulled to 50dp goes to
     * 30dp and then spins the loader. Unless refresh is true, it does nothing while a refresh is
     * running.
     */
    private void animatePullBack(final boolean refresh) {

        try {
            if (pullLayout == null) {
                return;
            }
            if (ProtocolInterpreter.getDefault().create(HomePageProtocol.class).isOnRefresh()
                    && !refresh) {
                return;
            }
            // With refresh true, the extra pixel lets a header one pixel short of pullThreshold
            // still take the refresh branch.
            final int startHeight = pullLayout.getHeight() + (refresh ? 1 : 0);
            final int finalHeight = startHeight >= pullThreshold ? refreshHeight
                    : minPullHeight;
            // 动画
            pullAnimator = ValueAnimator.ofInt(startHeight, finalHeight);
            pullAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    try {
                        int height = (Integer) animator.getAnimatedValue();
                        pullLayout.setVisibility(View.VISIBLE);
                        // Only a short pull fades the hint and the loader: alpha is height /
                        // pullThreshold, forced to 0 once the header is back at minPullHeight.
                        if (startHeight < pullThreshold) {
                            float alpha = (float) height / pullThreshold;
                            if (height <= minPullHeight) {
                                alpha = 0;
                            }
                            pullHintView.setAlpha(alpha > 1 ? 1 : alpha);
                            loadingView.setAlpha(alpha > 1 ? 1 : alpha);
                        }

                        ViewGroup.LayoutParams layoutParams = pullLayout
                                .getLayoutParams();
                        layoutParams.height = height;
                        pullLayout.setLayoutParams(layoutParams);
                        if (refresh && height <= refreshHeight) {
                            pullHintView
                                    .setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalScrollableLayout_string_2));
                        }
                        if (startHeight < pullThreshold) {
                            // In this branch startHeight is below pullThreshold, so the base
                            // subtracted is always minPullHeight and the progress is height /
                            // refreshHeight, capped at 1.
                            float process = (float) (height - (startHeight >= pullThreshold + pullOffset ? refreshHeight
                                    : minPullHeight)) / refreshHeight;
                            loadingView
                                    .setProcess(process > 1 ? 1 : process);
                        }
                        // Rotation progress is height over pullThreshold + pullOffset (60dp); a
                        // 30dp header gives 0.5.
                        if (height >= refreshHeight) {
                            loadingView
                                    .setRotateProgress(height / (float) (pullThreshold + pullOffset));
                        }
                        // The listener removes itself once the final height is reached.
                        if (height == finalHeight) {
                            pullAnimator.removeUpdateListener(this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            pullAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(android.animation.Animator animator) {
                    // A header that started at or above the threshold now sits at refreshHeight,
                    // and the loader turns once per second without end until cancelAnimations ends
                    // it. After a short pull during a refresh, the shared refresh flag is cleared
                    // and move handling is turned back on.
                    if (startHeight >= pullThreshold) {
                        if (refresh) {
                            notifyRefresh();
                        }
                        cancelAnimations();
                        LinearInterpolator lin = new LinearInterpolator();
                        rotateAnimator = ObjectAnimator
                                .ofFloat(loadingView, "rotation",
                                        359, 0);
                        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        rotateAnimator.setInterpolator(lin);
                        rotateAnimator.setDuration(1000);
                        rotateAnimator.start();
                    } else {
                        if (refresh) {
                            ProtocolInterpreter.getDefault().create(HomePageProtocol.class).setOnRefresh(false);
                            setDisallowIntercept(false);
                        }
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            pullAnimator.setDuration(200);
            pullAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Runs on each move. This layout stops scrolling only while the header is collapsed and the
     * inner content is scrolled away from its top, and the ViewPager may swipe only while the
     * header is collapsed.
     */
    private void updateScrollState() {
        if (isAtBottom() && !helper.isAtTop()) {
            scrollEnabled = false;
        } else {
            scrollEnabled = true;
        }
        if (isAtBottom()) {
            viewPager.setScrollble(true);
        } else {
            viewPager.setScrollble(false);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void resetHeader() {
        if (ProtocolInterpreter.getDefault().create(HomePageProtocol.class).isOnRefresh()
                || isPartiallyScrolled()) {
            return;
        }
        cancelAnimations();
        if (headerLayout == null) {
            return;
        }
        headerLayout.setVisibility(View.GONE);
        pullLayout.setVisibility(View.VISIBLE);
        loadingView.setAlpha(0);
        pullHintView.setAlpha(0);
        pullHintView
                .setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalScrollableLayout_string_1));
    }

    /**
     * Acts only at the top, meaning the inner content is at its top and the touch began above
     * maxScrollY. Moving down grows stretchView while it is under 1.3 times originalHeight and
     * also grows the pull header; moving up shrinks stretchView while it is above originalHeight.
     */
    private void stretchHeader(MotionEvent ev, float moved) {
        if (stretchView == null) {
            return;
        }
        // isPartiallyScrolled 活动处在中间状态
        if (ProtocolInterpreter.getDefault().create(HomePageProtocol.class).isOnRefresh()
                || isPartiallyScrolled()) {
            return;
        }
        // On the first move of a gesture lastY is set to the current y, so that move produces no
        // stretch and later moves are measured from it.
        if (lastY > 0 && firstMove) {
            firstMove = false;
            lastY = ev.getY();
        }
        if ((lastY < ev.getY() && helper.isAtTop() && isAtTop())) {
            cancelAnimations();
            int offsetY = (int) Math.abs((lastY - moved));
            // Distances above 2 px are halved: a 10 px move stretches 5 px, while a 2 px move
            // stays 2.
            if (offsetY > 2) {
                offsetY = (int) (offsetY / 2);
            }
            // 给最大放大高度以及过度
            if (canStretch()
                    && stretchView.getHeight() < originalHeight
                    * maxStretchRatio) {
                setRequestLayout(stretchView.getHeight() + offsetY);
            }
            pullHeader(offsetY);
        } else if (lastY > ev.getY() && helper.isAtTop() && isAtTop()) {
            int offsetY = (int) Math.abs((lastY - moved));
            if (offsetY > 2) {
                offsetY = (int) (offsetY / 2);
            }
            if (canStretch() && stretchView.getHeight() > originalHeight) {
                lastY = ev.getY();
                setRequestLayout(stretchView.getHeight() - offsetY);
            }
        }

    }

    /**
     * On ACTION_UP both headers animate back. animatePullBack runs before the refresh flag is set,
     * so it is not blocked and carries a tall header down to refreshHeight. If the pull reached
     * pullThreshold, the flag is then set, the listener is told, moves are ignored and the hint
     * shows its refreshing text.
     */
    private void handleRelease() {
        animateStretchBack();
        animatePullBack(false);
        if (ProtocolInterpreter.getDefault().create(HomePageProtocol.class).isOnRefresh()) {
            return;
        }
        if (pullLayout != null && pullLayout.getHeight() >= pullThreshold
                && pullLayout.getHeight() != 0) {
            setDisallowIntercept(true);
            ProtocolInterpreter.getDefault().create(HomePageProtocol.class).setOnRefresh(true);
            notifyRefresh();
            if (pullHintView != null) {
                pullHintView
                        .setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalScrollableLayout_string_2));
            }
        }
    }

    private int subtract(int x, int y) {
        return x - y;
    }

    /**
     * Writes stretchView's layout height directly; the new size applies on the next layout pass.
     */
    private void setRequestLayout(int height) {
        if (stretchView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = stretchView
                .getLayoutParams();
        layoutParams.height = height;
        stretchView.setLayoutParams(layoutParams);

    }

    /**
     * Converts the touch y to content coordinates by adding the scroll offset, then tests whether
     * it falls inside the header.
     */
    private void updateTopEdge(int mCurMotionY, int headerHeight, int scrollY) {
        atTopEdge = mCurMotionY + scrollY <= headerHeight;
    }

    private void updateBottomEdge(int mCurMotionY, int headerHeight, int scrollY) {
        if (pageSlop <= 0) {
            nearBottom = false;
        }
        nearBottom = mCurMotionY + scrollY <= headerHeight + pageSlop;
    }

    /**
     * 取消动画
     */
    private void cancelAnimations() {
        if (loadingView != null) {
            loadingView.clearAnimation();
        }
        if (rotateAnimator != null) {
            rotateAnimator.end();
        }
    }

    /**
     * 隐藏头部
     */
    private void hideHeader() {
        if (pullLayout != null && headerLayout != null) {
            headerLayout.setVisibility(View.GONE);
            pullLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 下拉头部
     */
    private void pullHeader(int dlta) {
        if (ProtocolInterpreter.getDefault().create(HomePageProtocol.class).isOnRefresh()) {
            return;
        }
        if (pullLayout == null) {
            return;
        }
        pullLayout.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.GONE);
        int heightTmp = (pullLayout.getHeight() + dlta);
        // 高度过渡渐变 透明度过渡变换
        float alpha = (float) (heightTmp) / pullThreshold;
        pullHintView.setAlpha(alpha > 1 ? 1 : alpha);

        float aFloat = (float) (pullLayout.getHeight() - fadeOffset)
                / fadeOffset;
        loadingView.setAlpha(aFloat > 1 ? 1 : aFloat);
        float process = (float) (pullLayout.getHeight() - fadeOffset)
                / refreshHeight;
        loadingView.setProcess(process > 1 ? 1 : process);
        // 旋转过渡
        if (pullLayout.getHeight() > refreshHeight) {
            loadingView
                    .setRotateProgress(pullLayout.getHeight()
                            / (float) (pullThreshold + pullOffset));
        }
        RelativeLayout.LayoutParams pullLayoutParams = (RelativeLayout.LayoutParams) pullLayout
                .getLayoutParams();
        pullLayoutParams.height = heightTmp;
        pullLayout.setLayoutParams(pullLayoutParams);
    }

    /**
     * Ignores both arguments and returns the Scroller's current velocity, or 0 when there is no
     * Scroller.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private int getScrollVelocity(int y, int duration) {
        return scroller == null ? 0 : (int) scroller.getCurrVelocity();
    }

    /**
     * 头部拉伸恢复
     */
    private void animateStretchBack() {
        try {
            if (originalHeight == 0) {
                return;
            }
            if (!canStretch()) {
                return;
            }
            heightAnimator = ValueAnimator
                    .ofInt(stretchView.getLayoutParams().height, originalHeight);
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    try {
                        int height = (Integer) animator.getAnimatedValue();
                        setRequestLayout(height);
                        if (height == originalHeight) {
                            heightAnimator.removeUpdateListener(this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            heightAnimator.setDuration(300);
            heightAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isNotAtBottom() {
        return !isAtBottom();
    }

    /**
     * A non-short-circuit & of both conditions; true while scrolling is enabled and the offset is
     * not 0, which blocks header reset and stretching.
     */
    public boolean isPartiallyScrolled() {
        return scrollEnabled & currentY != 0;
    }

    public boolean isAtBottom() {
        return currentY == maxScrollY;
    }

    /**
     * Asks ancestors not to intercept, and also gates this layout's own move handling.
     */
    public void setDisallowIntercept(boolean disable) {
        super.requestDisallowInterceptTouchEvent(disable);
        disallowIntercept = disable;
    }

    /**
     * Goes through the clamped scrollTo, so currentY returns to 0 and the scroll listener is
     * notified.
     */
    public void reset() {
        scrollTo(0, 0);
        scrollEnabled = true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int curY = scroller.getCurrY();
            if (scrollDirection == ScrollDirection.UP) {
                if (isAtBottom()) {
                    // Example: final y 800, current y 600 and 100 ms left hand 200 px and 100 ms
                    // to the helper.
                    int dy = scroller.getFinalY() - curY;
                    int duration = subtract(scroller.getDuration(),
                            scroller.timePassed());
                    helper.fling2(getScrollVelocity(dy, duration), dy,
                            duration);
                    scroller.forceFinished(true);
                    return;
                } else {
                    scrollTo(0, curY);
                }
            } else {
                if (helper.isAtTop() || nearBottom) {
                    if (scrollEnabled) {
                        int dy = curY - lastScrollY;
                        scrollTo(0, getScrollY() + dy);
                        if (currentY <= minScrollY) {
                            scroller.forceFinished(true);
                            return;
                        }
                    }
                }
                // Requests another frame even when nothing scrolled, so the Scroller keeps being
                // polled.
                invalidate();
            }
            lastScrollY = curY;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // Captures stretchView's height once, the first time it is nonzero.
            originalHeight = originalHeight == 0 ? stretchView == null ? 0 : stretchView.getHeight() : originalHeight;
            // A new touch during the stretch-back animation freezes the stretch view at the
            // animator's current value, unless the layout is scrolled part-way.
            if (heightAnimator != null && heightAnimator.isRunning() && canStretch()) {
                if (!isPartiallyScrolled()) {
                    heightAnimator.cancel();
                    setRequestLayout((Integer) heightAnimator.getAnimatedValue());
                }
            }
            float x = event.getX();
            float y = event.getY();
            // Distances are measured from the point of the last ACTION_DOWN.
            deltaX = (int) Math.abs(x - downX);
            deltaY = (int) Math.abs(y - downY);
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    disallowIntercept = false;
                    directionUndecided = true;
                    isVerticalDrag = true;
                    downX = x;
                    downY = y;
                    lastY = y;
                    int curMotionY = (int) y;
                    // The edge flags are computed only at touch down, from the down y plus the
                    // current scroll offset.
                    updateTopEdge(curMotionY, headerHeight, getScrollY());
                    updateBottomEdge(curMotionY, headerHeight, getScrollY());
                    resetVelocityTracker();
                    velocityTracker.addMovement(event);
                    scroller.forceFinished(true);
                    resetHeader();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!disallowIntercept) {
                        ensureVelocityTracker();
                        velocityTracker.addMovement(event);
                        // Positive when the finger moves up, which scrolls the content up toward
                        // maxScrollY.
                        float moveDistance = lastY - y;
                        if (directionUndecided) {
                            // The first move past touchSlop fixes the direction for the rest of
                            // the gesture.
                            if (deltaX > touchSlop && deltaX > deltaY) {
                                directionUndecided = false;
                                isVerticalDrag = false;
                            } else if (deltaY > touchSlop
                                    && deltaY > deltaX) {
                                directionUndecided = false;
                                isVerticalDrag = true;
                            }
                        }
                        stretchHeader(event, y);
                        updateScrollState();
                        // A horizontal drag always lets the ViewPager swipe, overriding
                        // updateScrollState.
                        if (!isVerticalDrag) {
                            viewPager.setScrollble(true);
                        }
                        if (scrollEnabled) {
                            if (isVerticalDrag) {
                                if (deltaY > touchSlop && deltaY > deltaX) {
                                    // With the header collapsed, the inner content scrolled and
                                    // the touch not near the header, the move is left to the
                                    // content; otherwise this layout scrolls and the ViewPager is
                                    // asked not to intercept.
                                    if (isAtBottom() && !helper.isAtTop()
                                            && !nearBottom) {
                                    } else {
                                        if (viewPager != null) {
                                            viewPager.requestDisallowInterceptTouchEvent(true);
                                        }
                                        // Adding 0.5 before the int cast rounds a positive
                                        // distance to the nearest pixel; scrollBy clamps the
                                        // result.
                                        scrollBy(0, (int) (moveDistance + 0.5));
                                    }
                                }
                            }
                        }
                        lastY = y;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    firstMove = true;
                    handleRelease();
                    boolean skipCancel = false;
                    if (isVerticalDrag && deltaY > deltaX
                            && deltaY > touchSlop) {
                        velocityTracker.computeCurrentVelocity(1000,
                                maxFlingVelocity);
                        // Negated so an upward finger fling gives a positive velocity, matching a
                        // growing scroll y.
                        float velocityY = -velocityTracker.getYVelocity();
                        if (Math.abs(velocityY) > minFlingVelocity) {
                            int initialVelocity = (int) velocityY;
                            scrollDirection = velocityY > 0 ? ScrollDirection.UP
                                    : ScrollDirection.DOWN;
                            // No fling when flinging up with the header already collapsed, or down
                            // from offset 0; these cases also skip the cancel below.
                            if ((scrollDirection == ScrollDirection.UP && isAtBottom())
                                    || (!isAtBottom() && getScrollY() == 0 && scrollDirection == ScrollDirection.DOWN)) {
                                // 这里是有可能出现在两个事件完了后用户仍然fling动作，或者已经到了最顶部却仍然fling
                                skipCancel = true;
                            } else {
                                // The y limits are unbounded; clamping is left to scrollTo and the
                                // checks in computeScroll.
                                scroller.fling(0, getScrollY(), 0,
                                        initialVelocity, 0, 0, -Integer.MAX_VALUE,
                                        Integer.MAX_VALUE);
                                // Primes the Scroller and starts lastScrollY at the current
                                // offset, so the first frame's delta is measured from here.
                                scroller.computeScrollOffset();
                                lastScrollY = getScrollY();
                                invalidate();
                            }
                        }

                        // After a vertical drag that began inside the header or ended with the
                        // header not collapsed, children receive ACTION_CANCEL instead of
                        // ACTION_UP, so a press does not become a click; the event's action is
                        // restored afterwards.
                        if (!skipCancel && (atTopEdge || !isAtBottom())) {
                            int oldAction = event.getAction();
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            boolean result = super.dispatchTouchEvent(event);
                            event.setAction(oldAction);
                            return result;
                        }
                    }
                    // Reset to 0 between gestures.
                    lastY = 0;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dispatchTouchEvent(event);
        return true;
    }

    // 获取当前Y
    public int getCurY() {
        return currentY;
    }

    // 获取状态的helper类
    public ScrollableHelper getHelper() {
        return helper;
    }

    @Override
    protected void onFinishInflate() {
        if (headerView != null && !headerView.isClickable()) {
            headerView.setClickable(true);// 默认设置可点击
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt != null && childAt instanceof ViewPager) {
                viewPager = (PersonalViewPager) childAt;
            }
        }

        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        headerView = getChildAt(0);
        measureChildWithMargins(headerView, widthMeasureSpec, 0, 0, 0);
        maxScrollY = headerView.getMeasuredHeight()
                - context.getResources().getDimensionPixelSize(R.dimen.personal_titlebar_height)
                - statusBarHeight;
        if (context != null) {
            String className = context.getClass().getName();
            if (className.contains("MotherEarlyListActivity")) {
                maxScrollY -= DisplayUtils.dpToPx(AppContextHolder.getContext(), 13.0F);
            }
        }
        headerHeight = headerView.getMeasuredHeight();
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(
                        MeasureSpec.getSize(heightMeasureSpec)
                                + maxScrollY, MeasureSpec.EXACTLY));
    }

    @Override
    public void scrollBy(int x, int y) {
        // Clamps the target, the current offset plus y, into [minScrollY, maxScrollY] and passes
        // on only the remaining delta: at 380 with a maximum of 390, scrollBy(0, 50) moves 10.
        int distance = y + getScrollY();
        y = distance < maxScrollY ? distance <= minScrollY ? minScrollY
                : distance : maxScrollY;
        y -= getScrollY();
        super.scrollBy(x, y);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y >= maxScrollY) {
            y = maxScrollY;
        } else if (y <= minScrollY) {
            y = minScrollY;
        }
        currentY = y;
        if (scrollListener != null) {
            scrollListener.onScrolled(y, maxScrollY);
        }
        super.scrollTo(x, y);
    }

    /**
     * Receives each clamped offset together with maxScrollY.
     */
    public interface OnScrollListener {
        void onScrolled(int currentY, int maxY);
    }

    public void setCouldScrollable(boolean couldScrollable) {
        this.couldScrollable = couldScrollable;
    }

    // 设置外部依赖监听
    public void setOnRefreshListener(ParallaxListview.OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

}
