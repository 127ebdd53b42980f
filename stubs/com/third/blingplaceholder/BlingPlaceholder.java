// Stand-in for the third-party bling placeholder (com.third.blingplaceholder), not served: BlingPlaceholder.
package com.third.blingplaceholder;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * Covers each added view with its brush's shimmer until stop, or until the lifecycle ends.
 */
public class BlingPlaceholder {
    private final List<PlaceholderItem> items = new ArrayList<>();
    private final List<ValueAnimator> animators = new ArrayList<>();

    public void add(PlaceholderItem item) {
        items.add(item);
    }

    public void start(Lifecycle lifecycle) {
        stop();
        for (PlaceholderItem item : items) {
            if (item.view == null || item.brush == null) {
                continue;
            }
            final ShimmerDrawable drawable = new ShimmerDrawable(item.brush);
            item.view.setForeground(drawable);
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(item.brush.duration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            if (item.brush.interpolator != null) {
                animator.setInterpolator(item.brush.interpolator);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    drawable.setProgress((Float) animation.getAnimatedValue());
                }
            });
            animator.start();
            animators.add(animator);
        }
        if (lifecycle != null) {
            lifecycle.addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(LifecycleOwner owner) {
                    stop();
                }
            });
        }
    }

    public void stop() {
        for (ValueAnimator animator : animators) {
            animator.cancel();
        }
        animators.clear();
        for (PlaceholderItem item : items) {
            if (item.view != null && item.view.getForeground() instanceof ShimmerDrawable) {
                item.view.setForeground(null);
            }
        }
    }

    private static class ShimmerDrawable extends Drawable {
        private final ShimmerBrush brush;
        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float progress;

        ShimmerDrawable(ShimmerBrush brush) {
            this.brush = brush;
            maskPaint.setColor(brush.maskColor);
        }

        void setProgress(float progress) {
            this.progress = progress;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            RectF bounds = new RectF(getBounds());
            canvas.drawRoundRect(bounds, brush.radius, brush.radius, maskPaint);
            float width = bounds.width();
            float center = bounds.left - width / 2 + progress * width * 2;
            bandPaint.setShader(new LinearGradient(center - width / 4, 0, center + width / 4, 0,
                    new int[]{brush.maskColor, brush.highlightColor, brush.maskColor}, null, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(bounds, brush.radius, brush.radius, bandPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            maskPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            maskPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
