package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velmefen.seeyou.ui.view.pulllayout.CircleRefreshView;
import com.velmefen.seeyou.ui.view.pulllayout.PullRefreshable;
import com.quavolix.circle.R;
import com.quavolix.news.ui.news_home.constant.DataSaverPrefs;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.pulltoview.PullToRefreshAnimationBase;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import org.jetbrains.annotations.Nullable;

import app.rotate.PullRefreshHeader;
import app.rotate.RotateCallback;

/**
 * 可吸顶滚动并支持下拉刷新的布局
 */
public class ScrollableLayout extends LinearLayout implements PullRefreshHeader {

    private static final int SWIPE_THRESHOLD = 300; // 左侧返回需要横向滑动的距离
    private static final int EDGE_ZONE = 50; // 开始接收滑动的左侧范围

    private PullToRefreshAnimationBase pullRefreshView; // 拖动布局控件
    private int headViewHeight; // 头部的高度
    private PullRefreshable refreshView; // 自定义头部布局
    private int touchSlop; // 滑动的最小距离
    private int minFlingVelocity; // 响应滑动的最小速度
    private int maxFlingVelocity; // 响应滑动的最大速度
    /**
     * Read through isPullEnabled(); when false, updateAdImage hides the advert image and the
     * ACTION_UP branch that releases a sticked header is skipped.
     */
    boolean isPullEnabled;
    public final String TAG = "ScrollableLayout";
    private int currentY; // 当前 Y 坐标
    private ScrollDirection scrollDirection; // 滑动方向
    private OnScrollListener onScrollListener;
    private OnStickedListener onStickedListener;
    private OnRefreshStatusListener onRefreshStatusListener; // 刷新状态鉴定接口
    private Scroller scroller;
    private VelocityTracker velocityTracker; // 定义检测速率Tracker
    private float lastTouchY;
    private float lastTouchX;
    private float downTouchX; // 按下时的 X 坐标
    private float downTouchY; // 按下时的 Y 坐标
    /**
     * Scroller Y seen on the previous computeScroll frame; downward flings apply y minus this
     * value as a relative step instead of jumping to the scroller's absolute Y.
     */
    private int lastScrollY;
    private ScrollableHelper helper;
    /**
     * True when the ACTION_DOWN point, shifted by the current scroll, lies on the header; it lets
     * a release send CANCEL to the children instead of UP.
     */
    private boolean isAtTop;
    /**
     * Set on ACTION_DOWN like isAtTop but with bottomOffset added to the header height; while
     * bottomOffset is 0 both flags get the same value.
     */
    private boolean isAtBottom;
    private int bottomOffset;
    /**
     * minScrollY is not assigned in this class, so it stays 0; maxScrollY is set to the first
     * child's measured height in onMeasure, so scrolling is clamped to [0, header height].
     */
    private int minScrollY, maxScrollY; // 可滚动的 Y 坐标最小最大值
    private int absDx, absDy; // 横向/纵向滑动距离
    /**
     * isDirectionPending stays true from ACTION_DOWN until a vertical lock; isFirstMove is true
     * while the gesture counts as vertical; isFlingPending is true from release until the next
     * touch and permits the snap; the pull flags track a drag handed to refreshView.
     */
    private boolean isDirectionPending, isFlingPending, isFirstMove, isDisallowIntercept, isPullDragging, isPullDragFinished;
    private NewsHomeViewPager viewPager;
    private OnScrollReleaseListener onScrollReleaseListener;
    /**
     * Set while a snap started by autoScrollToStick runs, so computeScroll keeps scrolling the
     * layout instead of passing the fling to the helper.
     */
    private boolean isFlingActive;
    private View firstChild;
    /**
     * Bounds supplied by onScrollOffset; in scale mode the head grows up to headerMinHeight and is
     * restored to headerMaxHeight.
     */
    private int headerMinHeight, headerMaxHeight;
    /**
     * Together with headerMinHeight > 0 this selects scale mode, where a pull resizes only the
     * head view and no refresh is started on release.
     */
    private boolean onlyHandleScale;
    /**
     * True between an ACTION_DOWN that was forwarded to pullRefreshView and the matching UP or
     * CANCEL, so the drag flag on that view is cleared once.
     */
    private boolean isTouchingScrollable;
    /**
     * Height the head view is animated back to after a pull; latched from the head view's height
     * at the first touch, or headerMaxHeight in scale mode.
     */
    private int originHeadViewHeight;
    private int minHeadHeight;
    private OnScrollBackListener onScrollBackListener;
    private int smallOffset; // 小球显现的偏移量
    private int screenWidth;
    private TextView loadingText;
    private TextView loadingFinishText;
    private View loadingBall;
    private ImageView loadingBg;
    String adImageUrl;
    int adImageHeight;
    /**
     * False while the layout is stuck or a snap has run; then moves and downward flings no longer
     * scroll the layout itself.
     */
    private boolean isScrollable = true;
    /**
     * Swipe setting for the ViewPager while stuck, and the value used when a snap completes.
     */
    private boolean viewPagerScrollable = true;
    /**
     * While not stuck, true disables ViewPager swiping and false enables it.
     */
    private boolean noStickedPagerScrollable = true;
    /**
     * Pixel distance below the header height from which a released scroll snaps to the sticky
     * position; init replaces the field default with 40dp.
     */
    private int autoScrollStickHeight = 50;
    private float lastDeltaX, lastDeltaY;
    /**
     * Guard set during autoScrollToStick so a call made while one is running does not start a
     * second snap.
     */
    boolean isStickyDispatching;
    private final float maxHeadScale = 1.3F;

    private ViewGroup headContainer;
    private ViewGroup contentView;
    private View headView;

    /**
     * Home display style read once at construction; the value 3 makes the head adjustable only
     * while the layout is not stuck.
     */
    private int helperMode;

    public ScrollableLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化相关参数
     */
    private void init(Context context) {
        // Reads touch slop and fling velocity limits from ViewConfiguration and converts the dp
        // sizes for the loading header into pixels for this display.
        this.context = context;
        helper = new ScrollableHelper();
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        helperMode = DataSaverPrefs.getInstance(context).getHomeShowStyle();
        // 0dp, so the collapsed loading container has zero height and the fade steps that divide
        // by the loading heights start from 0.
        minHeadHeight = DeviceUtils2.dpToPx(context, 0);
        refreshTriggerHeight = DeviceUtils2.dpToPx(context, 40);
        loadingHeight = DeviceUtils2.dpToPx(context, 30);
        screenWidth = DeviceUtils2.getDisplayWidth(context);
        bounceOffset = DeviceUtils2.dpToPx(context, 20);
        smallOffset = DeviceUtils2.dpToPx(context, 5);
        stickOffset = DeviceUtils2.dpToPx(context, 49);
        // Replaces the field default of 50 px, so snapping begins 40dp before the header is fully
        // scrolled away.
        autoScrollStickHeight = DeviceUtils2.dpToPx(context, 40);
    }

    private Context context;
    /**
     * Container height at or above which a release starts a refresh and animateHeadTo settles at
     * loadingHeight instead of collapsing; 40dp, e.g. 120 px at density 3.
     */
    private int refreshTriggerHeight;
    /**
     * Height the loading container rests at during a refresh, and the slide distance used to hide
     * the finish bar; 30dp.
     */
    private int loadingHeight;
    /**
     * Extra pull beyond the trigger used as the divisor for the ball scale, and the starting width
     * of the finish bar; 20dp.
     */
    private int bounceOffset;
    private int stickOffset;

    /**
     * Consumes every event and returns true, except on the paths that return early; when an
     * exception is caught the event still reaches super.dispatchTouchEvent so the children keep
     * receiving it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // The restore height is refreshed on every event in scale mode, but only latched once
            // otherwise.
            if (isHeadScaleMode()) {
                originHeadViewHeight = headerMaxHeight;
            } else {
                originHeadViewHeight = originHeadViewHeight == 0
                        ? getOrigineHeadViewHeight()
                        : originHeadViewHeight;
            }
            // The cast holds because headHeightAnimator is always built with ValueAnimator.ofInt
            // in animateHeadHeight.
            if (headHeightAnimator != null && headHeightAnimator.isRunning() && isHeadAdjustable() && !isScrollLocked()) { // 头部高度动画进行中时被拉动，停止动画并保持当前高度
                headHeightAnimator.cancel();
                setRequestLayout((Integer) headHeightAnimator.getAnimatedValue());
            }
            float curX = ev.getX();
            float curY = ev.getY();
            // Distances are measured from the last ACTION_DOWN point; on ACTION_DOWN itself they
            // still use the previous gesture's point and are not read.
            absDx = (int) Math.abs(curX - downTouchX);
            absDy = (int) Math.abs(curY - downTouchY);
            Logger2.verbose(TAG, "touch action " + ev.getAction());
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: // 开始控制
                    isFlingPending = false;
                    isFlingActive = false;
                    isDisallowIntercept = false;
                    isPullDragging = false;
                    isPullDragFinished = false;
                    // Every gesture starts out counted as vertical, with the axis still open until
                    // the vertical slop is crossed.
                    isDirectionPending = true;
                    isFirstMove = true;
                    downTouchX = curX;
                    downTouchY = curY;
                    lastTouchY = curY;
                    // Also refreshes the advert image state, so the header matches the sticked
                    // state before any pull starts.
                    resetHeadPadding();
                    // Computed in layout coordinates: with y 200, scrollY 300 and a 600 px header,
                    // 500 <= 600 marks the touch as on the header.
                    updateNotAtTop((int) curY, headViewHeight, getScrollY());
                    updateNotAtBottom((int) curY, headViewHeight, getScrollY());
                    resetVelocityTracker();
                    velocityTracker.addMovement(ev);
                    scroller.forceFinished(true);
                    // Without a PullRefreshable, the built-in loading header is prepared for a new
                    // pull.
                    if (refreshView == null) {
                        updateHeadOnRelease();
                    }
                    break;
                case MotionEvent.ACTION_MOVE: // 手指滑动
                    Logger2.error("pressBack", "pressBack MotionEvent.ACTION_MOVE");
                    // Sticked state before this move; used below to detect the move that first
                    // reaches the sticky position.
                    boolean canTopScroll = isReadyToRefresh();
                    isFlingPending = false;
                    isFlingActive = false;
                    // While a refresh runs, startRefreshing has set this flag, so moves go
                    // straight to the children and the layout does not scroll or stretch.
                    if (isDisallowIntercept) {
                        super.dispatchTouchEvent(ev);
                        return true;
                    }
                    ensureVelocityTracker();
                    velocityTracker.addMovement(ev);
                    // Positive when the finger moves up, which scrolls the layout toward the
                    // sticky position.
                    float diffY = lastTouchY - curY;
                    // Horizontal movement past the slop turns vertical handling off but keeps the
                    // axis open, so a later larger vertical distance can still lock the gesture as
                    // vertical.
                    if (isDirectionPending) {
                        if (absDx > touchSlop && absDx > absDy) {
                            isFirstMove = false;
                        } else if (absDy > touchSlop && absDy > absDx) {
                            isDirectionPending = false;
                            isFirstMove = true;
                        }
                    }
                    // Recomputed on each move, so crossing into or out of the sticked state
                    // switches the layout's own scrolling and the pager swipe at once.
                    updateViewPagerScrollable();
                    if (isFirstMove) {
                        // The head handlers are entered when stuck or when no PullRefreshable is
                        // set; handleHeadPullMove itself returns at once while stuck.
                        if (isReadyToRefresh() || refreshView == null) { // 需要更新头部控件
                            if (isHeadScaleMode()) {
                                handleFixedHeightPull(ev, curY);
                            } else {
                                handleHeadPullMove(ev, curY);
                            }
                        } else if (!isReadyToRefresh()) { // 需要检查下拉刷新
                            // The pull is handed to the PullRefreshable only at scroll 0 with the
                            // finger moving down.
                            if (getCurY() <= 0 && diffY < 0) {
                                isPullDragging = true;
                                if (!refreshView.isRefreshing()) {
                                    // Adds this view's translation so the refresh view gets a Y in
                                    // the same frame as the down point.
                                    float checkY = ev.getY() + this.getTranslationY();
                                    refreshView.onPullMove(checkY, downTouchY);
                                }
                                // After more than 50 px of vertical travel the children receive
                                // CANCEL and drop the gesture; the same happens on every later
                                // move of this gesture.
                                if (absDy > 50) {
                                    isPullDragFinished = true;
                                    ev.setAction(MotionEvent.ACTION_CANCEL);
                                    return super.dispatchTouchEvent(ev);
                                }
                            }
                        }
                        // Scrolling needs the vertical lock and is blocked while stuck unless the
                        // helper reports its content at the top or the touch began within the
                        // bottom band.
                        if (isScrollable && isFirstMove && absDy > touchSlop && absDy > absDx) {
                            // 需要滚动 ScrollableLayout
                            if (!isReadyToRefresh() || helper.isAtTop() || isAtBottom) {
                                // Only scrolls while the loading container is collapsed or a
                                // refresh is running, so a visible pull header is not moved by the
                                // layout.
                                if (isOnRefresh() || headContainer == null || headContainer.getHeight() == 0) {
                                    if (isPullRefreshIdle()) {
                                        // Adding 0.5 before the int cast rounds a positive step of
                                        // 3.6 up to 4, while a negative step of -3.6 becomes -3.
                                        scrollBy(0, (int) (diffY + 0.5));
                                    }
                                }
                            }
                        }
                        lastTouchY = curY;
                        // In scale mode, the move that first reaches the sticky position snaps the
                        // head view to headerMaxHeight.
                        if (isHeadScaleMode() && isReadyToRefresh()) {
                            if (!canTopScroll) { // 刚准备好执行到头部下方
                                setRequestLayout(headerMaxHeight);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Notified on both UP and CANCEL, before any branch below can return.
                    if (onScrollReleaseListener != null) {
                        onScrollReleaseListener.onScrollRelease();
                    }
                    // Allows autoScrollToStick, now or when the fling ends in computeScroll, to
                    // start a snap.
                    isFlingPending = true;
                    isFlingActive = false;
                    // A drag handed to the PullRefreshable either begins a refresh when the view
                    // reports it is ready, or retracts it.
                    if (!isReadyToRefresh() && isPullDragging) {
                        if (refreshView != null) {
                            if (refreshView.isReadyToRefresh()) {
                                refreshView.beginRefresh();
                                if (refreshView.isDisableOnRefresh()) {
                                    setEnabled(false);
                                }
                                startRefreshing();
                            } else {
                                refreshView.cancelPull();
                            }
                        }
                        isPullDragging = false;
                        // When the children were already cancelled during the drag, the UP is
                        // consumed here and not passed on.
                        if (isPullDragFinished) {
                            isPullDragFinished = false;
                            return true;
                        }
                    }
                    // The height check passes for any non-negative container height, so a release
                    // while stuck with pull enabled restores the head and container and consumes
                    // the event.
                    if (isPullEnabled() && isReadyToRefresh()) {
                        int animateTL = 0;
                        int listTop = headContainer.getHeight();
                        if (listTop >= animateTL) {
                            if (onRefreshListener != null) {
                                onRefreshListener.onRelease(listTop);
                            }
                            if (onRefreshListenerHelper != null) {
                                onRefreshListenerHelper.onRelease(listTop);
                            }
                            animateHeadHeight();
                            // clearLoadingLayout true means a container that settles from at or
                            // above the trigger height is reset at once instead of spinning the
                            // ball.
                            animateHeadTo(false, true);
                            lastTouchY = 0;
                            return true;
                        }
                    }
                    // Restores the head and container and may start a refresh; every remaining
                    // release path runs this first.
                    handleTouchRelease();
                    Logger2.error("pressBack", "pressBack ACTION_UP");
                    boolean expectedStick = false;
                    // Uses the scroll position at release: with a 600 px header and a 120 px stick
                    // height, releasing at 500 starts a snap to 600.
                    expectedStick = autoScrollToStick(currentY);
                    // Fling handling applies only to gestures locked as vertical beyond the slop.
                    if (isFirstMove && absDy > absDx && absDy > touchSlop) {
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        boolean cancelDirect = false;
                        // Velocity is measured in pixels per second, capped at maxFlingVelocity,
                        // and negated so a positive value means the finger moved up.
                        float velocityY = -velocityTracker.getYVelocity();
                        if (Math.abs(velocityY) > minFlingVelocity) {
                            scrollDirection = velocityY > 0 ? ScrollDirection.UP : ScrollDirection.DOWN;
                            // An upward fling while stuck is left to the inner content, and a
                            // downward fling at scroll 0 while not stuck has nothing left to
                            // reveal, so neither moves the layout.
                            if ((scrollDirection == ScrollDirection.UP && isReadyToRefresh()) ||
                                    (!isReadyToRefresh() && getScrollY() == 0 && scrollDirection == ScrollDirection.DOWN)) {
                                cancelDirect = true;
                            } else {
                                if (!expectedStick) {
                                    // The Y limits are left open because scrollTo clamps each
                                    // frame to [minScrollY, maxScrollY].
                                    scroller.fling(0, getScrollY(), 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                                    lastScrollY = getScrollY();
                                    invalidate();
                                }
                            }
                        }
                        // After a vertical gesture that began on the header or ran while not
                        // stuck, the children get CANCEL instead of UP so no click fires; the
                        // original action is restored before returning.
                        if (!cancelDirect && (isAtTop || !isReadyToRefresh())) {
                            int bak = ev.getAction();
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            boolean flag = super.dispatchTouchEvent(ev);
                            ev.setAction(bak);
                            return flag;
                        }
                    }
                    // Reached on UP only when no earlier branch returned, which includes every
                    // horizontal gesture.
                    handleSwipeBack(ev);
                    lastTouchY = 0;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * Runs on every release that reaches the normal path: the head view animates back to its
     * stored height and the loading container either collapses or settles at loading height.
     */
    private void handleTouchRelease() {
        animateHeadHeight();
        this.animateHeadClose(false);
        if (isOnRefresh() || isHeadScaleMode()) {
            return;
        }
        // A container pulled to the trigger height, e.g. 120 px at density 3, starts the refresh;
        // scale mode and a running refresh return before this check.
        if (headContainer != null && headContainer.getHeight() >= refreshTriggerHeight && headContainer.getHeight() != 0) {
            startRefreshing();
        }
    }

    /**
     * True only when the touch began on the header, the layout is not stuck and it sits at scroll
     * 0.
     */
    private boolean canInterceptPull(MotionEvent ev) {
        return isAtContentTop() && !isReadyToRefresh() && (currentY == 0);
    }

    /* 只缩放头部时的滑动处理 */
    private void handleFixedHeightPull(MotionEvent ev, float curY) {
        // The finger delta is damped twice: 10 px becomes 5 then 2, 2 px becomes 1, and 1 px
        // becomes 0.
        int speed = (int) Math.abs(lastTouchY - curY);
        speed = (speed > 2) ? (speed / 2) : speed;
        speed = speed / 2;
        // Pulling down grows the head view by the damped step until it reaches headerMinHeight;
        // pushing up shrinks it toward the stored height, never below 0.
        if (lastTouchY < ev.getY() && helper.isAtTop()) {// 下拉
            if (isHeadAdjustable() && headView.getHeight() < headerMinHeight) {
                setRequestLayout(headView.getHeight() + speed);
            }
        } else if (lastTouchY > ev.getY() && helper.isAtTop() && isHeadAdjustable() && headView.getHeight() > originHeadViewHeight) {// 上推
            setRequestLayout(Math.max(headView.getHeight() - speed, 0));
        }
    }

    /* 处理顶部位置的滑动情况 */
    private void handleHeadPullMove(MotionEvent ev, float curY) {
        // Only runs at scroll 0 with no refresh running, and needs bindViews to have supplied the
        // container and head view.
        if (isOnRefresh() || isScrollLocked() || isReadyToRefresh()) {
            return;
        }
        if (headContainer == null) {
            return;
        }
        if (headView == null) {
            return;
        }
        if (lastTouchY < ev.getY() && helper.isAtTop() && isAtContentTop()) {
            cancelHeadAnimation();
            // Past the trigger height the hint switches to the release text.
            if (headContainer.getHeight() >= refreshTriggerHeight) {
                String text = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ScrollableLayout_string_2);
                loadingText.setText(text);
            }
            // A finger move of 9 px becomes 4 px of growth; moves of 2 px or less are applied
            // unhalved.
            int diff = (int) Math.abs(lastTouchY - curY);
            diff = diff > 2 ? (diff / 2) : diff;
            // The head view stops growing at 1.3 times its stored height, while the loading
            // container keeps growing.
            if (isHeadAdjustable() && headView.getHeight() < originHeadViewHeight * 1.3F) {
                setRequestLayout(headView.getHeight() + diff);
            }
            pullHeadDown(diff);
        } else if (lastTouchY > ev.getY() && helper.isAtTop() && isAtContentTop()) {
            // Below the trigger height the hint goes back to the pull text.
            if (headContainer.getHeight() < refreshTriggerHeight) {
                loadingText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ScrollableLayout_string_1));
            }
            int diff = (int) Math.abs(lastTouchY - curY);
            diff = diff > 2 ? (diff / 2) : diff;
            if (isHeadAdjustable() && headView.getHeight() > originHeadViewHeight) {
                // Resets the reference point early so this move is not counted twice; the end of
                // ACTION_MOVE sets it again.
                lastTouchY = ev.getY();
                setRequestLayout(headView.getHeight() - diff);
            }
            // The container is only pushed up while above its collapsed height.
            if (headContainer.getHeight() > minHeadHeight) {
                pushHeadUp(diff);
            }
        }
    }

    /* 处理侧滑事件返回上一页事件 */
    private void handleSwipeBack(MotionEvent ev) {
        // Fires onScrollBack for a horizontal gesture that began within 50 px of the left edge
        // while stuck and moved more than 300 px right, e.g. down at x 30 and up at x 360.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                int curX = (int) ev.getX();
                int curY = (int) ev.getY();
                float diffX = Math.abs(curX - downTouchX);
                float diffY = Math.abs(curY - downTouchY);
                if (!isFirstMove && diffX > touchSlop && diffX > diffY) {
                    if (downTouchX < EDGE_ZONE && isReadyToRefresh()) {
                        if (curX - downTouchX > SWIPE_THRESHOLD) {
                            if (onScrollBackListener != null) {
                                onScrollBackListener.onScrollBack();
                            }
                        }
                    }
                }
                break;
        }
    }

    private void startRefreshing() {
        // Marks the gesture as owned by the children and blocks parent interception until
        // resetLoadingViews or the no-network branch clears it.
        setDisallowIntercept(true);
        setOnRefresh(true);
        Logger2.error(TAG, "setOnRefresh ture animationUp");
        notifyRefreshListeners();
        if (loadingText != null) {
            String text = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ScrollableLayout_string_3);
            loadingText.setText(text);
        }
    }

    private boolean autoScrollToStick(int endY) {
        // Both branches end with the same threshold, header height minus autoScrollStickHeight,
        // whatever the tools view's visibility.
        int stickToParentThresHold = headViewHeight;
        if (this.toolsView != null && this.toolsView.getVisibility() == VISIBLE) {
            stickToParentThresHold = (this.headViewHeight - this.toolsView.getMeasuredHeight()) / 2;
            stickToParentThresHold = headViewHeight;
            stickToParentThresHold -= autoScrollStickHeight;
        } else {
            stickToParentThresHold = headViewHeight / 2;
            stickToParentThresHold = headViewHeight;
            stickToParentThresHold -= autoScrollStickHeight;
        }
        // Snaps only while not stuck, at or past the threshold, and after a release has set
        // isFlingPending; otherwise returns false and leaves the caller to fling.
        if (!isReadyToRefresh() && endY >= stickToParentThresHold && !isStickyDispatching) { // 自动滚动到吸顶位置
            isStickyDispatching = true;
            // Remaining distance to the sticky position: from 500 with a 600 px header the
            // scroller moves 100 px over 200 ms.
            int middleY = headViewHeight - endY;
            if (isFlingPending) {
                isFlingPending = false;
                isFlingActive = true;
                scroller.abortAnimation();
                // X is ignored by computeScroll, which always scrolls to x 0.
                scroller.startScroll(scroller.getFinalX(), endY, scroller.getFinalX(), middleY, 200);
                postInvalidate();
                // Turns off the layout's own scrolling as soon as the snap starts, and sets pager
                // swiping from viewPagerScrollable.
                isScrollable = false;
                if (viewPagerScrollable) {
                    viewPager.setScrollble(true);
                } else {
                    viewPager.setScrollble(false);
                }
                isStickyDispatching = false;
                return true;
            }
        }
        isStickyDispatching = false;
        return false;
    }

    @Override
    public void computeScroll() {
        // Each frame scrolls the layout to the scroller's position; the direction recorded at
        // release chooses how.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            if (scrollDirection == ScrollDirection.UP) {
                // Once an upward fling reaches the sticky position, the remaining distance, time
                // and speed are handed to the helper so the inner content continues it, and the
                // layout's scroller stops.
                if (isReadyToRefresh() && !isFlingActive) {
                    int dy = scroller.getFinalY() - y;
                    int duration = subtract(scroller.getDuration(), scroller.timePassed());
                    int vy = getScrollerVelocity(dy, duration);
                    helper.fling2(vy, dy, duration);
                    scroller.forceFinished(true);
                    return;
                }
                scrollTo(0, y);
                postInvalidate();
            } else if (scrollDirection == ScrollDirection.DOWN) { // down
                // A downward fling only moves the layout when the touch began on the header or the
                // bottom band, and stops when it reaches the top.
                if (helper.isAtTop() || isAtBottom) {
                    if (isScrollable) {
                        int offset = y - lastScrollY;
                        scrollTo(0, getScrollY() + offset);
                        if (currentY <= minScrollY) {
                            scroller.forceFinished(true);
                            return;
                        }
                    }
                }
                postInvalidate();
            } else {
                // No direction is set for snaps and smoothScrollTo, so the scroller position is
                // applied directly.
                scrollTo(0, y);
                invalidate();
            }
            lastScrollY = y;
        } else {
            // When the scroller finishes, a fling that stopped past the threshold still gets its
            // snap.
            scrollDirection = null;
            if (isFlingPending) {
                autoScrollToStick(currentY);
            }
        }
    }

    private int subtract(int value1, int value2) {
        return value1 - value2;
    }

    /**
     * Returns the scroller's current velocity as an int, or 0 without a scroller.
     */
    private int getScrollerVelocity(int dy, int duration) {
        if (scroller == null) {
            return 0;
        }
        return (int) scroller.getCurrVelocity();
    }

    private int measureHeadHeight() {
        if (firstChild != null) {
            // Both specs have size 0 and the UNSPECIFIED mode, so the first child reports its
            // natural height whatever the parent offers.
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            firstChild.measure(widthMeasureSpec, heightMeasureSpec);
            int h = firstChild.getMeasuredHeight();
            Logger2.error("", "measure width=" + firstChild.getMeasuredWidth() + " height=" + h);
            return h;
        } else {
            return headViewHeight;
        }
    }

    @Override
    public void updateHeaderText(String result, boolean isSuccess) {
        // Stops the ball's rotation before showing the result; outside a refresh nothing else
        // changes.
        cancelHeadAnimation();
        loadingBall.setRotation(0);
        if (loadingBall instanceof RotateCallback) {
            ((RotateCallback) loadingBall).setIsRotate(false);
        }
        if (isOnRefresh()) {
            showRefreshResult(result, isSuccess);
        }
    }

    /* 刷新结束后展示结果 */
    private void showRefreshResult(final String result, final boolean isSuccess) {
        // Runs the ball's progress from 1 to 0 over 100 ms, then either collapses everything for
        // the no-network failure or shows the finish bar with the result text.
        final ValueAnimator processAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
        processAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float process = (Float) animation.getAnimatedValue();
                if (loadingBall instanceof RotateCallback) {
                    ((RotateCallback) loadingBall).setProcess(process);
                }
                // The listener detaches itself once progress reaches exactly 0.
                if (process == 0.0F) {
                    processAnimator.removeUpdateListener(this);
                }
            }
        });
        processAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                loadingBall.setAlpha(0.2F);
                loadingText.setVisibility(VISIBLE);
                // Only a failed refresh whose text equals the no-network string skips the finish
                // bar; it ends the refresh state at once.
                if (result.equals(DynamicLangController.getPluginString(R.string.not_network)) && !isSuccess) {
                    contentView.setVisibility(GONE);
                    ViewGroup.LayoutParams lp = headContainer.getLayoutParams();
                    lp.height = minHeadHeight;
                    headContainer.setLayoutParams(lp);
                    loadingText.setAlpha(0.0F);
                    loadingBall.setAlpha(0.0F);
                    setOnRefresh(false);
                    setDisallowIntercept(false);
                } else {
                    contentView.setVisibility(VISIBLE);
                    loadingFinishText.setText(result);
                    showLoadingFinish();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        processAnimator.setDuration(100);
        processAnimator.start();
    }

    /* 展示刷新完成的提示条 */
    private void showLoadingFinish() {
        // Hides the text and ball, then grows the finish bar from bounceOffset to the screen width
        // over 320 ms.
        loadingText.setAlpha(0.0F);
        loadingBall.setAlpha(0.0F);
        ViewGroup.LayoutParams bgLp = loadingBg.getLayoutParams();
        bgLp.width = bounceOffset;
        loadingBg.setLayoutParams(bgLp);
        ValueAnimator widthAnimator = ValueAnimator.ofInt(bounceOffset, screenWidth);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = loadingBg.getLayoutParams();
                lp.width = width;
                loadingBg.setLayoutParams(lp);
            }
        });
        widthAnimator.setDuration(320);
        widthAnimator.start();
        widthAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Collapses the loading container under the full-width bar, then hides the bar 500
                // ms later.
                ViewGroup.LayoutParams lp = headContainer.getLayoutParams();
                lp.height = minHeadHeight;
                headContainer.setLayoutParams(lp);
                loadingText.setAlpha(0.0F);
                loadingBall.setAlpha(0.0F);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingFinish();
                    }
                }, 500);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
    }

    /* 收起刷新完成的提示条 */
    private void hideLoadingFinish() {
        // Slides the content bar up by loadingHeight over 400 ms while fading it out in 280 ms,
        // then resets it.
        ValueAnimator marginAnimator = ValueAnimator.ofInt(0, loadingHeight);
        marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int margin = (Integer) animation.getAnimatedValue();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                // A negative top margin pulls the bar up behind the views above it; it goes from 0
                // to -loadingHeight.
                lp.topMargin = -margin;
                contentView.setLayoutParams(lp);
            }
        });
        marginAnimator.setDuration(400);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 1.0F, 0.0F);
        alphaAnimator.setDuration(280);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(marginAnimator, alphaAnimator);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the content bar and ends the refresh state once both animations finish.
                resetLoadingViews();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
    }

    @Override
    public boolean isPullEnabled() {
        return isPullEnabled;
    }

    @Override
    public void updateHeadViewHeight() {
        // Uses the first child's natural height, or keeps the current value before onMeasure has
        // set the first child.
        headViewHeight = measureHeadHeight();
    }

    @Override
    public boolean isAnimationRunning() {
        return headHeightAnimator != null && headHeightAnimator.isRunning();
    }

    @Override
    public void resetAnimation() {
        cancelHeadAnimation();
    }

    @Override
    public void setToolsView(ViewGroup toolsView) {
        this.toolsView = toolsView;
    }

    @Override
    public int getCurY() {
        return currentY;
    }

    @Override
    public int getHeadViewHeight() {
        return headViewHeight;
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public int getOrigineHeadViewHeight() {
        // Current height of the head view, or the stored height before bindViews.
        return headView != null ? headView.getHeight() : originHeadViewHeight;
    }

    public PullRefreshable getRefreshView() {
        return refreshView;
    }

    public void setRefreshView(@Nullable PullRefreshable refreshView) {
        // A replaced view is released and detached from this layout; setting the same instance
        // again keeps it.
        if (this.refreshView != null && this.refreshView != refreshView) {
            this.refreshView.release();
            this.refreshView.setParentLayout(null);
        }
        this.refreshView = refreshView;
    }

    @Override
    public boolean isOnRefresh() {
        // Without a status listener the layout never counts as refreshing.
        return onRefreshStatusListener != null && onRefreshStatusListener.isOnRefresh();
    }

    private boolean isHeadScaleMode() {
        // Scale mode needs both the flag and a positive headerMinHeight from onScrollOffset.
        return onlyHandleScale && headerMinHeight > 0;
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    protected void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        super.measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // Children other than the first get a height spec built from the parent's full height, and
        // ViewGroup children also ignore the height already used by the header, so the content
        // below fills a whole screen under the scrollable header.
        if (firstChild != null) {
            if (firstChild != child) {
                parentHeightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(parentHeightMeasureSpec), 0x40000000);
                if (child instanceof ViewGroup) {
                    heightUsed = 0;
                }
            }
        }
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public void scrollBy(int x, int y) {
        // Clamps the resulting position: from 500 with a 600 px limit, a step of 150 targets 650,
        // is clamped to 600 and scrolls by 100.
        int predictY = getScrollY() + y;
        if (predictY >= maxScrollY) {
            y = maxScrollY;
        } else {
            y = predictY <= minScrollY ? minScrollY : predictY;
        }
        super.scrollBy(x, y - getScrollY());
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll passes through here, so currentY always holds the clamped position and
        // listeners see each change.
        if (y >= maxScrollY) {
            y = maxScrollY;
        } else if (y <= minScrollY) {
            y = minScrollY;
        }
        this.currentY = y;
        if (onScrollListener != null) {
            onScrollListener.onScroll(y, headViewHeight);
        }
        // Reports the sticked state on every scroll, not only when it changes.
        notifyStickedListener();
        super.scrollTo(x, y);
    }

    /**
     * Overrides the 40dp default set in init; the value is in pixels.
     */
    public void setAutoScrollStickHi(int autoScrollStickHeight) {
        this.autoScrollStickHeight = autoScrollStickHeight;
    }

    /**
     * True keeps pager swiping off while the layout is not stuck.
     */
    public void setNoStickedViewPagerDisableScroll(boolean canScroll) {
        this.noStickedPagerScrollable = canScroll;
    }

    private void notifyStickedListener() {
        if (onStickedListener != null) {
            // Passes isReadyToRefresh, which is true when currentY equals the header height.
            onStickedListener.onStickChanged(isReadyToRefresh());
        }
    }

    @Override
    public void setOnlyHandleScaleAniamtor(boolean scaleAnimator) {
        this.onlyHandleScale = scaleAnimator;
    }

    @Override
    public void setScrollView(PullToRefreshAnimationBase scrollView) {
        this.pullRefreshView = scrollView;
    }

    @Override
    public void onScrollOffset(int minOffset, int maxOffset) {
        // headerMinHeight must be positive for scale mode to apply.
        this.headerMinHeight = minOffset;
        this.headerMaxHeight = maxOffset;
    }

    @Override
    public void setOnRefresh(boolean isOnRefresh) {
        if (onRefreshStatusListener != null) {
            onRefreshStatusListener.setOnRefresh(isOnRefresh);
        }
    }

    public void setDisallowIntercept(boolean isDisallow) {
        // Also sets the flag that makes ACTION_MOVE forward straight to the children.
        super.requestDisallowInterceptTouchEvent(isDisallow);
        isDisallowIntercept = isDisallow;
    }

    public void setOnRefreshStatusListener(OnRefreshStatusListener onRefreshStatusListener) {
        this.onRefreshStatusListener = onRefreshStatusListener;
    }

    public void setOnScrollBackListener(OnScrollBackListener onScrollBackListener) {
        this.onScrollBackListener = onScrollBackListener;
    }

    /**
     * 设置滚动位置变化的监听
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setOnScrollReleaseListener(OnScrollReleaseListener onScrollReleaseListener) {
        this.onScrollReleaseListener = onScrollReleaseListener;
    }

    public void setOnStickedListener(OnStickedListener onStickedListener) {
        this.onStickedListener = onStickedListener;
    }

    private ValueAnimator headHeightAnimator;
    private ValueAnimator containerAnimator;
    private ObjectAnimator rotateAnimator;
    private ValueAnimator pullAnimator;
    private ViewGroup toolsView;

    private void notifyRefreshListeners() {
        // Both listeners are notified, in this order, when present.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        if (onRefreshListenerHelper != null) {
            onRefreshListenerHelper.onRefresh(this);
        }
    }

    private void animateHeadHeight() {
        try {
            // Skips the animation before a restore height is known outside scale mode, or when the
            // head may not be resized; scale mode then snaps to headerMaxHeight directly.
            if ((originHeadViewHeight == 0 && !isHeadScaleMode()) || !isHeadAdjustable()) { // 不需要动高，或者某些情况在不可调整高度时禁止修改高度
                if (isHeadScaleMode()) {
                    setRequestLayout(headerMaxHeight);
                }
            } else {
                if (headView != null) {
                    // Layer type 2 is set for the animation and reset to 0 in onAnimationEnd.
                    headView.setLayerType(2, null);
                }
                // Animates from the head view's current layout height back to the stored height
                // over 300 ms.
                headHeightAnimator = ValueAnimator.ofInt(headView.getLayoutParams().height, originHeadViewHeight);
                headHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        try {
                            int value = (Integer) animation.getAnimatedValue();
                            setRequestLayout(value);
                            // Detaches the update listener once the target height is reached.
                            if (value == originHeadViewHeight) {
                                headHeightAnimator.removeUpdateListener(this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                headHeightAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (headView != null) {
                            headView.setLayerType(0, null);
                        }
                    }
                });
                headHeightAnimator.setDuration(300);
                headHeightAnimator.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void animateHeadClose(boolean ignore) {
        animateHeadTo(ignore, false);
    }

    /* 头部恢复动画 */
    private void animateHeadTo(final boolean ignore, final boolean clearLoadingLayout) {
        try {
            // Does nothing without a bound container, or during a refresh unless ignore is set.
            if (headContainer == null) return;
            if (isOnRefresh() && !ignore) {
                return;
            }
            // With ignore the start is one pixel higher, so a container at 119 px with a 120 px
            // trigger counts as reached.
            final int startHeight = headContainer.getHeight() + (ignore ? 1 : 0);
            // At or above the trigger the container settles at loadingHeight, e.g. 150 px goes to
            // 90 px; below it, it collapses to minHeadHeight.
            final int animateTL = startHeight >= refreshTriggerHeight ? loadingHeight : minHeadHeight;
            containerAnimator = ValueAnimator.ofInt(startHeight, animateTL);
            containerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        int listTop = (Integer) animation.getAnimatedValue();
                        headContainer.setVisibility(VISIBLE);
                        float scalar;
                        // Below the trigger the text and ball fade with height, e.g. 60 px of a
                        // 120 px trigger gives alpha 0.5, reaching 0 at the collapsed height.
                        if (startHeight < refreshTriggerHeight) {
                            scalar = (float) listTop / refreshTriggerHeight;
                            if (listTop <= minHeadHeight) {
                                scalar = 0;
                            }
                            loadingText.setAlpha(scalar > 1.0f ? 1.0f : scalar);
                            loadingBall.setAlpha(scalar > 1.0f ? 1.0f : scalar);
                        }
                        ViewGroup.LayoutParams lp = headContainer.getLayoutParams();
                        lp.height = listTop;
                        headContainer.setLayoutParams(lp);
                        if (ignore && listTop <= loadingHeight) {
                            String text = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ScrollableLayout_string_3);
                            loadingText.setText(text);
                        }
                        if (startHeight < refreshTriggerHeight) {
                            // Ball progress is the height above the offset divided by
                            // loadingHeight, capped at 1: 45 px over 90 px gives 0.5.
                            int off = startHeight >= (refreshTriggerHeight + bounceOffset) ? loadingHeight : minHeadHeight;
                            scalar = (float) (listTop - off) / loadingHeight;
                            if (loadingBall instanceof RotateCallback) {
                                ((RotateCallback) loadingBall).setProcess(scalar <= 1.0f ? scalar : 1f);
                            }
                        }
                        // From loadingHeight up, the ball scales with height over trigger plus
                        // bounce, e.g. 90 / 180 = 0.5.
                        if (listTop >= loadingHeight && loadingBall instanceof RotateCallback) {
                            ((RotateCallback) loadingBall).setScale((float) listTop / (refreshTriggerHeight + bounceOffset));
                        }
                        if (listTop == animateTL) {
                            containerAnimator.removeUpdateListener(this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            containerAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A container that started at or above the trigger stops the spin, then either
                    // resets for clearLoadingLayout or starts an endless one-second rotation.
                    if (startHeight >= refreshTriggerHeight) {
                        cancelHeadAnimation();
                        if (clearLoadingLayout) {
                            resetHeadAfterRefresh();
                        } else {
                            LinearInterpolator lin = new LinearInterpolator();
                            rotateAnimator = ObjectAnimator.ofFloat(loadingBall, "rotation", 359, 0);
                            rotateAnimator.setRepeatCount(-1);
                            rotateAnimator.setInterpolator(lin);
                            rotateAnimator.setDuration(1000);
                            rotateAnimator.start();
                            if (ignore) {
                                notifyRefreshListeners();
                            }
                        }
                    } else {
                        // A collapse with ignore ends the refresh state and releases the
                        // children's hold on touches.
                        if (ignore) {
                            setOnRefresh(false);
                            setDisallowIntercept(false);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            });
            containerAnimator.setDuration(200);
            containerAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 拉动头部往下滑 */
    private void pullHeadDown(int offset) {
        // Does nothing during a refresh; shows the loading container, hides the finish bar, and
        // grows the container by the damped offset.
        if (isOnRefresh()) {
            return;
        }
        if (headContainer == null) return;
        headContainer.setVisibility(VISIBLE);
        contentView.setVisibility(GONE);
        // Text alpha follows the new height over the trigger, so 60 px of a 120 px trigger gives
        // 0.5.
        int btopY = headContainer.getHeight() + offset;
        float scalar = (float) btopY / refreshTriggerHeight;
        loadingText.setAlpha(scalar > 1.0f ? 1.0f : scalar);

        // 小球透明度随下拉距离变化
        int h = headContainer.getHeight() - smallOffset;
        // With smallOffset of 15 px, a 22 px container gives (22 - 15) / 15 = 0.47 and 30 px gives
        // full alpha.
        float alphaBall = (float) h / smallOffset;
        alphaBall = alphaBall > 1.0f ? 1f : alphaBall;
        loadingBall.setAlpha(alphaBall);

        // 小球进度随下拉距离变化
        h = headContainer.getHeight() - smallOffset;
        // Progress uses the same shifted height over loadingHeight, and the ball only scales once
        // the container is taller than loadingHeight.
        float ballScale = (float) h / loadingHeight;
        if (loadingBall instanceof RotateCallback) {
            ((RotateCallback) loadingBall).setProcess(ballScale <= 1.0f ? ballScale : 1f);
            if (headContainer.getHeight() > loadingHeight) {
                ((RotateCallback) loadingBall).setScale((float) headContainer.getHeight() / (refreshTriggerHeight + bounceOffset));
            }
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headContainer.getLayoutParams();
        lp.height = btopY;
        headContainer.setLayoutParams(lp);
    }

    /* 头部推动复原 */
    private void pushHeadUp(int offset) {
        // Reverses pullHeadDown: the container shrinks by the offset but not below minHeadHeight,
        // and text and ball fade to 0 once it reaches that height.
        if (isOnRefresh()) {
            return;
        }
        headContainer.setVisibility(VISIBLE);
        contentView.setVisibility(GONE);
        int btopY = headContainer.getHeight() - offset;
        // Text alpha here is divided by loadingHeight rather than the trigger, e.g. 45 px of 90 px
        // gives 0.5.
        float scalar = (float) btopY / loadingHeight;
        if (btopY <= minHeadHeight) {
            scalar = 0;
        }
        loadingText.setAlpha(scalar > 1.0f ? 1.0f : scalar);
        float offset1 = headContainer.getHeight() - minHeadHeight;
        float alphaBall = offset1 / minHeadHeight;
        if (btopY <= minHeadHeight) {
            alphaBall = 0;
        }
        // Ball alpha is clamped into the range 0 to 1.
        alphaBall = alphaBall > 1.0f ? 1f : (alphaBall < 0.0f ? 0 : alphaBall);
        loadingBall.setAlpha(alphaBall);

        // 小球进度随推动距离变化
        float ballScale = (float) (headContainer.getHeight() - minHeadHeight) / loadingHeight;
        if (loadingBall instanceof RotateCallback) {
            ((RotateCallback) loadingBall).setProcess(ballScale <= 1.0f ? ballScale : 1f);
            if (headContainer.getHeight() >= loadingHeight) {
                ((RotateCallback) loadingBall).setScale((float) headContainer.getHeight() / (refreshTriggerHeight + bounceOffset));
            }
        }

        ViewGroup.LayoutParams lp = headContainer.getLayoutParams();
        lp.height = btopY < minHeadHeight ? minHeadHeight : btopY;
        headContainer.setLayoutParams(lp);
    }

    /* 判断是否允许头部进行宽或高的修改 */
    private boolean isHeadAdjustable() {
        // In display style 3 the head may only be resized while the layout is not stuck; in every
        // other style it may always be resized.
        if (helperMode == 3) {
            if (isNotTopStuck()) {
                return true;
            }
            return false;
        }
        return true;
    }

    private void cancelHeadAnimation() {
        if (loadingBall != null) {
            loadingBall.clearAnimation();
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    private boolean isAtContentTop() {
        // True when the touch began within the header's height in view coordinates, ignoring the
        // current scroll.
        return downTouchY <= headViewHeight;
    }

    private void resetLoadingViews() {
        // Undoes hideLoadingFinish so the next refresh starts with the bar unshifted and opaque,
        // then ends the refresh state.
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        ((LinearLayout.LayoutParams) lp).topMargin = 0;
        contentView.setLayoutParams(lp);
        contentView.setAlpha(1.0f);
        contentView.setVisibility(GONE);
        setOnRefresh(false);
        setDisallowIntercept(false);
    }

    private void hideLoadingViews() {
        // Hides the old views before bindViews replaces them.
        if (headContainer != null && contentView != null) {
            contentView.setVisibility(GONE);
            headContainer.setVisibility(GONE);
        }
    }

    /**
     * Instantly collapses the loading header, stops the ball, and restores the finish bar without
     * any animation.
     */
    public void resetHeadAfterRefresh() {
        loadingBall.setRotation(0);
        if (loadingBall instanceof RotateCallback) {
            ((RotateCallback) loadingBall).setIsRotate(false);
        }
        ViewGroup.LayoutParams lp = headContainer.getLayoutParams();
        lp.height = minHeadHeight;
        headContainer.setLayoutParams(lp);
        loadingText.setAlpha(0);
        loadingBall.setAlpha(0);
        LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        lllp.topMargin = -loadingHeight;
        contentView.setLayoutParams(lllp);
        contentView.setAlpha(0.0f);
        resetLoadingViews();
    }

    @Override
    public boolean isReadyToRefresh() {
        // A header under 5 px counts as already stuck, so the layout does not try to scroll it
        // away.
        if (headViewHeight < 5) {
            return true;
        }
        return currentY == headViewHeight;
    }

    public boolean isNotTopStuck() {
        return !isReadyToRefresh();
    }

    public boolean isScrollLocked() {
        // True when the layout still owns scrolling and has moved off the top; the head-stretching
        // paths return early then.
        return isScrollable && currentY != 0;
    }

    private boolean isPullRefreshIdle() {
        // Returns false only when the pull view's header has moved, that header layout is not
        // normal, and the loading view is missing, has no height, or is refreshing or releasing;
        // otherwise, and without a pull view, returns true.
        if (pullRefreshView != null && pullRefreshView.getHeaderLayout() != null) {
            boolean isNormal;
            if (pullRefreshView.getHeaderLayout().getTranslationY() == 0 && pullRefreshView.getScrollY() == 0) {
                isNormal = true;
            } else {
                isNormal = false;
            }
            boolean isHeaderLayout2Normal = pullRefreshView.isHeaderLayoutNormal();
            boolean isrlLoading2Normal = false;
            View rlLoadingView = pullRefreshView.findViewById(R.id.rlLoading);
            if (rlLoadingView != null) {
                if (rlLoadingView.getHeight() != 0 && !pullRefreshView.isRefreshingOrReleasing()) {
                    isrlLoading2Normal = true;
                } else {
                    isrlLoading2Normal = false;
                }
            }
            if (!isNormal && !isHeaderLayout2Normal && !isrlLoading2Normal) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * True when a PullRefreshable is set and reports a refresh in progress.
     */
    public boolean e0() {
        return refreshView != null && refreshView.isRefreshing();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Lets the refresh view stop its own work when this layout leaves the window.
        if (refreshView != null) {
            refreshView.onDetached();
        }
    }

    @Override
    protected void onFinishInflate() {
        if (firstChild != null && !firstChild.isClickable()) {
            firstChild.setClickable(true);
        }
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child == null) continue;
            // Casts any ViewPager child to NewsHomeViewPager; with several, the last one is kept,
            // and updateViewPagerScrollable needs one to be present.
            if (child instanceof ViewPager) {
                viewPager = (NewsHomeViewPager) child;
            }
        }
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When a pull is allowed, the pull view's own intercept decision can also make this layout
        // intercept.
        boolean pullHandled = false;
        if (pullRefreshView != null && canInterceptPull(ev)) {
            pullHandled = pullRefreshView.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev) || pullHandled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // The first child is the header, and its measured height becomes both the scroll limit
            // and the sticky position; without children the exception is logged and the old values
            // stay.
            firstChild = getChildAt(0);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            maxScrollY = firstChild.getMeasuredHeight();
            headViewHeight = firstChild.getMeasuredHeight();
        } catch (Exception e) {
            Logger2.errorWithCause(TAG, "ScrollableLayout onMeasure() Exception", e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 在可下拉状态下把事件交给下拉刷新控件
        boolean pullHandled = false;
        // Forwards touches to the pull view only while a pull is allowed, and marks it as dragged
        // from ACTION_DOWN.
        if (pullRefreshView != null && canInterceptPull(ev)) {
            pullHandled = pullRefreshView.onTouchEvent(ev);
            if (MotionEvent.ACTION_DOWN == ev.getAction()) {
                isTouchingScrollable = true;
                pullRefreshView.setBeingDragged(true);
            }
        }
        // The drag mark is cleared on UP or CANCEL even if a pull is no longer allowed by then.
        if (isTouchingScrollable
                && (MotionEvent.ACTION_CANCEL == ev.getAction() || MotionEvent.ACTION_UP == ev.getAction())) {
            isTouchingScrollable = false;
            pullRefreshView.setBeingDragged(false);
        }
        if (!super.onTouchEvent(ev) && !pullHandled) {
            return false;
        }
        return true;
    }

    private void updateHeadOnRelease() {
        // Scale mode cancels any restore animation and sets the head to headerMaxHeight; no
        // loading header is prepared in that mode.
        if (isHeadScaleMode()) {
            if (headHeightAnimator != null && headHeightAnimator.isRunning()) {
                headHeightAnimator.cancel();
            }
            setRequestLayout(headerMaxHeight);
        }
        if (isOnRefresh() || isScrollLocked() || isHeadScaleMode()) {
            return;
        }
        // Readies an invisible loading header with the pull hint, so pullHeadDown can fade it in.
        cancelHeadAnimation();
        if (contentView == null) return;
        contentView.setVisibility(GONE);
        headContainer.setVisibility(VISIBLE);
        loadingBall.setAlpha(0);
        loadingText.setAlpha(0);
        loadingText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ScrollableLayout_string_1));
    }

    /* 更新竖向滚动状态 */
    private void updateNotAtTop(int y, int topViewHeight, int scrolledY) {
        // The touch Y plus the scroll offset gives the position inside the layout, compared with
        // the header's bottom.
        boolean result = (y + scrolledY) <= topViewHeight ? true : false;
        isAtTop = result;
    }

    /* 更新底部滚动状态 */
    private void updateNotAtBottom(int y, int topViewHeight, int scrolledY) {
        if (bottomOffset <= 0) {
            isAtBottom = false;
        }
        // Same test extended by bottomOffset below the header.
        boolean result = (y + scrolledY) <= (topViewHeight + bottomOffset) ? true : false;
        isAtBottom = result;
    }

    public void resetHeadPadding() {
        // Clears any padding on the container, then refreshes the advert image for the current
        // sticked state.
        if (headContainer != null) {
            headContainer.setPadding(0, 0, 0, 0);
        }
        updateAdImage();
    }

    private void resetVelocityTracker() {
        // Obtained once and cleared on each ACTION_DOWN, so velocity covers only the current
        // gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    public void scrollToStick() {
        // Forces isFlingPending so the snap starts at once from the header height; with no
        // distance left, computeScroll just scrolls to the sticky position and own scrolling is
        // turned off.
        isFlingPending = true;
        autoScrollToStick(headViewHeight);
        isFlingPending = false;
    }

    public void resetScroll() {
        // Scrolls back to the top and turns the layout's own scrolling on again after a snap or
        // the stuck state turned it off.
        scrollTo(0, 0);
        isScrollable = true;
    }

    private void updateViewPagerScrollable() {
        // Stuck: the layout stops scrolling itself and pager swiping follows viewPagerScrollable;
        // not stuck: the layout scrolls and noStickedPagerScrollable true disables pager swiping.
        if (isReadyToRefresh()) {
            isScrollable = false;
            if (viewPagerScrollable) {
                viewPager.setScrollble(true);
            } else {
                viewPager.setScrollble(false);
            }
        } else {
            isScrollable = true;
            if (noStickedPagerScrollable) {
                viewPager.setScrollble(false);
            } else {
                viewPager.setScrollble(true);
            }
        }
    }

    public void setViewPagerScroll(boolean isScroll) {
        this.viewPagerScrollable = isScroll;
    }

    public void smoothScrollTo(int x, int y, int duration) {
        scroller.abortAnimation();
        scrollDirection = null;
        // x and y are passed as distances from the current scroll position, and computeScroll
        // applies them directly because the direction is cleared.
        scroller.startScroll(getScrollX(), getScrollY(), x, y, duration);
        invalidate();
    }

    private void setRequestLayout(int height) {
        if (headView == null) {
            return;
        }
        // Changing the layout height requests a new layout, so the head view resizes on the next
        // pass.
        ViewGroup.LayoutParams lp = headView.getLayoutParams();
        lp.height = height;
        headView.setLayoutParams(lp);
    }

    public void setRefreshComplete(String result) {
        // Does nothing without a PullRefreshable.
        if (refreshView != null) {
            refreshView.setRefreshComplete(result);
        }
    }

    public void setRefreshCallback(String result, CircleRefreshView.RefreshFinishListener finishListener) {
        if (refreshView != null) {
            refreshView.completeRefreshWith(result, finishListener);
        }
    }

    @Override
    public void bindViews(ViewGroup headContainer, ViewGroup contentView, View headView) {
        // Looks up the loading ball, text, advert image and info view inside the container, and
        // the finish text and bar background inside the content view.
        hideLoadingViews();
        this.headView = headView;
        this.contentView = contentView;
        this.headContainer = headContainer;
        adImageView = (LoaderImageView) headContainer.findViewById(R.id.ad_img);
        updateInfoView = (RelativeLayout) headContainer.findViewById(R.id.rl_update_infoview);
        loadingBall = headContainer.findViewById(R.id.ballLoaddingView);
        loadingText = (TextView) headContainer.findViewById(R.id.tvLoadding);
        loadingFinishText = (TextView) contentView.findViewById(R.id.tvLoaddingFinish);
        loadingBg = (ImageView) contentView.findViewById(R.id.ivLoaddingBg);
    }

    public interface ScrollableMarkerListener {
    }

    enum ScrollDirection {
        UP, DOWN
    }

    /**
     * 加载网络图片，定义宽高
     */
    private void loadAdImage(LoaderImageView imageView, int imgWidth, int imgHeight, String imgUrl) {
        // Loads without fade at the given size, with a transparent placeholder.
        ImageOptions options = new ImageOptions();
        options.fadeEnabled = false;
        options.placeholder = R.color.trans_color;
        options.width = imgWidth;
        options.height = imgHeight;
        // The tag records the URL so updateAdImage can detect a changed address later.
        imageView.setTag(imgUrl);
        ImageLoader.getInstance().loadImageWithUrl(this.getContext(), imageView, imgUrl, options, null);
    }

    LoaderImageView adImageView;
    RelativeLayout updateInfoView;

    /**
     * 更新广告图片的状态
     */
    public void updateAdImage() {
        // Runs on each ACTION_DOWN; it does nothing before bindViews, and any exception is printed
        // and ignored.
        try {
            if (headContainer == null) return;

            View imgTextBg = headContainer.findViewById(R.id.img_text_bg);
            // With pull disabled the advert is hidden, the info view is centered with dark text,
            // and the ball is shown.
            if (!isPullEnabled) {
                if (adImageView != null && adImageView.getVisibility() != View.GONE) {
                    if (updateInfoView != null) {
                        adImageView.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        updateInfoView.setLayoutParams(relativeParams);
                        SkinManager2.getInstance().setTextColor(loadingText, R.color.black_b);
                    }
                }
                if (imgTextBg != null && imgTextBg.getVisibility() != View.GONE) {
                    imgTextBg.setVisibility(View.GONE);
                }
                if (loadingBall != null && loadingBall.getVisibility() != View.VISIBLE) {
                    loadingBall.setVisibility(View.VISIBLE);
                }
                return;
            }
            // When stuck, the advert is shown, or reloaded when the stored URL differs from the
            // tag; the image takes the screen width and adImageHeight, the info view moves to the
            // bottom with light text, and the ball is hidden.
            if (isReadyToRefresh()) {
                if (adImageView != null && updateInfoView != null) {
                    boolean isChange = false;
                    String img = getADImg();
                    if (adImageView.getTag() != null) {
                        String tagImg = (String) adImageView.getTag();
                        if (tagImg != null && !tagImg.equals(img)) {
                            isChange = true;
                        }
                    }
                    if (adImageView.getVisibility() != View.VISIBLE || isChange) {
                        adImageView.setVisibility(View.VISIBLE);
                        int adHi = getADLoadImgHi();
                        android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) adImageView.getLayoutParams();
                        lp.width = screenWidth;
                        lp.height = adHi;
                        RelativeLayout.LayoutParams relativeLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        relativeLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        relativeLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        updateInfoView.setLayoutParams(relativeLp);
                        loadAdImage(adImageView, screenWidth, adHi, img);
                        SkinManager2.getInstance().setTextColor(loadingText, R.color.white_a);
                        imgTextBg.setVisibility(View.VISIBLE);
                        loadingBall.setVisibility(View.GONE);
                    }
                }
            } else {
                // When not stuck, a visible advert is hidden and the header returns to the
                // centered, dark-text layout with the ball.
                if (adImageView != null && adImageView.getVisibility() != View.GONE) {
                    if (updateInfoView != null) {
                        adImageView.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        updateInfoView.setLayoutParams(relativeParams);
                        SkinManager2.getInstance().setTextColor(loadingText, R.color.black_b);
                        imgTextBg.setVisibility(View.GONE);
                        if (loadingBall != null && loadingBall.getVisibility() != View.VISIBLE) {
                            loadingBall.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getADImg() {
        return adImageUrl;
    }

    public int getADLoadImgHi() {
        return adImageHeight;
    }

    /**
     * 滚动位置变化的监听
     */
    public interface OnScrollListener {
        /**
         * Receives the clamped scroll position and the header height on every scrollTo.
         */
        public void onScroll(int currentY, int maxY);
    }

    /**
     * 监听侧滑事件返回上一页用的接口
     */
    public interface OnScrollBackListener {
        public void onScrollBack();
    }

    /**
     * 吸顶状态变化的监听
     */
    public interface OnStickedListener {
        /**
         * Receives the sticked state on every scroll, not only on changes.
         */
        public void onStickChanged(boolean sticked);
    }

    public interface OnScrollReleaseListener {
        public void onScrollRelease();
    }

    public interface OnRefreshStatusListener {
        /**
         * Holds the refresh state for this layout; without it isOnRefresh is false and
         * setOnRefresh does nothing.
         */
        public boolean isOnRefresh();

        public void setOnRefresh(boolean onRefresh);
    }

    // 下拉刷新
    private NewsHomeParallaxListview.OnRefreshListener onRefreshListener;

    public void setOnRefreshListener(NewsHomeParallaxListview.OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    private PullRefreshHeader.PullRefreshListener onRefreshListenerHelper;

    @Override
    public void setOnRefreshListener(PullRefreshHeader.PullRefreshListener listener) {
        this.onRefreshListenerHelper = listener;
    }


    /**
     * 手动触发刷新
     */
    public void refreshIfIdle() {
        // Starts a refresh by code only for a CircleRefreshView that is not already refreshing,
        // then runs the same startRefreshing steps as a pull release.
        if (refreshView != null && !refreshView.isRefreshing()) {
            if (refreshView instanceof CircleRefreshView) {
                ((CircleRefreshView) refreshView).startAutoRefresh();
                startRefreshing();
            }
        }
    }

}
