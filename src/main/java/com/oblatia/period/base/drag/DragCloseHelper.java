package com.oblatia.period.base.drag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.callback.PanelListener;

import com.oblatia.period.base.widget.DragRelativeLayout;

/**
 * Drag-to-close for an image preview: the current page follows the finger, shrinks (down to
 * half) and the black background fades as it moves away; the title bar hides while dragging.
 * On release past a quarter of the screen height the drag finishes: the finish listener decides
 * how to close, or without one the preview closes at once. A shorter drag springs back.
 */
public class DragCloseHelper implements DragRelativeLayout.DragListener, DragRelativeLayout.DragStateListener {

    private static final long ANIMATION_DURATION_MS = 300L;
    private static final float MIN_SCALE = 0.5f;

    /**
     * Gives the view of the page now shown, the one being dragged.
     */
    public interface CurrentViewProvider {
        View getCurrentView();
    }

    /**
     * Called when a drag went far enough to close the preview.
     */
    public interface OnDragFinishListener {
        void onDragFinish();
    }

    private final Activity activity;
    private final CurrentViewProvider viewProvider;
    private final View backgroundView;
    private final View titleView;
    private final PanelListener panelListener;
    private OnDragFinishListener finishListener;
    private ValueAnimator animator;
    private float translateX;
    private float translateY;
    private boolean dragStarted;

    public DragCloseHelper(Activity activity, CurrentViewProvider viewProvider, View backgroundView, View titleView, PanelListener panelListener) {
        this.activity = activity;
        this.viewProvider = viewProvider;
        this.backgroundView = backgroundView;
        this.titleView = titleView;
        this.panelListener = panelListener;
    }

    public void setOnDragFinishListener(OnDragFinishListener listener) {
        this.finishListener = listener;
    }

    private float closeDistance() {
        return activity.getResources().getDisplayMetrics().heightPixels / 4f;
    }

    private void setBackgroundAlpha(float alpha) {
        if (backgroundView == null) {
            return;
        }
        Drawable background = backgroundView.getBackground();
        if (background != null) {
            background.mutate();
            background.setAlpha((int) (255 * Math.max(0f, Math.min(1f, alpha))));
        }
    }

    private void apply(View view, float x, float y) {
        if (view == null) {
            return;
        }
        float height = activity.getResources().getDisplayMetrics().heightPixels;
        float progress = height <= 0 ? 0f : Math.min(1f, Math.abs(y) / height);
        float scale = Math.max(MIN_SCALE, 1f - progress);
        view.setTranslationX(x);
        view.setTranslationY(y);
        view.setScaleX(scale);
        view.setScaleY(scale);
        setBackgroundAlpha(1f - progress * 2f);
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (!dragStarted) {
            dragStarted = true;
            if (titleView != null) {
                titleView.setVisibility(View.INVISIBLE);
            }
            if (panelListener != null) {
                panelListener.onDrag();
            }
        }
        translateX += dx;
        translateY += dy;
        apply(getDragView(), translateX, translateY);
    }

    @Override
    public void onDragScroll(float dy) {
        onDrag(0f, dy);
    }

    @Override
    public View getDragView() {
        return viewProvider == null ? null : viewProvider.getCurrentView();
    }

    @Override
    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void onRelease() {
        dragStarted = false;
        if (panelListener != null) {
            panelListener.onDragRelease();
        }
        if (Math.abs(translateY) > closeDistance()) {
            if (finishListener != null) {
                finishListener.onDragFinish();
            } else {
                finishDrag(true, getDragView());
            }
        } else {
            finishDrag(false, getDragView());
        }
    }

    /**
     * Ends a drag. With close set the background fades out and the activity finishes without a
     * window transition, the view left where it is; otherwise the view springs back to its place
     * and full size, the background turns opaque and the title bar shows again.
     */
    public void finishDrag(final boolean close, final View view) {
        if (animator != null) {
            animator.cancel();
        }
        final float startX = translateX;
        final float startY = translateY;
        final float startScale = view == null ? 1f : view.getScaleX();
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(ANIMATION_DURATION_MS);
        animator.addUpdateListener(valueAnimator -> {
            float fraction = (Float) valueAnimator.getAnimatedValue();
            if (close) {
                setBackgroundAlpha(fraction * (1f - Math.min(1f, Math.abs(startY) * 2f
                        / Math.max(1f, activity.getResources().getDisplayMetrics().heightPixels))));
            } else if (view != null) {
                view.setTranslationX(startX * fraction);
                view.setTranslationY(startY * fraction);
                float scale = 1f - (1f - startScale) * fraction;
                view.setScaleX(scale);
                view.setScaleY(scale);
                setBackgroundAlpha(1f - (1f - startScale) * 2f * fraction);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                translateX = 0f;
                translateY = 0f;
                if (close) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                } else {
                    setBackgroundAlpha(1f);
                    if (titleView != null) {
                        titleView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        animator.start();
    }
}
