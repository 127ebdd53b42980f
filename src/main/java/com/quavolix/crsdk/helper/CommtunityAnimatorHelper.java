/*
 * Drives the height and offset animations of a refresh container and of a fireworks view inside
 * it. Callers measure the container with measureHeight first. startRefreshAnimator then either
 * expands the container, with a fireworks drop and a delayed fade, or plays a short alpha pulse
 * when it is already expanded. startCloseRefreshTranslationAnimator collapses it. Animators are
 * built lazily on first use and cached in fields, so the Params, target and ctHeight captured at
 * that moment are reused by every later call, while a caller-owned Params carries the expanded
 * flag between calls.
 */
package com.quavolix.crsdk.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.util.CRLogUtils;

import java.lang.ref.SoftReference;

import org.jetbrains.annotations.NotNull;

/**
 * 刷新时容器展开、收起及烟花相关动画
 */
public class CommtunityAnimatorHelper {

    private static final String TAG = "CommtunityAnimatorHelper";

    private static CommtunityAnimatorHelper instance;

    /**
     * 刷新时容器展开动画时长
     */
    private final static int refreshDuration = 400;

    /**
     * 关闭刷新时容器收起动画时长
     */
    private final static int recloseFreshDuration = 200;

    /**
     * 刷新Alpha更新类动画时长
     */
    private final static int refreshUpdateDurationAph = 150;

    /**
     * 烟花下移动画时长
     */
    private final static int fireworksDuration = 1000;

    /**
     * 烟花透明度动画时长
     */
    private final static int fireworksDurationAph = 520;

    /**
     * 测量得到的容器高度
     */
    private int ctHeight = 0;

    /**
     * 刷新时容器展开动画
     */
    private ValueAnimator adRefreshTranslationValueAnimator = null;

    /**
     * 关闭刷新时容器收起动画
     */
    private ValueAnimator adRefreshCloseTranslationValueAnimator = null;

    /**
     * 烟花下移动画
     */
    private ValueAnimator adFireworksTranslationValueAnimator = null;

    /**
     * 烟花淡出动画
     */
    private ObjectAnimator adFireworksTranslationMoveValueAnimator = null;

    /**
     * 用于延时启动烟花动画
     */
    private Handler fireworksHandler = null;

    /**
     * Caller-owned state passed into every start method; hasVisiable becomes true when the expand
     * animation ends and false when the collapse ends, and it decides whether startRefreshAnimator
     * expands or only pulses and whether a collapse runs at all.
     */
    public static class Params {

        /**
         * 当前布局是否已展开
         */
        public boolean hasVisiable = false;

        /**
         * 是否设置了滚动
         */
        public boolean hasScrollerY = true;

        /**
         * 前一次的pos值
         */
        public float prePos = 0;

        public float markPos = 0;

        @Override
        public String toString() {
            return "Params{" +
                    "hasVisiable=" + hasVisiable +
                    ", hasScrollerY=" + hasScrollerY +
                    ", hashCode=" + hashCode() +
                    '}';
        }
    }

    /**
     * Fades cr_fireworks from alpha 1 to 0 over 520 ms; returns null for a null or childless
     * target, and is started only by handler message 0.
     */
    private ObjectAnimator getFireworksTranslationMoveValueAnimator(final ViewGroup target) {
        if (target == null || target.getChildCount() <= 0) {
            return null;
        }

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target.findViewById(R.id.cr_fireworks), "alpha", 1.0f, 0.0f);
        objectAnimator.setDuration(fireworksDurationAph);
        return objectAnimator;
    }

    private ObjectAnimator getFireworksTranslationValueAnimator(final ViewGroup target) {
        if (target == null || target.getChildCount() <= 0) {
            return null;
        }
        // Slides cr_fireworks from -ctHeight down to 0 over 1000 ms; ctHeight is read here, so
        // remeasuring later does not change the distance of the cached animator, e.g. ctHeight 120
        // starts it 120 px above its rest position.
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                target.findViewById(R.id.cr_fireworks),
                "translationY",
                -ctHeight, 0f
        );
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        // The fireworks view is hidden at the start of each refresh and becomes visible only when
        // this drop begins.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                target.findViewById(R.id.cr_fireworks).setVisibility(View.VISIBLE);
            }
        });
        animator.setDuration(fireworksDuration);
        return animator;
    }

    /**
     * Measures with UNSPECIFIED in both directions so the view reports its full content height
     * whatever its parent allows; a negative result is clamped to 0.
     */
    private int getHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int vh = view.getMeasuredHeight();
        if (vh < 0) {
            vh = 0;
        }
        return vh;
    }

    /**
     * Animates an integer height from ctHeight down to 0 over 200 ms, driving both the container
     * height and the banner margin each frame, and clears hasVisiable when it ends.
     */
    private ValueAnimator getRefreshCloseTranslationValueAnimator(final Params params, final ViewGroup target) {
        if (target == null) {
            return null;
        }
        ValueAnimator animator = ValueAnimator.ofInt(ctHeight, 0);
        animator.setDuration(recloseFreshDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is an Integer because the animator was built with ofInt, so
                // it is unboxed to int before widening to float.
                float animatedValue = (int) animation.getAnimatedValue();
                setViewHeight(target, animatedValue);
                setViewTransY(target, animatedValue);
            }
        });


        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                params.hasVisiable = false;
            }
        });
        return animator;
    }

    /**
     * Pulses the whole container's alpha from 0.5 to 1 over 150 ms, used instead of re-expanding
     * when the container is already open.
     */
    private ObjectAnimator getRefreshTranslationUpdateValueAnimator(final ViewGroup target) {
        if (target == null || target.getChildCount() <= 0) {
            return null;
        }
        final View adView = target.findViewById(R.id.cr_tata_banner);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "alpha", 0.5f, 1.0f);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(refreshUpdateDurationAph);
        return objectAnimator;
    }

    /**
     * Mirror of the collapse: 0 up to ctHeight over 400 ms, setting hasVisiable at the end; the
     * range is fixed at creation, so ctHeight must already be measured on the first call.
     */
    private ValueAnimator getRefreshTranslationValueAnimator(final Params params, final ViewGroup target) {
        if (target == null) {
            return null;
        }
        CRLogUtils.i(TAG, "获取容器的高度 --> " + ctHeight);
        ValueAnimator animator = ValueAnimator.ofInt(0, ctHeight);
        animator.setDuration(refreshDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (int) animation.getAnimatedValue();
                setViewHeight(target, animatedValue);
                setViewTransY(target, animatedValue);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                params.hasVisiable = true;
                CRLogUtils.i(TAG, "=======params= " + params.toString());
            }
        });
        return animator;
    }

    /**
     * requestLayout is issued only when the integer height actually changes, skipping layout
     * passes for frames that round to the same value.
     */
    private void setViewHeight(View cvTabbar, float animatedValue) {
        if (cvTabbar != null && cvTabbar.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = cvTabbar.getLayoutParams();
            if (layoutParams.height != (int) animatedValue) {
                layoutParams.height = (int) animatedValue;
                cvTabbar.requestLayout();
            }
        }
    }

    private void setViewTransY(View cvTabbar, float animatedValue) {
        if (cvTabbar == null) {
            return;
        }
        View adAivew = cvTabbar.findViewById(R.id.cr_tata_banner);
        if (adAivew != null && adAivew.getLayoutParams() != null) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) adAivew.getLayoutParams();
            // The banner is pulled up by the part not yet revealed, so it seems to slide down with
            // the growing container: ctHeight 120 and value 30 give topMargin -90, value 120 gives
            // 0, and the collapse runs back to -120; the cast assumes the banner sits in a
            // FrameLayout.
            int bottomMargan = (int) -(ctHeight - animatedValue);
            flp.topMargin = bottomMargan;
            adAivew.setLayoutParams(flp);
        }
    }

    /**
     * Cancels each animator that is running and, through the fade stop, removes any pending
     * message 0 so a fade scheduled by an earlier refresh cannot fire after a restart; that call
     * also creates the handler on first use.
     */
    private void stopAllAnimator() {
        this.stopRefreshTranslationValueAnimator();
        this.stopRefreshCLoseTranslationValueAnimator();

        this.stopFireworksTranslationValueAnimator();
        this.stopFireworksTranslationMoveValueAnimator();
        this.stopRefreshTranslationUpdateValueAnimator();
    }

    // 停止烟花淡出动画及其延时消息
    private void stopFireworksTranslationMoveValueAnimator() {
        if (adFireworksTranslationMoveValueAnimator != null && adFireworksTranslationMoveValueAnimator.isRunning()) {
            adFireworksTranslationMoveValueAnimator.cancel();
        }
        // The pending fade message is removed even when the fade animator itself is not running.
        getFireworksHandler().removeMessages(0);
    }

    // 停止烟花下移动画
    private void stopFireworksTranslationValueAnimator() {
        if (adFireworksTranslationValueAnimator != null && adFireworksTranslationValueAnimator.isRunning()) {
            adFireworksTranslationValueAnimator.cancel();
        }
    }

    // 停止容器收起动画
    private void stopRefreshCLoseTranslationValueAnimator() {
        if (adRefreshCloseTranslationValueAnimator != null && adRefreshCloseTranslationValueAnimator.isRunning()) {
            adRefreshCloseTranslationValueAnimator.cancel();
        }
    }

    // 停止 Alpha 更新动画
    private void stopRefreshTranslationUpdateValueAnimator() {
        if (adRefreshTranslationUpdateValueAnimator != null && adRefreshTranslationUpdateValueAnimator.isRunning()) {
            adRefreshTranslationUpdateValueAnimator.cancel();
        }
    }

    // 停止容器展开动画
    private void stopRefreshTranslationValueAnimator() {
        if (adRefreshTranslationValueAnimator != null && adRefreshTranslationValueAnimator.isRunning()) {
            adRefreshTranslationValueAnimator.cancel();
        }
    }

    private ObjectAnimator adRefreshTranslationUpdateValueAnimator = null;


    /**
     * Lazily creates a main-looper handler: message 0 starts the fade, message 1 starts the
     * fireworks drop, and other codes are ignored; returning false lets the Handler's own
     * handleMessage run as well.
     */
    public Handler getFireworksHandler() {
        if (fireworksHandler == null) {
            fireworksHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(@NotNull Message msg) {
                    switch (msg.what) {
                        case 0:
                            if (adFireworksTranslationMoveValueAnimator != null) {
                                adFireworksTranslationMoveValueAnimator.start();
                            }
                            break;
                        case 1:
                            if (adFireworksTranslationValueAnimator != null) {
                                adFireworksTranslationValueAnimator.start();
                            }
                            break;
                    }
                    return false;
                }
            });
        }
        return fireworksHandler;
    }

    /**
     * A null reference or a cleared referent leaves the previous ctHeight in place.
     */
    public void measureHeight(SoftReference<View> indexTabbarHost) {
        if (indexTabbarHost == null || indexTabbarHost.get() == null) {
            return;
        }
        View view = indexTabbarHost.get();
        ctHeight = getHeight(view);// 刷新需要上移的高度
    }


    public void onDestory() {
        getFireworksHandler().removeMessages(0);
        getFireworksHandler().removeCallbacksAndMessages(null);
    }

    public void startCloseRefreshTranslationAnimator(final Params params, SoftReference<View> indexTabbarHost) {
        CRLogUtils.i(TAG, "-----startCloseRefreshTranslationAnimator----");
        if (indexTabbarHost == null || indexTabbarHost.get() == null) {
            return;
        }
        //未展开时不做收起
        if (!params.hasVisiable) {
            return;
        }
        // Reached only when hasVisiable is true, so an unexpanded container is never collapsed.
        this.stopAllAnimator();
        ViewGroup target = (ViewGroup) indexTabbarHost.get();
        // Built once, so later collapses reuse the Params and target passed on this first call.
        if (adRefreshCloseTranslationValueAnimator == null) {
            adRefreshCloseTranslationValueAnimator = getRefreshCloseTranslationValueAnimator(params, target);
        }
        adRefreshCloseTranslationValueAnimator.start();
    }

    public void startRefreshAnimator(final Params params, SoftReference<ViewGroup> indexTabbarHost) {
        CRLogUtils.i(TAG, "=====startRefreshAnimator========params=" + params.toString());
        // Already expanded: only pulse. Not expanded with hasScrollerY set: expand. Otherwise
        // nothing runs.
        if (params.hasVisiable) {
            this.startRefreshTranslationUpdateAnimator(indexTabbarHost);
        } else if (params.hasScrollerY) {
            this.startRefreshTranslationAnimator(params, indexTabbarHost);
        }
    }

    public void startRefreshTranslationAnimator(final Params params, SoftReference<ViewGroup> indexTabbarHost) {
        if (indexTabbarHost == null || indexTabbarHost.get() == null) {
            return;
        }
        // Resets the expanded flag and prePos before the expansion starts over.
        params.hasVisiable = false;
        params.prePos = 0;
        this.stopAllAnimator();
        ViewGroup cvTabbar = indexTabbarHost.get();
        // Hidden here so it stays invisible until the drop animator's start listener shows it.
        cvTabbar.findViewById(R.id.cr_fireworks).setVisibility(View.GONE);
        if (adRefreshTranslationValueAnimator == null) {
            adRefreshTranslationValueAnimator = getRefreshTranslationValueAnimator(params, cvTabbar);
        }
        adRefreshTranslationValueAnimator.start();

        if (adFireworksTranslationValueAnimator == null) {
            adFireworksTranslationValueAnimator = getFireworksTranslationValueAnimator(cvTabbar);
        }
        if (adFireworksTranslationMoveValueAnimator == null) {
            adFireworksTranslationMoveValueAnimator = getFireworksTranslationMoveValueAnimator(cvTabbar);
        }
        // The drop and the fade are timed to finish together: the fade is posted 480 ms in and
        // lasts 520 ms, ending at 1000 ms, the same moment the 1000 ms drop ends.
        adFireworksTranslationValueAnimator.start();
        // fireworksHandler is non-null here because stopAllAnimator above created it through
        // getFireworksHandler.
        fireworksHandler.sendEmptyMessageDelayed(0, 480);// 执行透明动画
    }

    public void startRefreshTranslationUpdateAnimator(SoftReference<ViewGroup> indexTabbarHost) {
        if (indexTabbarHost == null || indexTabbarHost.get() == null) {
            return;
        }
        ViewGroup target = indexTabbarHost.get();
        // Hides fireworks that may still be visible from an earlier expansion, since the pulse
        // does not move them.
        target.findViewById(R.id.cr_fireworks).setVisibility(View.GONE);
        this.stopAllAnimator();
        if (adRefreshTranslationUpdateValueAnimator == null) {
            adRefreshTranslationUpdateValueAnimator = getRefreshTranslationUpdateValueAnimator(indexTabbarHost.get());
        }
        adRefreshTranslationUpdateValueAnimator.start();

    }

}
