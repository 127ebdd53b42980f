/*
 * Drives a pull-to-refresh header that pairs a stretching zoom view with a spinning circle icon.
 * Pull events enter through onPullMove or onPullOffset, which scale the drag into heights for both
 * views and turn the icon to match. beginRefresh, animateToRefresh, animateCollapse and the
 * completion methods then run ValueAnimators that resize the views, and a looping RotateAnimation
 * spins the icon while refreshing. These paths share one animator field, one hide animator and the
 * refreshing flag, so each path cancels the running animations before starting its own.
 */
package com.velmefen.seeyou.ui.view.pulllayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavolix.circle.R;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.DeviceUtils2;

public class CircleRefreshView implements PullRefreshable {
    Context context;
    static final String TAG = "CircleRefreshView";

    /**
     * 拉伸系数，控制拉下的时候刷新高度
     */
    private float pullRatio = 2.0f / 3;

    /**
     * 控制刷新高度用，刷新高度固定
     */
    int refreshHeight;


    /**
     * Must carry RelativeLayout.LayoutParams, because setRefreshViewHeight casts to that type.
     */
    LinearLayout headerLayout;
    private ImageView circleView;

    View zoomView;

    private boolean enabled = true;
    private boolean pullDisabled = false;

    int animDuration = 400;
    /**
     * Shared by animateToRefresh, animateCollapse and beginRefresh; each reassigns it, so only the
     * latest of these can still be cancelled.
     */
    private ValueAnimator animator;
    private ValueAnimator hideAnimator;
    private boolean refreshing;

    private ZoomListener zoomListener;
    /**
     * Last angle set by handleLoadingView; beginRefresh starts the spin from it so the icon keeps
     * the angle the pull left it at.
     */
    private float rotation;
    private int zoomMaxHeight;

    public CircleRefreshView(Context context, LinearLayout headerLayout, View zoomView) {
        this.context = context;
        this.headerLayout = headerLayout;
        this.zoomView = zoomView;
        init();
    }

    /**
     * Sizes must be computed before any pull arrives. headerLayout must contain R.id.ivCircle, or
     * the layer-type call on circleView fails.
     */
    private void init() {
        initSizes();
        findViews();
        circleView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        zoomView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private void findViews() {
        circleView = headerLayout.findViewById(R.id.ivCircle);
    }


    private void initSizes() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // Converts 40dp, 0.3dp, 50dp and 200dp into pixels; at density 3 these are 120px, 0.9px,
        // 150px and 600px.
        loadingOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics);
        rotateScale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.3f, displayMetrics);
        refreshHeight = DeviceUtils2.dp2px(context, 50);
        zoomMaxHeight = DeviceUtils2.dp2px(context, 200);
    }

    private void notifyZoomHeight(int zoomHeight) {
        if (zoomListener != null) {
            zoomListener.onZoomHeightChanged(zoomHeight);
        }
    }

    private void setRefreshViewHeight(int height) {
        // Heights above refreshHeight are ignored, so the header stops at its last smaller height
        // while the zoom view keeps growing.
        if (height <= refreshHeight) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
            if (layoutParams.height != height) {
                layoutParams.height = height;
                headerLayout.requestLayout();
            }
        }
        Logger2.error(TAG,"setRefreshViewHeight:"+height);
    }

    private void setZoomViewHeight(int height) {
        // Heights at or above zoomMaxHeight change neither the view nor the listener.
        if (height < zoomMaxHeight) {// 放大的最大高度，超出后不再进行放大操作
            ViewGroup.LayoutParams zoomLayplayoutParams = zoomView.getLayoutParams();
            if (zoomLayplayoutParams.height != height) {
                zoomLayplayoutParams.height = height;
                zoomView.requestLayout();
            }
            notifyZoomHeight(height);
        }
        Logger2.error(TAG,"setZoomViewHeight:"+height);
    }

    private RotateAnimation rotateAnimation;
    private float rotateScale;
    private boolean reverse;

    private void startRotate(final float rotation) {
        if (pullDisabled)
            return;
        float from, to;

        // Either branch covers a full 360° turn that starts at the current angle: reversed spins
        // positively from -rotation, otherwise negatively from rotation. Each turn takes 700ms,
        // repeats until cancelled and runs at constant speed.
        if (reverse) {
            from = -rotation;
            to = 360 - rotation;
        } else {
            from = rotation;
            to = rotation - 360;
        }
        rotateAnimation = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(700);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        circleView.startAnimation(rotateAnimation);
    }

    private void animateHideRefreshView() {
        // Shrinks the header from its current height to 0 over animDuration, updating the icon at
        // each step.
        hideAnimator = ValueAnimator.ofInt(headerLayout.getHeight()
                , 0);
        hideAnimator.setDuration(animDuration);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int current = (Integer) animation.getAnimatedValue();
                setRefreshViewHeight(current);
                handleLoadingView(current);
                if (current <= 0) {
                    circleView.setVisibility(View.GONE);

                    // Only the completeRefreshWith path leaves refreshing true until this point,
                    // so only it reaches finishListener; completeRefresh and finishRefresh clear
                    // the flag first.
                    if (finishListener != null && refreshing) {
                        finishListener.onFinish();
                    }
                    // The flag is cleared 100ms after the header closes, which keeps isRefreshing
                    // true briefly after the finish callback.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshing = false;
                        }
                    }, 100L);

                }
            }
        });
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator.cancel also dispatches onAnimationEnd, so cancelling this animator
                // snaps the header shut instead of leaving it half open.
                setRefreshViewHeight(0);
                handleLoadingView(0);
            }
        });


        hideAnimator.start();
    }

    private void cancelAnimator() {
        if (animator != null && animator.isRunning())
            animator.cancel();
    }

    private void cancelAllAnimations() {
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        if (rotateAnimation != null)
            rotateAnimation.cancel();


        // Also removes any view animation the RotateAnimation reference does not cover, which
        // stops the spin.
        circleView.clearAnimation();
    }


    private void handleLoadingView(float height) {
        Logger2.error(TAG,"handleLoadingView===>height"+height);
        if (height > 0 && !pullDisabled) {
            circleView.setVisibility(View.VISIBLE);
        }

        // Angle is (height - loadingOffset) / rotateScale; at density 3 a 240px height gives
        // (240-120)/0.9 ≈ 133°, mirrored when reverse is set.
        if (height > refreshHeight) {
            rotation = ((height - loadingOffset) / rotateScale / 360) * 360;
            circleView.setRotation(reverse ? -rotation : rotation);
        }
    }

    public void setRefreshHeight(int height) {
        this.refreshHeight = height;
    }

    /**
     * Clears the flag before scheduling the collapse, so no finish listener fires on this path.
     */
    public void completeRefresh(String content) {
        refreshing = false;
        cancelAnimations();
        setRefreshComplete(content);
    }

    private RefreshFinishListener finishListener;

    /**
     * 完成刷新
     */
    @Override
    public void completeRefreshWith(String content, RefreshFinishListener refreshFinish) {
        this.finishListener = refreshFinish;
        setRefreshComplete(content);
    }

    public void setReverse(boolean reverseAnim) {
        this.reverse = reverseAnim;
    }

    public interface RefreshFinishListener {
        void onFinish();
    }

    int loadingOffset;


    public void setPullDisabled(boolean pullDisabled) {
        this.pullDisabled = pullDisabled;
    }

    public void startAutoRefresh() {
        animateToRefresh();
    }

    /**
     * Opens the header from 0 to refreshHeight and then starts the spin. The start angle 4*360 is
     * a whole number of turns and so looks the same as 0.
     */
    public void animateToRefresh() {
        cancelAnimator();
        refreshing = true;
        animator = ValueAnimator.ofInt(0, refreshHeight);
        animator.setDuration(animDuration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int current = (Integer) animation.getAnimatedValue();
                setRefreshViewHeight(current);
                handleLoadingView(current);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startRotate(4 * 360);
            }
        });
        animator.start();
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public void stopRefresh() {
        // Drops the zoom listener right after starting the collapse, so the collapse heights are
        // not reported to it.
        cancelAnimations();
        animateCollapse();
        setZoomListener(null);
    }

    @Override
    public boolean isReadyToRefresh() {
        // With the 2/3 ratio, a 150px threshold needs at least a 225px drag.
        return zoomView.getHeight() >= refreshHeight;
    }


    @Override
    public boolean isZoomVisible() {
        return zoomView.getHeight() > 0 && zoomView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void finishRefresh() {
        // Ignored when no refresh is running, so repeated calls start no further collapses.
        if (!refreshing)
            return;
        animateCollapse();
        refreshing = false;
    }


    @Override
    public boolean isOverScrolling() {
        return false;
    }

    @Override
    public void cancelAnimations() {
        cancelAllAnimations();
        cancelAnimator();
    }


    @Override
    public void onPullOffset(float offset) {
        Logger2.error(TAG, "onPull===>" + "offset" + offset);


        if (!enabled) {
            return;
        }

        if (offset < 0)
            offset = 0;
        // Stops any running collapse or spin, so the finger takes control of the heights at once.
        cancelAnimations();
        // Negative drags are clamped to 0 first, so both views never go below 0 here.
        int height = (int) (offset * pullRatio);
        setZoomViewHeight(height);
        setRefreshViewHeight(height);
        handleLoadingView(height);


    }

    @Override
    public void animateCollapse() {
        cancelAnimations();

        // Shrinks the zoom view on the shared animator while animateHideRefreshView closes the
        // header on its own animator, so both run at the same time.
        animator = ValueAnimator.ofInt(zoomView.getHeight(), 0);
        animator.setDuration(animDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int current = (Integer) animation.getAnimatedValue();
                setZoomViewHeight(current);

            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setZoomViewHeight(0);
            }
        });
        animator.start();

        animateHideRefreshView();

    }

    @Override
    public void beginRefresh() {
        // Guards against starting a second refresh while one is running. The zoom view collapses,
        // the header stays open and the spin starts when the collapse ends.
        if (refreshing)
            return;
        refreshing = true;
        cancelAnimations();
        animator = ValueAnimator.ofInt(zoomView.getHeight(), 0);
        animator.setDuration(animDuration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int current = (Integer) animation.getAnimatedValue();
                setZoomViewHeight(current);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startRotate(rotation);
            }
        });
        animator.start();
    }

    @Override
    public void onPullMove(float currentY, float startY) {
        onPullOffset(currentY - startY);
        Logger2.error(TAG, "onPull===>" + "currentY=" + currentY + ",startY=" + startY);
    }

    @Override
    public void setZoomListener(ZoomListener listener) {
        this.zoomListener = listener;
    }

    /**
     * Created without a looper argument, so it posts to the looper of the thread that built this
     * view.
     */
    protected Handler handler = new Handler();

    @Override
    public void setRefreshComplete(String content) {
        // Removing the pending runnable first means repeated calls restart the 800ms (2 ×
        // animDuration) delay and collapse once.
        handler.removeCallbacks(completeRunnable);
        handler.postDelayed(completeRunnable, (long) (animDuration * 2));
    }

    Runnable completeRunnable = new Runnable() {

        @Override
        public void run() {
            animateCollapse();
        }
    };

}
