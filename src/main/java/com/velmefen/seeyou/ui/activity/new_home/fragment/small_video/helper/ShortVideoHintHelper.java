/*
 * Runs a "swipe for the next video" hint over a vertical pager. After activation, and only when
 * more than one video is loaded, a check runs 2 seconds later and may show the hint view while the
 * pager is fake-dragged up and back. A stored flag, set by any touch on the hint view, keeps the
 * hint from showing again. The detail listener gets false when the hint starts and true one second
 * after it ends, unless the parameter reports isPlan34.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.detail.DetailSelectionListener;
import com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.model.ShortVideoParam;
import com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.model.VerticalViewPager;
import com.quavolix.news.ui.news_home.constant.DataSaverPrefs;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetworkUtils;

/**
 * "下一个视频"提示动画控制器
 */
public class ShortVideoHintHelper {

    private View targetView;
    private VerticalViewPager viewPager;
    private final DetailSelectionListener detailCallback;
    private final HintCallback swipeListener;
    private ShortVideoParam videoParam;
    private Handler handler;
    /**
     * Holds the last offset given to the pager, so each frame drags only by the change since the
     * last frame; onHintEnd uses it to undo any drag that is left.
     */
    private int lastOffset;
    private boolean released = false;
    private boolean active;
    /**
     * Set once the hint starts, so showHint runs at most once for each helper even if activate is
     * called again.
     */
    private boolean hintShown = false;
    private Animator hintAnimator;

    public ShortVideoHintHelper(View targetView, VerticalViewPager viewPager, DetailSelectionListener detailCallback,
                          HintCallback swipeListener) {
        this.targetView = targetView;
        this.viewPager = viewPager;
        this.detailCallback = detailCallback;
        this.swipeListener = swipeListener;
        handler = new Handler(Looper.getMainLooper());

        if (targetView != null) {
            targetView.setOnTouchListener(this::onHintTouch);
        }
    }

    // 启动延迟检查
    private void scheduleHintCheck() {
        // Runs tryShowHint 2000 ms later on the main thread; the conditions are checked then, not
        // now.
        handler.postDelayed(this::tryShowHint, 50 * 40);
    }

    // 获取或创建动画(2350ms, 最大位移为屏幕高度的1/2)
    private Animator obtainAnimator() {
        if (hintAnimator == null) {
            int baseDistance = DeviceUtils.getDisplayHeight(AppContextHolder.getContext()) / 2;
            // The value range equals the duration, so each value is the elapsed milliseconds: 250
            // fade in, 1100 scroll up, 250 hold, 250 fade out, 500 scroll back, 2350 in total.
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1100 + 250 * 3 + 500);
            animator.setDuration(1100 + 250 * 3 + 500);
            animator.setRepeatCount(1); // 播放两次
            animator.addUpdateListener(animation -> onHintAnimationUpdate(baseDistance, animation));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // On Android, cancel() also calls onAnimationEnd, so a cancel from a touch
                    // still restores the pager and hides the view here.
                    onHintEnd();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // NOP
                }
            });
            hintAnimator = animator;
        } else {
            hintAnimator.cancel();
        }
        return hintAnimator;
    }

    // 执行偏移
    private void applyTranslation(int offset) {
        if (!released && viewPager != null) {
            if (!viewPager.isFakeDragging()) {
                // A fake drag must be started before fakeDragBy; it stays open across frames until
                // onHintEnd ends it.
                viewPager.beginFakeDrag();
            }
            try {
                // Example: going from offset -300 to -320 drags the pager by -20, so the total
                // drag stays equal to the offset.
                viewPager.fakeDragBy(offset - lastOffset);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lastOffset = offset;

            if (targetView != null) {
                targetView.setTranslationY(offset);
            }
        }
    }

    // 提示动画结束: 恢复状态/延迟通知
    private void onHintEnd() {
        if (!released && viewPager != null) {
            if (viewPager.isFakeDragging()) {
                // A negative leftover means the animation stopped before the scroll back finished;
                // for example, after a cancel at -500 this drags +500 to put the pager back before
                // the drag ends.
                if (lastOffset < 0) {
                    try {
                        viewPager.fakeDragBy(-lastOffset);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                viewPager.endFakeDrag();
            }
            if (targetView != null) {
                targetView.setVisibility(View.GONE);
            }

            if (handler != null) {
                // Gives the detail listener its true signal one second after the hint ends.
                handler.postDelayed(this::notifyHintFinished, 1000);
            }
        }
    }

    private boolean hasMultipleVideos() {
        return videoParam != null && videoParam.getInfoList() != null && videoParam.getInfoList().size() > 1;
    }

    // 满足条件时显示提示
    private void tryShowHint() {
        // The stored flag keeps the hint showing only until the user first touches it.
        if (!DataSaverPrefs.getInstance(AppContextHolder.getContext()).isShowedNextVideo()
                && !released
                && active) {
            if (swipeListener != null && swipeListener.isHintBlocked()) {
                return;
            }

            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                return;
            }
            if (swipeListener != null) {
                swipeListener.onHintStart();
            }
            showHint();
        }
    }

    // 动画更新回调
    private void onHintAnimationUpdate(int baseDistance, ValueAnimator animator) {
        if (released) {
            return;
        }
        float value = (float) animator.getAnimatedValue();
        if (value < 250) {
            // 开始渐现
            setHintAlpha(value / 250);
            return;
        }
        if (value < 1100 + 250) {
            // 开始向上滚动
            int direction = -1;
            // Example: with base 1000 (a display 2000 px tall), value 800 gives -1000 * 550 / 1100
            // = -500, which is halfway up.
            float translationY = direction * baseDistance * ((value - 250) / 1100);
            applyTranslation((int) translationY);
            return;
        }
        if (value < 1100 + 250 * 2) {
            // 这段时间静止
            return;
        }
        if (value < 1100 + 250 * 3) {
            // 渐隐
            float alpha = 1 - (value - 1100 - 250 * 2) / 250;
            setHintAlpha(alpha);

        } else if (value < 1100 + 250 * 3 + 500) {
            // 回滚
            int direction = -1;
            // Mirrors the upward scroll: value 2100 gives -1000 * (1 - 250 / 500) = -500, and the
            // offset reaches 0 at 2350.
            float translationY = direction * baseDistance * (1 - (value - (1100 + 250 * 3)) / 500);
            applyTranslation((int) translationY);
        }
    }

    // 提示序列结束后通知监听器
    private void notifyHintFinished() {
        // Also fires when no parameter has been set.
        if (detailCallback != null && (videoParam == null || !videoParam.isPlan34())) {
            detailCallback.onSelectedChanged(true);
        }
    }

    private boolean onHintTouch(View v, MotionEvent event) {
        DataSaverPrefs.getInstance(AppContextHolder.getContext()).setShowedNextVideo(true);
        // The touch is consumed only while the animation runs; otherwise it passes through to the
        // view.
        if (cancelHintAnimation()) {
            return true;
        }
        return false;
    }

    private void setHintAlpha(float alpha) {
        if (targetView != null) {
            targetView.setAlpha(alpha);
        }
    }

    private void showHint() {
        if (!hintShown && targetView != null) {
            targetView.setVisibility(View.VISIBLE);
            obtainAnimator().start();
            if (detailCallback != null) {
                // The detail listener gets false while the hint plays; notifyHintFinished sends
                // true later.
                detailCallback.onSelectedChanged(false);
            }
            hintShown = true;
        }
    }

    public void scheduleHint() {
        if (!released && active) {
            // The hint is scheduled only when the list holds at least two videos, because
            // otherwise there is no next video.
            if (hasMultipleVideos()) {
                scheduleHintCheck();
            }
        }
    }

    public void deactivate() {
        active = false;
    }

    public void activate() {
        active = true;
        if (hasMultipleVideos()) {
            scheduleHintCheck();
        }
    }

    public void release() {
        if (released) {
            return;
        }

        if (handler != null) {
            // Drops pending hint checks and the delayed finish notification.
            handler.removeCallbacksAndMessages(null);
        }

        if (hintAnimator != null && hintAnimator.isRunning()) {
            hintAnimator.cancel();
            hintAnimator.removeAllListeners();
        }

        targetView = null;
        viewPager = null;

        released = true;
    }

    public void setVideoParam(ShortVideoParam videoParam) {
        this.videoParam = videoParam;
    }

    /**
     * manually cancel animation playing
     */
    public boolean cancelHintAnimation() {
        // Returns true only when a running animation was cancelled; the cancel then ends the fake
        // drag through onHintEnd.
        if (hintAnimator != null && hintAnimator.isRunning()) {
            hintAnimator.cancel();
            return true;
        }
        return false;
    }

    public interface HintCallback {
        /**
         * 开始播放提示动画
         */
        void onHintStart();

        /**
         * 是否阻止显示提示
         */
        boolean isHintBlocked();
    }
}
