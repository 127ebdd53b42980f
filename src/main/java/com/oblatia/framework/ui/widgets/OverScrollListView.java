/*
 * Turns a ListView into an elastic list: when the list sits at its top or bottom edge, or when all
 * items fit on screen, vertical finger moves shift the whole view through its own scroll offset
 * instead of scrolling the rows. onTouchEvent tracks the drag and sets topOverScrolled or
 * bottomOverScrolled once the offset passes 200 px. On release, snapToDestination either springs
 * the view back to offset 0 or, with the refresh switch on, slides it off screen and then calls
 * onRefresh or onLoadMore on the listener. Every animated move goes through the shared Scroller,
 * which computeScroll plays out frame by frame. scrollInFromEdge brings the view back from a full
 * screen-height offset.
 */
package com.oblatia.framework.ui.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.Scroller;

public class OverScrollListView extends ListView {

    /**
     * Selects the side scrollInFromEdge slides the view in from.
     */
    public enum ANIMATION_DIRECTION {
        FROM_TOP, FROM_BOTTOM
    }

    private static final String TAG = "OverScrollListView";
    private static final int SNAP_THRESHOLD = 200;//当view滑动超过200时触发刷新
    private static final int ANIMATION_DURATION = 200;
    /**
     * 定义一些全局变量
     */
    private Context context;
    private Scroller scroller;//scroller对象是用来纪录view的滑动轨迹的,view滑动的实现主要靠它
    /**
     * Raw screen Y of the last handled touch event, so each ACTION_MOVE yields only the distance
     * moved since the previous event.
     */
    private float lastTouchY = 0;
    private float lastTouchX = 0;
    private boolean topOverScrolled;
    private boolean bottomOverScrolled;
    /**
     * True from the second non-zero vertical move of a gesture; while it is set, onTouchEvent
     * consumes events and release goes through snapToDestination.
     */
    private boolean isDragging;
    /**
     * Set by the first non-zero vertical move, so a single small move never starts a drag on its
     * own.
     */
    private boolean isFirstDragging;
    private OnRefreshListener refreshListener;
    private boolean refreshSwitchEnable = false;
    /**
     * firstPosition and itemCount change only through setPositionInfo and feed only
     * isAtOverScrollEdge, not the live counts used in onTouchEvent.
     */
    private int firstPosition = 0;
    private int itemCount = 0;
    private static final int SCROLL_DURATION = 700;

    public OverScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller(context);
    }

    public OverScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public OverScrollListView(Context context) {
        super(context);
        initScroller(context);
    }

    /**
     * Each constructor calls this, so the Scroller and the Context used for screen height exist
     * before any touch or animation.
     */
    private void initScroller(Context context) {
        this.context = context;
        scroller = new Scroller(this.context);
    }

    /**
     * @Title: snapToDestination
     * @Description: (根据手指抬起时的不同位置计算该回弹到哪里)
     */
    private void snapToDestination() {
        // Picks between two outcomes from the offset at release: a slide off screen that ends in a
        // listener call, or a spring back to zero.
        int nowScrollY = getScrollY();
        isDragging = false;
        isFirstDragging = false;
        Log.d(TAG, "-->snapToDestination nowScrollY:" + nowScrollY);

        // Slide-off needs the switch on, isAtOverScrollEdge false and at least 200 px of offset;
        // otherwise, including any release with the switch off, the view springs back and no
        // listener is called.
        if (refreshSwitchEnable && !isAtOverScrollEdge() && Math.abs(getScrollY()) >= SNAP_THRESHOLD) {
            // 滑出屏幕
            int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            int snapValue = 0;
            // Pushes the offset one more screen height in the direction it already has: with
            // nowScrollY -300 and a 1920 px screen, snapValue is -2220, so the view ends at -2520,
            // below the screen.
            if (nowScrollY < 0) {
                snapValue = nowScrollY - screenHeight;
            } else if (nowScrollY > 0) {
                snapValue = nowScrollY + screenHeight;
            }

            scroller.startScroll(getScrollX(), getScrollY(), 0, snapValue, ANIMATION_DURATION);
            invalidate();
            // 启动动画
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.5f);
            animation.setDuration(ANIMATION_DURATION);
            startAnimation(animation);
            // Runs once the 200 ms scroll ends, so the listener is called with the view already
            // off screen; the flags are cleared only after the call.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "当前 getScrollY:" + getScrollY());
                    if (topOverScrolled && refreshListener != null) {
                        refreshListener.onRefresh();
                    } else if (bottomOverScrolled && refreshListener != null) {
                        refreshListener.onLoadMore();
                    }
                    topOverScrolled = false;
                    bottomOverScrolled = false;
                    isDragging = false;
                    isFirstDragging = false;
                }

            }, ANIMATION_DURATION);

        } else {
            // The spring-back duration in ms equals the distance in px: from an offset of 150 the
            // view returns to 0 in 150 ms, and the flags clear after the same delay.
            int destScrollY = 0;
            // 收回
            if (nowScrollY != destScrollY) {
                // 伸缩的动画主要是startScroll在起作用
                scroller.startScroll(getScrollX(), getScrollY(), 0, destScrollY - nowScrollY, Math.abs(destScrollY - nowScrollY));
                invalidate();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isDragging = false;
                        isFirstDragging = false;
                        topOverScrolled = false;
                        bottomOverScrolled = false;
                        Log.d(TAG, "当前 getScrollY:" + getScrollY());
                    }

                }, Math.abs(destScrollY - nowScrollY));
            }
        }
    }

    @Override
    //在View重绘时被调用的
    public void computeScroll() {
        // computeScrollOffset stays true while the Scroller animates; each frame scrolls to its
        // current point and requests another draw, which calls this method again until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            // 这里调用View的scrollTo()完成实际的滚动
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // 必须调用该方法，否则不一定能看到滚动效果
            postInvalidate();
        }
        super.computeScroll();
    }

    public interface OnRefreshListener {
        /**
         * @Title: onRefresh
         * @Description: (触发顶部下拉刷新)
         */
        void onRefresh();

        /**
         * @Title: onLoadMore
         * @Description: (触发底部自动加载更多)
         */
        void onLoadMore();
    }

    /**
     * True when the stored first position is 0 with a top overscroll flagged, or it is the last
     * stored index with a bottom overscroll flagged.
     */
    public boolean isAtOverScrollEdge() {
        return (firstPosition == 0 && topOverScrolled) || (firstPosition == itemCount - 1 && bottomOverScrolled);
    }

    public void setPositionInfo(int firstPosition, int itemCount) {
        this.firstPosition = firstPosition;
        this.itemCount = itemCount;
    }

    /**
     * startScroll sets its own start offset, so the view jumps to a full screen height away,
     * whatever its current offset, and then moves back to 0 over 700 ms.
     */
    public void scrollInFromEdge(ANIMATION_DIRECTION direction) {
        // 直接滑动到顶部
        if (getChildCount() > 0) {
            setSelection(0);
        }
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // FROM_BOTTOM starts at minus one screen height, which draws the content below the screen
        // so it rises into place; FROM_TOP starts at plus one screen height and comes down.
        if (direction == ANIMATION_DIRECTION.FROM_BOTTOM) {
            scroller.startScroll(getScrollX(), -screenHeight, 0, screenHeight, SCROLL_DURATION);
            invalidate();
            if (refreshSwitchEnable) {
                // 启动动画
                AlphaAnimation animation = new AlphaAnimation(0.8f, 1.0f);
                animation.setDuration(ANIMATION_DURATION);
                startAnimation(animation);
            }
        } else if (direction == ANIMATION_DIRECTION.FROM_TOP) {
            scroller.startScroll(getScrollX(), screenHeight, 0, -screenHeight, SCROLL_DURATION);
            invalidate();
            if (refreshSwitchEnable) {
                // 启动动画
                AlphaAnimation animation = new AlphaAnimation(0.8f, 1.0f);
                animation.setDuration(ANIMATION_DURATION);
                startAnimation(animation);
            }
        }
    }

    /**
     * 主要的逻辑，计算出view滑动的距离并使view做出相应的反应
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Any exception thrown while tracking is printed, and the event then goes to ListView's
        // own handling.
        try {
            // Raw coordinates are screen based, so lastTouchY and lastTouchX from different events
            // can be compared directly.
            float y = ev.getRawY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = y;
                    lastTouchX = ev.getRawX();
                    // 如果scroller还没有滑动完成，不能进行其他动作
                    // 这个使在手指落下时停止scroller动画的滑动，使控件不会因为滑动而不处于正常位置上
                    scroller.forceFinished(true);
                    invalidate();
                    Log.d(TAG, "ACTION_DOWN getScrollY:" + getScrollY() + "--mIsFirstDraging:" + isFirstDragging + "-->mIsDraging:" + isDragging);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int firstPos = getFirstVisiblePosition();
                    int lastPos = getLastVisiblePosition();
                    // This local itemCount shadows the field and reads the adapter count through
                    // getCount().
                    int itemCount = getCount();
                    int sepical = 500;//过于剧烈的滑动不处理，避免快速滑动时影印问题
                    // lastTouchX is set only on ACTION_DOWN, so this is the total horizontal
                    // travel since the finger went down, not a per-event change.
                    int detaXs = (int) (ev.getRawX() - lastTouchX);//滑动太剧烈不处理
                    // 计算y方向的偏移时不能使用该事件的getY()，因为此时x或y可能已经不是落点时的x或y了
                    int detaY = (int) (lastTouchY - y);
                    Log.d(TAG, "ACTION_MOVE detaX:" + detaXs + "--mLastionMotionX:" + lastTouchX + "-->x:" + ev.getRawX());

                    // More than 500 px of sideways travel drops the drag; lastTouchY is still
                    // updated so a later vertical move does not jump.
                    if (Math.abs(detaXs) > sepical) {
                        lastTouchY = y;
                        isDragging = false;
                        Log.d(TAG, "ACTION_MOVE detaX:" + detaXs + "--mLastionMotionX:" + lastTouchX + "-->x:" + ev.getRawX());
                    } else {//正常情况时候实现弹性
                        // The three cases below exclude each other: top edge reached with more
                        // rows below, bottom edge reached with rows above, or every row visible.
                        if (firstPos == 0 && lastPos != itemCount - 1) {//顶部
                            int offPos = 0;
                            if (this.getChildCount() > 0) {
                                offPos = this.getChildAt(0).getTop();
                            }

                            //顶部第一个条目向下滑动或者滑动到顶部时的条目索引为0时向上滑动均处理弹性效果
                            if (getScrollY() < 0 || (getScrollY() == 0 && detaY < 0 && offPos == 0)) {
                                Log.d(TAG, "顶部下拉 getScrollY:" + getScrollY() + "-》detaY：" + detaY + "-->top:" + getChildAt(0).getTop());
                                // The first non-zero move only marks isFirstDragging; the next one
                                // sets isDragging, from which point events are consumed.
                                if (!isFirstDragging && Math.abs(detaY) > 0) {//当前第一次下拉
                                    isFirstDragging = true;
                                } else if (isFirstDragging && Math.abs(detaY) > 0) {//当前第1 2次以上下拉
                                    isDragging = true;
                                }

                                scrollBy(0, detaY); //由下拉效果看不出弹性，所以直接随手势滑动
                                invalidate();
                                if (getScrollY() < 0 && Math.abs(getScrollY()) > SNAP_THRESHOLD) {//触发顶部刷新
                                    topOverScrolled = true;
                                    bottomOverScrolled = false;
                                }

                            }
                        } else if (firstPos != 0 && lastPos == itemCount - 1) {//底部滑动
                            // Visible rows map to child indexes starting at 0, so last minus first
                            // visible position is the index of the bottom child.
                            int offPos = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom();
                            // Mirrors the top case: starts only when the bottom child's bottom
                            // equals this view's getBottom() and the finger moves up; once the
                            // offset is positive, any move is followed.
                            if (getScrollY() > 0 || (getScrollY() == 0 && detaY > 0 && offPos == this.getBottom())) {//底部条目向上滑动以及滑动到底部时的未选中底部的条目索引位置
                                if (!isFirstDragging && Math.abs(detaY) > 0) {//当前第一次下拉
                                    isFirstDragging = true;
                                } else if (isFirstDragging && Math.abs(detaY) > 0) {//当前第1 2次以上下拉
                                    isDragging = true;
                                }
                                Log.d(TAG, "底部上拉 getScrollY:" + getScrollY() + "-》detaY：" + detaY + "--getBottom():" + this.getBottom());

                                scrollBy(0, detaY); //由上拉效果看不出弹性，所以直接随着手势滑动
                                invalidate();
                                if (getScrollY() > 0 && Math.abs(getScrollY()) > SNAP_THRESHOLD) {//触发底部自动加载
                                    bottomOverScrolled = true;
                                    topOverScrolled = false;
                                }

                            }
                        }

                        //防止点击item时触发
                        if (firstPos == 0 && lastPos == itemCount - 1) {
                            // With firstPos equal to 0, adapter positions equal child indexes, so
                            // lastPos and firstPos can be passed straight to getChildAt.
                            boolean allBottom = getBottom() == getChildAt(lastPos).getBottom() ? true : false;//所有条目全部加载完成，没有多余空间添加底部刷新
                            boolean allTop = getChildAt(firstPos).getTop() >= 0 ? true : false;//顶部第一条在标题栏下方
                            Log.d(TAG, "中间值 getChildAt(firstPos).getTop():" + getChildAt(firstPos).getTop() + "--getBottom():" + getBottom() + "--getChildAt(lastPos).getBottom():" + getChildAt(lastPos).getBottom() + "--isBottomAllVisible:" + allBottom + "--isTopAllVisible:" + allTop);
                            // Each break below updates lastTouchY itself, because break skips the
                            // shared update after this block.
                            if (detaY == 0) {
                                lastTouchY = y;
                                break;
                            }
                            // A downward pull while the first row is still partly above the top,
                            // or an upward push while the last row is not flush with the bottom,
                            // leaves the list to scroll normally.
                            if (detaY < 0 && !allTop) {
                                lastTouchY = y;
                                isDragging = false;
                                break;
                            }
                            if (detaY > 0 && !allBottom) {
                                isDragging = false;
                                lastTouchY = y;
                                break;
                            }
                            //当第一次按下滑动时不拦截事件，当继续按住时进行拦截，避免点击事件出现问题
                            if (!isFirstDragging && Math.abs(detaY) > 0) { //代表当前第一次触摸
                                isFirstDragging = true;
                            } else if (isFirstDragging && Math.abs(detaY) > 0) { //手指一直按住
                                isDragging = true;
                            }
                            Log.d(TAG, "随手势滚动 getScrollY:" + getScrollY() + "-》detaY：" + detaY);
                            scrollBy(0, detaY); //由上拉效果看不出弹性，所以直接随着手势滑动
                            invalidate();
                            // Crossing one threshold clears the other flag, so at most one of
                            // onRefresh and onLoadMore can fire on release.
                            if (getScrollY() < 0 && Math.abs(getScrollY()) > SNAP_THRESHOLD) {//触发顶部刷新
                                topOverScrolled = true;
                                bottomOverScrolled = false;
                            }

                            if (getScrollY() > 0 && Math.abs(getScrollY()) > SNAP_THRESHOLD) {//触发底部自动加载
                                bottomOverScrolled = true;
                                topOverScrolled = false;
                            }
                        }

                        // Updating the reference point after every handled move keeps detaY
                        // incremental rather than cumulative.
                        lastTouchY = y;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    Log.d(TAG, "ACTION_UP firstPos:" + getFirstVisiblePosition() + "-->lastPos:" + getLastVisiblePosition() + "---itemCount:" + getCount() + "--getScrollY:" + getScrollY());
                    // Returning true here keeps ListView from seeing the release of a drag, so it
                    // does not end up handled as a click on a row.
                    if (isDragging) {
                        // 根据当前的参数判断是否需要回弹开始还是回弹结束
                        snapToDestination();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    Log.d(TAG, "ACTION_CANCEL ");
                    if (isDragging) {
                        // 根据当前的参数判断是否需要回弹开始还是回弹结束
                        snapToDestination();
                        return true;
                    }
                    break;
                default:
                    break;
            }

            // During a drag every event is consumed here, so ListView never scrolls its rows at
            // the same time as the view offset moves.
            if (isDragging) {
                // 只要手指滑动动作被本类捕获，那么就将该事件完全消费，不再向下传递，否则就让父类处理
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(ev);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Off by default; while off, releases always spring back, no listener method is called, and
     * scrollInFromEdge plays no fade.
     */
    public void setRefreshSwitchEnable(boolean flag) {
        this.refreshSwitchEnable = flag;
    }
}
