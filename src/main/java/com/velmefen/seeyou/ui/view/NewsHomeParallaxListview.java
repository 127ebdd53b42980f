/*
 * Turns a drag at the top of this list into a pull-to-refresh header (updateLayout) and a
 * stretching head view, reading and writing the refresh state held by a ScrollableLayout. For each
 * event, dispatchTouchEvent first updates only the status text. onTouchEvent then resizes the
 * header through applyPullDown or applyPullUp and the head view through setRequestLayout. On
 * ACTION_UP, finishPull springs both back and may start a refresh. When the caller reports
 * completion through onRefreshComplete, showRefreshResult and animateArrowWidth show a message bar
 * (topLayout), and hideRefreshLayout slides it away and clears the refresh state.
 */
package com.velmefen.seeyou.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.circle.R;
import com.quavolix.news.ui.news_home.constant.DataSaverPrefs;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.DeviceUtils2;

public class NewsHomeParallaxListview extends ListView implements AbsListView.OnScrollListener {
    /**
     * The head view only grows while its height is below originHeadHeight times this ratio; e.g. a
     * 200 px head keeps growing until it reaches 260 px, and the last step may pass that by up to
     * one move.
     */
    private final float maxStretchRatio = 1.3f;
    private String logTag = "HomeParallaxListview";
    /**
     * pull mode
     */
    private final int P2R_MODE_BOTH = 3;

    /**
     * Bar that shows the refresh result message; it is hidden while pulling and slid up and faded
     * by hideRefreshLayout.
     */
    private RelativeLayout topLayout;
    /**
     * Pull header whose layout height follows the finger; its measured height is what every
     * threshold test reads.
     */
    private RelativeLayout updateLayout;

    private TheBallLoaddingView ballView;
    private TextView statusText;

    private TextView messageText;
    private int minHeight = 0; // 下拉刷新的最小显示高度(dp单位会转成具体的px)
    private int dragThreshold = 0; // 下拉开始动画能够播放的临阈值高度(dp单位会转成具体的px)
    private int triggerHeight; // 松手回弹动画能够把下拉转换成加载状态的临阈值高度(dp单位会转成具体的px)
    private int refreshExtraHeight; // 松手拉升到最大高度的值
    private int refreshHeight; // 加载时下拉刷新的高度(dp单位会转成具体的px)
    /**
     * Read only by updateStatusText, to choose between string_2 and string_3.
     */
    private int thresholdHeight;
    private int screenWidth;
    /**
     * Widened from refreshExtraHeight to screenWidth by animateArrowWidth.
     */
    private ImageView loadingImage;
    private ValueAnimator pullReleaseAnimator;    // 回弹动画

    private RefreshListener refreshListener;
    /**
     * Set true only while the finger moves up with the header showing; every other event resets
     * it.
     */
    private boolean pullingDown;

    /**
     * Y of the previous handled event; comparing it with the current Y gives the drag direction,
     * and ACTION_UP resets it to 0.
     */
    private float lastTouchY;
    private ObjectAnimator rotateAnimator;

    /**
     * Kept as a field so a new touch can cancel the spring-back and pin the head at its current
     * animated height.
     */
    private ValueAnimator headHeightAnimator;
    private ScrollableLayout scrollableLayout;
    /**
     * Resting head height, captured lazily from the head's measured height on the first touch; 0
     * means not captured yet, and animateHeadToOrigin does nothing while it is 0.
     */
    private int originHeadHeight = 0;
    private int pullMode;

    private Context appContext;

    /**
     * Sets the list's over-scroll mode to OVER_SCROLL_NEVER when it is not already, so the
     * platform edge effect is not drawn alongside the header.
     */
    @SuppressLint("NewApi")
    private void enableOverScroll() {
        if (getOverScrollMode() != OVER_SCROLL_NEVER) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    /**
     * Grows the header by distance. The fade and ball values are taken from the header's height
     * before this change, while the status alpha uses the new height. Example: triggerHeight 120,
     * height 60, distance 10 gives realHeight 70 and status alpha 70/120 ≈ 0.58.
     */
    private void applyPullDown(int distance) {
        // During a refresh the header is left at refreshHeight and drags are ignored.
        if (isRefreshing()) {
            return;
        }
        updateLayout.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.GONE);
        int realHeight = updateLayout.getHeight() + distance;
        float statusBlacklight = realHeight / (float) triggerHeight;
        statusText.setAlpha(statusBlacklight > 1 ? 1 : statusBlacklight);
        // With dragThreshold 15 px the ball stays transparent until the header passes 15 px and is
        // fully opaque from 30 px.
        float darglightBlacklight = (updateLayout.getHeight() - dragThreshold) / (float) dragThreshold;
        ballView.setAlpha(darglightBlacklight > 1 ? 1 : darglightBlacklight);
        // Ball progress is (height - dragThreshold) / refreshHeight; e.g. with 15 and 90, a 60 px
        // header gives 0.5.
        float ballDarglightBlacklight = (updateLayout.getHeight() - dragThreshold) / (float) refreshHeight;
        ballView.setProcess(ballDarglightBlacklight > 1 ? 1 : ballDarglightBlacklight);
        if (updateLayout.getHeight() > refreshHeight) {
            // The pull ratio is height / (triggerHeight + refreshExtraHeight); e.g. 135 / (120 +
            // 60) = 0.75.
            ballView.setPullRatio((float) updateLayout.getHeight() / (float) (triggerHeight + refreshExtraHeight));
        }
        ViewGroup.LayoutParams lp = updateLayout.getLayoutParams();
        lp.height = realHeight;
        // When both scrollableLayout flags hold and the ad is taller than the header, a negative
        // top padding of realHeight - adHeight shifts the content up so only its lower realHeight
        // pixels show. Example: ad 300, header 100 gives padding -200.
        if (isScrollTop() && isInnerTop()) {
            //下拉头转变为广告模式
            int adHeight = getADLoadImgHi();
            if (adHeight > realHeight) {
                int top = realHeight - adHeight;
                updateLayout.setPadding(0, top, 0, 0);
            } else {
                updateLayout.setPadding(0, 0, 0, 0);
            }
        } else {
            updateLayout.setPadding(0, 0, 0, 0);
        }
        updateLayout.setLayoutParams(lp);
    }

    /**
     * Called only from showRefreshResult. It hides the status and ball, then widens loadingImage
     * to screenWidth over 160 ms. At the end it collapses the header to minHeight and, 500 ms
     * later, calls hideRefreshLayout, which is what clears the refresh state on this path.
     */
    private void animateArrowWidth() {

        statusText.setAlpha(0);
        ballView.setAlpha(0);
        ViewGroup.LayoutParams lp = loadingImage.getLayoutParams();
        lp.width = refreshExtraHeight;
        loadingImage.setLayoutParams(lp);
        ValueAnimator widthAnimator = ValueAnimator.ofInt(refreshExtraHeight, screenWidth);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                int realHeight = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = loadingImage.getLayoutParams();
                lp.width = realHeight;
                loadingImage.setLayoutParams(lp);
            }
        });
        widthAnimator.setDuration(160);
        widthAnimator.start();
        widthAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup.LayoutParams lp = updateLayout.getLayoutParams();
                lp.height = minHeight;
                updateLayout.setLayoutParams(lp);
                statusText.setAlpha(0);
                ballView.setAlpha(0);
                // Holds the full-width bar for 500 ms before hideRefreshLayout slides it away.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideRefreshLayout();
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

    /**
     * 头部回缩的动画
     */
    private void animateHeadToOrigin() {
        // Springs the head view from its current layout-param height back to originHeadHeight over
        // 300 ms, e.g. 260 to 200. It is skipped while the origin is not captured or stretching is
        // not allowed, and any exception is only printed.
        try {
            if (originHeadHeight != 0 && isPullAllowed()) {
                headHeightAnimator = ValueAnimator.ofInt(headView.getLayoutParams().height, originHeadHeight);
                headHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        try {
                            int height = (Integer) animation.getAnimatedValue();
                            setRequestLayout(height);
                            if (height == originHeadHeight) {
                                // The listener removes itself once the final value arrives, so the
                                // animator holds no reference to it afterwards.
                                headHeightAnimator.removeUpdateListener(this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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

    /**
     * 是否允许touch事件引起的现象
     */
    private boolean isPullAllowed() {
        // Every mode other than P2R_MODE_BOTH allows stretching outright; in that mode a missing
        // scrollableLayout gives false.
        if (pullMode != P2R_MODE_BOTH) {
            return true;
        }
        return scrollableLayout != null && scrollableLayout.isNotTopStuck();
    }

    /**
     * 通知外部进行下拉刷新
     */
    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /**
     * Springs the header over 200 ms to refreshHeight or to minHeight. refreshView marks a refresh
     * started by simulatePullDown: it runs even while refreshing and notifies the listener when it
     * ends. anminationRefesh chooses the threshold, triggerHeight for a touch release or
     * refreshHeight otherwise. Example: a touch release from 130 with triggerHeight 120 settles at
     * refreshHeight, while a release from 100 collapses.
     */
    private void animateRelease(final boolean refreshView, final boolean anminationRefesh) {
        try {
            if (updateLayout != null) {
                // A touch release during a refresh leaves the header where it is.
                if (isRefreshing() && !refreshView) { // just let it go
                    return;
                }
                // return the header to origin height
                final int Height = updateLayout.getHeight() + (refreshView ? 1 : 0);
                final int targetHeight = (Height >= ((anminationRefesh ? triggerHeight : refreshHeight))) ? refreshHeight : minHeight;
                pullReleaseAnimator = ValueAnimator.ofInt(Height, targetHeight);
                pullReleaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        try {
                            int realHeight = (Integer) animation.getAnimatedValue();
                            updateLayout.setVisibility(View.VISIBLE);
                            // Fades are only applied to releases that start below triggerHeight;
                            // taller releases keep their current alpha.
                            if (Height < triggerHeight) {
                                float statusBlacklight = realHeight / (float) triggerHeight;
                                if (realHeight <= minHeight) {
                                    statusBlacklight = 0;
                                }
                                statusText.setAlpha(statusBlacklight > 1 ? 1 : statusBlacklight);
                                ballView.setAlpha(statusBlacklight > 1 ? 1 : statusBlacklight);
                            }
                            ViewGroup.LayoutParams lp = updateLayout.getLayoutParams();
                            lp.height = realHeight;
                            updateLayout.setLayoutParams(lp);
                            // For a simulated refresh, the text switches to string_5 once the
                            // header is at or below refreshHeight; finishPull shows the same text
                            // when a touch starts a refresh.
                            if (refreshView && realHeight <= refreshHeight) {
                                statusText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_NewsHomeParallaxListview_string_5));
                            }
                            if (Height < triggerHeight) {
                                // Inside this branch Height is below triggerHeight, so the base
                                // subtracted is minHeight; e.g. with base 0 and refreshHeight 90,
                                // a 45 px header gives progress 0.5.
                                float ballBlacklight = (float) (realHeight - (Height >= (triggerHeight + refreshExtraHeight) ? refreshHeight : minHeight)) / (float) refreshHeight;
                                ballView.setProcess(ballBlacklight > 1 ? 1 : ballBlacklight);
                            }
                            if (realHeight >= refreshHeight) {
                                ballView.setPullRatio((float) realHeight / (float) (triggerHeight + refreshExtraHeight));
                            }
                            if (realHeight == targetHeight) {
                                pullReleaseAnimator.removeUpdateListener(this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                pullReleaseAnimator.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // This is the same test that chose targetHeight, so here the header rests
                        // at refreshHeight. The ball then spins endlessly, one linear turn per
                        // 1000 ms, until cancelRotation. A touch-started refresh was already
                        // reported in finishPull, so only a simulated one notifies here.
                        if (Height >= ((anminationRefesh ? triggerHeight : refreshHeight))) {
                            if (refreshView) {
                                notifyRefresh();
                            }
                            // rotate the ball
                            cancelRotation();
                            LinearInterpolator lirInterpolator = new LinearInterpolator();
                            rotateAnimator = ObjectAnimator.ofFloat(ballView, "rotation", 359f, 0f);
                            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                            rotateAnimator.setInterpolator(lirInterpolator);
                            rotateAnimator.setDuration(1000);
                            rotateAnimator.start();
                        } else {
                            // A simulated refresh that settles below the threshold clears the
                            // refreshing flag and lets scrollableLayout intercept again.
                            if (refreshView) {
                                setOnRefresh(false);
                                notifyScrollableRefresh(false);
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
                pullReleaseAnimator.setDuration(200);
                pullReleaseAnimator.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Over 400 ms it slides topLayout up by refreshHeight through a negative topMargin, while
     * fading it out over 280 ms. The cast requires topLayout to sit in a RelativeLayout.
     */
    private void hideRefreshLayout() {
        ValueAnimator anim = ValueAnimator.ofInt(0, refreshHeight);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int realMargin = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
                lp.topMargin = -realMargin;
                topLayout.setLayoutParams(lp);
            }
        });
        anim.setDuration(400);
        ObjectAnimator aa = ObjectAnimator.ofFloat(topLayout, "alpha", 1, 0);
        aa.setDuration(280);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim, aa);
        set.start();
        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the margin and alpha so the next result bar appears in place, then
                // hides the bar and ends the refresh state.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
                lp.topMargin = 0;
                topLayout.setLayoutParams(lp);
                topLayout.setAlpha(1);
                topLayout.setVisibility(View.GONE);
                setOnRefresh(false);
                notifyScrollableRefresh(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
    }

    /**
     * Each constructor registers the list as its own scroll listener; the pull itself is driven by
     * touch events, not by these callbacks.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * notifyRefresh passes this list to onRefresh when a refresh begins.
     */
    public interface RefreshListener {
        void onScrollOffset(int offset);
        void onRefresh(View view);
    }

    /**
     * Told by ScrollableLayout when a pull is released (with the head container's height) and
     * when the refresh starts.
     */
    public interface OnRefreshListener {
        void onRelease(int listTop);
        void onRefresh(View view);
    }

    /**
     * Passes the refresh flag to scrollableLayout's disallowIntercept, so it is true when a
     * refresh begins and false when it ends.
     */
    private void notifyScrollableRefresh(boolean isRefresh) {
        if (scrollableLayout != null) {
            scrollableLayout.setDisallowIntercept(isRefresh);
        }
    }

    /**
     * Asks scrollableLayout to update its ad image, then picks the status text from the header
     * height. A height of 0 or more always gives string_4; the triggerHeight and thresholdHeight
     * comparisons only run for a negative height.
     */
    private void updateStatusText() {
        if (scrollableLayout != null) {
            scrollableLayout.updateAdImage();
        }
        String release = null;
        int currentHeight = updateLayout.getHeight();
        if (currentHeight < 0) {
            if (currentHeight < triggerHeight) {
                release = DynamicLangController.getPluginString(R.string.Seeyou_Mine_NewsHomeParallaxListview_string_1);
            } else if (currentHeight >= triggerHeight && currentHeight < thresholdHeight) {
                release = DynamicLangController.getPluginString(R.string.Seeyou_Mine_NewsHomeParallaxListview_string_2);
            } else if (currentHeight >= thresholdHeight) {
                release = DynamicLangController.getPluginString(R.string.Seeyou_Mine_NewsHomeParallaxListview_string_3);
            }
        } else {
            release = DynamicLangController.getPluginString(R.string.Seeyou_Mine_NewsHomeParallaxListview_string_4);
        }
        statusText.setText(release);
    }

    /**
     * Shrinks the header by distance without going below minHeight. Status alpha is realHeight /
     * refreshHeight, and 0 at or below minHeight. Example: refreshHeight 90, height 100, distance
     * 20 gives 80 and an alpha of about 0.89.
     */
    private void applyPullUp(int distance) {
        if (isRefreshing()) {
            return;
        }
        updateLayout.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.GONE);
        int realHeight = updateLayout.getHeight() - distance;
        float statusBlacklight = realHeight / (float) refreshHeight;
        if (realHeight <= minHeight) {
            statusBlacklight = 0;
        }
        statusText.setAlpha(statusBlacklight > 1 ? 1 : statusBlacklight);
        // Ball alpha is forced to 0 once the new height reaches minHeight, and it is clamped to
        // the range 0 to 1.
        float darglightBlacklight = (updateLayout.getHeight() - minHeight) / (float) minHeight;
        if (realHeight <= minHeight) {
            darglightBlacklight = 0;
        }
        ballView.setAlpha(darglightBlacklight > 1 ? 1 : (darglightBlacklight < 0 ? 0 : darglightBlacklight));
        float ballDarglightBlacklight = (updateLayout.getHeight() - minHeight) / (float) refreshHeight;
        ballView.setProcess(ballDarglightBlacklight > 1 ? 1 : ballDarglightBlacklight);
        if (updateLayout.getHeight() >= refreshHeight) {
            ballView.setPullRatio((float) updateLayout.getHeight() / (float) (triggerHeight + refreshExtraHeight));
        }
        ViewGroup.LayoutParams lp = updateLayout.getLayoutParams();
        lp.height = realHeight < minHeight ? minHeight : realHeight;
        updateLayout.setLayoutParams(lp);
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Every constructor registers the scroll listener and reads the pixel sizes before any touch
     * can arrive.
     */
    public NewsHomeParallaxListview(Context context) {
        super(context);
        setOnScrollListener(this);
        initDimens(context);
    }

    public NewsHomeParallaxListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
        initDimens(context);
    }

    public NewsHomeParallaxListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
        initDimens(context);
    }

    /**
     * Converts the dp sizes to pixels, reads pullMode from DataSaverPrefs and stores the display
     * width. With these values refreshHeight (30) is below triggerHeight (40), which is below
     * thresholdHeight (49). The pull-ratio denominator is triggerHeight + refreshExtraHeight (60
     * dp), and minHeight is the converted value of 0 dp.
     */
    void initDimens(Context context) {
        appContext = context;
        pullMode = DataSaverPrefs.getInstance(context).getHomeShowStyle();
        minHeight = DeviceUtils2.dpToPx(context, 0);
        dragThreshold = DeviceUtils2.dpToPx(context, 5);
        triggerHeight = DeviceUtils2.dpToPx(context, 40);
        refreshHeight = DeviceUtils2.dpToPx(context, 30);
        screenWidth = DeviceUtils2.getDisplayWidth(context);
        refreshExtraHeight = DeviceUtils2.dpToPx(context, 20);
        thresholdHeight = DeviceUtils2.dpToPx(context, 49);
    }

    /**
     * The refresh state is held by scrollableLayout; without one, the list is never refreshing.
     */
    public boolean isRefreshing() {
        if (scrollableLayout != null) {
            return scrollableLayout.isOnRefresh();
        }
        return false;
    }

    /**
     * True only when scrollableLayout reports an animation running; used together with isInnerTop
     * to select the ad header mode.
     */
    public boolean isScrollTop() {
        if (scrollableLayout != null) {
            return scrollableLayout.isAnimationRunning();
        }
        return false;
    }

    /**
     * True only when scrollableLayout reports isReadyToRefresh.
     */
    public boolean isInnerTop() {
        if (scrollableLayout != null) {
            return scrollableLayout.isReadyToRefresh();
        }
        return false;
    }

    /**
     * Called by the owner when loading ends. It always stops the spin and resets the rotation to
     * 0, but shows the result only while still refreshing; a second call after the state is
     * cleared just stops the ball.
     */
    public void onRefreshComplete(String msg, boolean nonetwork) {
        cancelRotation();
        ballView.setRotation(0f);
        ballView.setIsRotate(false);
        if (isRefreshing()) {
            showRefreshResult(msg, nonetwork);
        }
    }

    /**
     * Runs on ACTION_DOWN when idle. It stops the spin, hides the result bar, shows the header
     * with a transparent ball and status, and resets the text to string_1. scrollableLayout must
     * be non-null here, or onTouchEvent catches the exception and returns false.
     */
    private void resetOnTouchDown() {
        if (isRefreshing() || scrollableLayout.isScrollLocked()) {
            return;
        }
        cancelRotation();
        topLayout.setVisibility(View.GONE);
        updateLayout.setVisibility(View.VISIBLE);
        ballView.setAlpha(0);
        statusText.setAlpha(0);
        statusText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_NewsHomeParallaxListview_string_1));
    }

    /**
     * Runs on ACTION_UP. animateRelease runs before setOnRefresh(true), so its isRefreshing check
     * still sees the idle state and the spring-back starts. getHeight here is still the
     * pre-animation height, because animator frames arrive later. Example: a 130 px header with
     * triggerHeight 120 starts a refresh; a 100 px one just collapses.
     */
    private void finishPull() {
        animateHeadToOrigin();
        animateRelease(false, true);
        if (!isRefreshing() && !scrollableLayout.isScrollLocked()) {
            // Requires a non-zero height as well, so a zero triggerHeight cannot start a refresh
            // from a collapsed header.
            if (updateLayout.getHeight() >= triggerHeight && updateLayout.getHeight() != 0) {
                Logger2.error(logTag, "animationUp rl_update.getHeight():" + updateLayout.getHeight());
                notifyScrollableRefresh(true);
                Logger2.error(logTag, "setOnRefresh ture animationUp");
                setOnRefresh(true);
                notifyRefresh();
                if (statusText != null) {
                    statusText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_NewsHomeParallaxListview_string_5));
                }
            }
        }
    }

    /**
     * Runs the ball progress from 1 to 0 over 100 ms, then branches on the message, which must not
     * be null. If it equals the not_network text and nonetwork is false, the header collapses and
     * the refresh state is cleared right away. Otherwise topLayout shows msg, and
     * animateArrowWidth eventually clears the state.
     */
    private void showRefreshResult(final String msg, final boolean nonetwork) {
        ValueAnimator darkAnimator = ValueAnimator.ofFloat(1.0f, 0f);
        darkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ballDarglightBlacklight = (Float) animation.getAnimatedValue();
                ballView.setProcess(ballDarglightBlacklight);
                if (ballDarglightBlacklight == 0f) {
                    darkAnimator.removeUpdateListener(this);
                }
            }
        });
        darkAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ballView.setAlpha(0.2f);
                statusText.setVisibility(View.VISIBLE);
                if (msg.equals(getResources().getString(R.string.not_network)) && !nonetwork) {
                    topLayout.setVisibility(View.GONE);
                    ViewGroup.LayoutParams lp = updateLayout.getLayoutParams();
                    lp.height = minHeight;
                    updateLayout.setLayoutParams(lp);
                    statusText.setAlpha(0);
                    ballView.setAlpha(0);
                    setOnRefresh(false);
                    notifyScrollableRefresh(false);
                } else {
                    topLayout.setVisibility(View.VISIBLE);
                    messageText.setText(msg);
                    animateArrowWidth();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        darkAnimator.setDuration(100);
        darkAnimator.start();
    }

    /**
     * clearAnimation only stops view animations; the spin is a property animator, so end() is what
     * stops it and leaves rotation at its end value 0.
     */
    private void cancelRotation() {
        ballView.clearAnimation();
        if (rotateAnimator != null) {
            rotateAnimator.end();
        }
    }

    /**
     * Runs before onTouchEvent for every event and changes only the status text before delegating.
     * Any exception makes it return false, so the event counts as unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Captures the origin height on the first event after layout; if the head still
            // measures 0, it tries again on the next event.
            originHeadHeight = originHeadHeight == 0 ? getOrigineHeadViewHeight() : originHeadHeight;
            float eventY = ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!isRefreshing() && !scrollableLayout.isScrollLocked()) {
                        ballView.setAlpha(0);
                        statusText.setAlpha(0);
                        statusText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_NewsHomeParallaxListview_string_1));
                    }
                    lastTouchY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (getChildCount() > 0) {
                        // On MOVE, lastTouchY is not updated here, so the direction test compares
                        // against the Y that onTouchEvent stored for the previous event.
                        if (getChildAt(0).getTop() == 0) {
                            if (!isRefreshing() && !scrollableLayout.isScrollLocked()) {
                                if (lastTouchY < eventY) {
                                    if (updateLayout.getHeight() >= triggerHeight) {
                                        if (isScrollTop() && isInnerTop()) {
                                            updateStatusText();
                                        } else {
                                            statusText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_NewsHomeParallaxListview_string_2));
                                        }
                                    }
                                } else if (lastTouchY > eventY) {
                                    if (isScrollTop() && isInnerTop()) {
                                        updateStatusText();
                                    } else if (updateLayout.getHeight() < triggerHeight) {
                                        statusText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_NewsHomeParallaxListview_string_1));
                                    }
                                }
                            }

                        }
                    }
                    break;
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Drives the pull. A touch during the head spring-back cancels it and pins the head at its
     * last animated height, so the drag continues from there. On MOVE at the top, a downward
     * finger stretches the head and grows the header, and an upward one shrinks both. ACTION_UP
     * calls finishPull.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            originHeadHeight = originHeadHeight == 0 ? getOrigineHeadViewHeight() : originHeadHeight;
            if (headHeightAnimator != null && headHeightAnimator.isRunning() && isPullAllowed() && !scrollableLayout.isScrollLocked()) {
                headHeightAnimator.cancel();
                int height = (Integer) headHeightAnimator.getAnimatedValue();
                setRequestLayout(height);
            }
            float eventY = ev.getY();
            int moveHeight;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pullingDown = false;
                    resetOnTouchDown();
                    lastTouchY = eventY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    pullingDown = false;
                    if (!isRefreshing() && !scrollableLayout.isScrollLocked()) {
                        cancelRotation();
                        if (getChildCount() > 0) {
                            if (scrollableLayout.getHelper().isAtTop()) {
                                if (lastTouchY < eventY) {// Pull down move
                                    pullingDown = false;
                                    // Moves larger than 2 px are halved with integer division,
                                    // e.g. 9 becomes 4, so the header follows the finger at about
                                    // half speed.
                                    moveHeight = (int) Math.abs(lastTouchY - eventY);
                                    if (moveHeight > 2) {
                                        moveHeight = moveHeight / 2;
                                    }
                                    // The cap is checked before growing; e.g. with origin 200, a
                                    // head at 258 still grows by the next step.
                                    if (isPullAllowed() && headView.getHeight() < originHeadHeight * maxStretchRatio) {
                                        setRequestLayout(headView.getHeight() + moveHeight);
                                    }
                                    applyPullDown(moveHeight);
                                    lastTouchY = eventY;
                                } else if (lastTouchY > eventY && updateLayout.getHeight() > 0) {
                                    pullingDown = true;
                                    // Pull up move
                                    moveHeight = (int) Math.abs(lastTouchY - eventY);
                                    if (moveHeight > 2) {
                                        moveHeight = moveHeight / 2;
                                    }
                                    if (isPullAllowed() && headView.getHeight() > originHeadHeight) {
                                        lastTouchY = eventY;
                                        setRequestLayout(headView.getHeight() - moveHeight);
                                    }
                                    if (updateLayout.getHeight() > minHeight) {
                                        applyPullUp(moveHeight);
                                    }
                                    lastTouchY = eventY;
                                }
                                // Every MOVE while the helper reports the top is consumed here
                                // without calling super, so the list does not scroll during a
                                // pull.
                                return true;
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    pullingDown = false;
                    lastTouchY = 0;
                    finishPull();
                    break;
                default:
                    break;
            }
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取广告在偏移量
     */
    public int getADLoadImgHi() {
        // Returns 0 without scrollableLayout; in that case isScrollTop is false, so applyPullDown
        // never uses this value.
        if (scrollableLayout != null) {
            return scrollableLayout.getADLoadImgHi();
        }
        return 0;
    }

    /**
     * 获取头部控件原始的高度
     */
    public int getOrigineHeadViewHeight() {
        // Falls back to the cached value while there is no head view.
        if (headView != null) {
            return 0 + headView.getHeight();
        } else {
            return originHeadHeight;
        }
    }

    /**
     * 设置为准备刷新的状态
     */
    public void setOnRefresh(boolean isRefresh) {
        // Without scrollableLayout the flag cannot be set, and isRefreshing stays false.
        if (scrollableLayout != null) {
            scrollableLayout.setOnRefresh(isRefresh);
        }
    }

    /**
     * The view stretched by the pull; setRequestLayout does nothing while it is null.
     */
    private View headView;

    /**
     * Writes the height into the head's layout params and reassigns them, which triggers a new
     * layout.
     */
    private void setRequestLayout(int height) {
        if (headView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = headView.getLayoutParams();
        lp.height = height;
        headView.setLayoutParams(lp);
    }

    /**
     * Starts a refresh without a touch. It marks the list refreshing first, so touch handlers
     * ignore input and a second call returns early. It then grows the header from minHeight to
     * refreshHeight in 50 ms, waits 50 ms, and calls animateRelease(true, false), which settles
     * the header, starts the spin and notifies the listener.
     */
    public void simulatePullDown() {
        if (isRefreshing()) {
            return;
        }
        if (scrollableLayout != null) {
            scrollableLayout.resetHeadPadding();
        }
        Logger2.error(logTag, "setOnRefresh ture simulationDownAnimation");
        setOnRefresh(true);
        // Captures the head height again, because this path can run before any touch has recorded
        // it.
        originHeadHeight = getOrigineHeadViewHeight();
        final ValueAnimator animator = ValueAnimator.ofInt(minHeight, refreshHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int realHeight = (Integer) animation.getAnimatedValue();
                updateLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.GONE);
                statusText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_NewsHomeParallaxListview_string_5));
                float statusBlacklight = realHeight / (float) refreshHeight;
                statusText.setAlpha(statusBlacklight > 1 ? 1 : statusBlacklight);
                float darglightBlacklight = (updateLayout.getHeight() - minHeight) / (float) minHeight;
                ballView.setAlpha(darglightBlacklight > 1 ? 1 : darglightBlacklight);
                float ballDarglightBlacklight = (updateLayout.getHeight() - minHeight) / (float) refreshHeight;
                ballView.setProcess(ballDarglightBlacklight > 1 ? 1 : ballDarglightBlacklight);
                if (updateLayout.getHeight() >= refreshHeight) {
                    ballView.setPullRatio((float) updateLayout.getHeight() / (float) (triggerHeight + refreshExtraHeight));
                }
                ViewGroup.LayoutParams lp = updateLayout.getLayoutParams();
                lp.height = realHeight;
                updateLayout.setLayoutParams(lp);
                if (realHeight == refreshHeight) {
                    animator.removeUpdateListener(this);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // refreshView true lets the release run even though the refreshing flag is
                        // already set.
                        animateRelease(true, false);
                    }
                }, 50);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setDuration(50);
        animator.start();
    }

    /**
     * Applies the red_b color to the message text and ball, and the bottom_bg drawable to both
     * bars, through SkinManager2.
     */
    public void updateSkin() {
        SkinManager2.getInstance().setTextColor(messageText, R.color.red_b);
        ballView.setBallColor(SkinManager2.getInstance().getColor(R.color.red_b));
        SkinManager2.getInstance().setDrawable(topLayout, R.drawable.bottom_bg);
        SkinManager2.getInstance().setDrawable(updateLayout, R.drawable.bottom_bg);
    }
}
