/*
 * Supplies platform-backed animations behind the app's own animator interfaces. createAnimator
 * wraps a ValueAnimator that runs from 0 to 1, and callers steer it through the AnimatorCompat
 * methods. Platform start, end, cancel, repeat and frame callbacks are forwarded to the registered
 * app listeners, which receive the wrapper rather than the platform Animator. setViewInterpolator
 * makes a view's property animations use the same interpolator as a new ValueAnimator.
 */
package com.quavolix.calendar.util.animator;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

public class ViewAnimatorFactory implements AnimatorProvider {
    /**
     * Filled on the first setViewInterpolator call and then reused for every later view this
     * factory handles.
     */
    private TimeInterpolator interpolator = null;

    @Override
    public AnimatorCompat createAnimator() {
        // Listeners receive the fraction through getAnimatedFraction2, since the animation's own
        // value always runs from 0 to 1.
        return new AnimatorWrapper(ValueAnimator.ofFloat(0, 1));
    }

    @Override
    public void setViewInterpolator(View v) {
        if (interpolator == null)
            interpolator = new ValueAnimator().getInterpolator();
        v.animate().setInterpolator(interpolator);
    }

    /**
     * Adapts one platform listener to one app listener; the wrapper is stored so callbacks hand
     * listeners the same wrapper they registered on.
     */
    static class AnimatorEventForwarder implements Animator.AnimatorListener {
        final AnimatorStateListener callback;
        final AnimatorCompat wrapper;

        public AnimatorEventForwarder(AnimatorStateListener callback, AnimatorCompat wrapper) {
            this.callback = callback;
            this.wrapper = wrapper;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            this.callback.onStart(wrapper);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            this.callback.onEnd(wrapper);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            this.callback.onCancel(wrapper);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            this.callback.onRepeat(wrapper);
        }
    }

    static class AnimatorWrapper implements AnimatorCompat {
        final Animator animator;

        public AnimatorWrapper(Animator animator) {
            this.animator = animator;
        }

        @Override
        public void addListener(AnimatorStateListener listener) {
            // Each call adds a new forwarder, so adding the same listener twice delivers every
            // event to it twice.
            animator.addListener(new AnimatorEventForwarder(listener, this));
        }

        @Override
        public void addUpdateListener2(final AnimatorUpdateCallback callback) {
            // The callback is registered only for ValueAnimator-backed wrappers; for any other
            // Animator it is silently not registered.
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).addUpdateListener(
                        new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // Passes the wrapper, not the frame's ValueAnimator, so the
                                // callback reads progress through getAnimatedFraction2.
                                callback.onUpdate(AnimatorWrapper.this);
                            }
                        });
            }
        }

        @Override
        public void setTarget(View view) {
            animator.setTarget(view);
        }

        @Override
        public void cancel() {
            animator.cancel();
        }

        @Override
        public void setDuration(long duration) {
            animator.setDuration(duration);
        }

        @Override
        public float getAnimatedFraction2() {
			return ((ValueAnimator)animator).getAnimatedFraction();
		}

        @Override
        public void start() {
            animator.start();
        }
    }
}
