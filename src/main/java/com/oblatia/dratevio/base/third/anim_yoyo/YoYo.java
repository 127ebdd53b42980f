package com.oblatia.dratevio.base.third.anim_yoyo;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Fluent wrapper around a BaseYoyoAnimator: a Builder collects delay, duration, interpolator,
 * pivot, repeat and listeners, and playOn applies them and starts the animation.
 */
public class YoYo {

	public interface AnimatorCallback {
		void accept(Animator animator);
	}

	/**
	 * Does nothing on every event, so the callback adapters below override only the one event they
	 * forward.
	 */
	private static class EmptyAnimatorListener implements Animator.AnimatorListener {

		@Override
		public void onAnimationCancel(Animator arg0) {
		}

		@Override
		public void onAnimationEnd(Animator arg0) {
		}

		@Override
		public void onAnimationRepeat(Animator arg0) {
		}

		@Override
		public void onAnimationStart(Animator arg0) {
		}

	}

	/**
	 * The only negative repeat count accepted; setRepeat throws for anything below it.
	 */
	public final static int INFINITE_LOOP = -1;
	private final static long DEFAULT_DELAY = 0;
	private final static long DEFAULT_DURATION = 1000;

	/**
	 * don't set pivot, meaning using default pivot value, using view's center as
	 * default pivot position.
	 */
	public final static float NO_PIVOT = Float.MAX_VALUE;

	private BaseYoyoAnimator animator;
	private long delay;
	private long duration;
	private Interpolator interpolator;
	private long repeatCount;
	private float pivotX;
	private float pivotY;
	private boolean repeat;
	private View target;
	private List<Animator.AnimatorListener> listeners;
	
	public static final class Builder {

		/**
		 * Kept in the order added and attached to the animator only when playOn runs.
		 */
		private List<Animator.AnimatorListener> listeners;
		private BaseYoyoAnimator animator;
		private long delay;
		private long duration;
		private Interpolator interpolator;
		private long repeatCount;
		private float pivotX;
		private float pivotY;
		private boolean repeat;
		private View target;
		
		/**
		 * Estabilish a delay on Animation, in general, you don't need this
		 *
		 * @param delay
		 * @return
		 */
		public Builder setDelay(long delay) {
			this.delay = delay;
			return this;
		}
		
		public Builder setDuration(long duration) {
			this.duration = duration;
			return this;
		}
		
		/**
		 * set a interpolator to animation
		 *
		 * @param interpolator
		 * @return
		 */
		public Builder setInterpolator(Interpolator interpolator) {
			this.interpolator = interpolator;
			return this;
		}
		
		/**
		 * Register a callback to be invoked when animation was canceled. we
		 * pass canceled animation as a param for the callback
		 *
		 * @param callback
		 * @return
		 */
		public Builder onCancel(final AnimatorCallback callback) {
			listeners.add(new EmptyAnimatorListener() {
				@Override
				public void onAnimationCancel(Animator animator) {
					callback.accept(animator);
				}
			});
			return this;
		}
		
		/**
		 * Register a callback to be invoked when animation was ended, we pass
		 * ended animation as a param for the callback
		 *
		 * @param callback
		 * @return
		 */
		public Builder onEnd(final AnimatorCallback callback) {
			listeners.add(new EmptyAnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animator) {
					callback.accept(animator);
				}
			});
			return this;
		}
		
		/**
		 * Register a callback to be invoked when animation was repeated, we
		 * pass a repeated animation as a param for the callback
		 *
		 * @param callback
		 * @return
		 */
		public Builder onRepeat(final AnimatorCallback callback) {
			listeners.add(new EmptyAnimatorListener() {
				public void onAnimationRepeat(Animator animator) {
					callback.accept(animator);
				}
			});
			return this;
		}
		
		/**
		 * Register a callback to be invoked when animation was started, we pass
		 * a started animation as a param for the callback
		 *
		 * @param callback
		 * @return
		 */
		public Builder onStart(final AnimatorCallback callback) {
			listeners.add(new EmptyAnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
					callback.accept(animator);
				}
			});
			return this;
		}
		
		/**
		 * The x location of pivot point. By defaut, we use view's center as the
		 * pivot point for calculating the middle location
		 *
		 * @param pivotX
		 * @param pivotY
		 * @return
		 */
		public Builder setPivot(float pivotX, float pivotY) {
			this.pivotX = pivotX;
			this.pivotY = pivotY;
			return this;
		}
		
		/**
		 * The x location of pivot point. By defaut, we use view's center as the
		 * pivot point for calculating the middle location
		 *
		 * @param pivotX
		 * @return
		 */
		public Builder setPivotX(float pivotX) {
			this.pivotX = pivotX;
			return this;
		}
		
		/**
		 * The y location of pivot point. By defaut, we use view's center as the
		 * pivot point for calculating the middle location
		 *
		 * @param pivotY
		 * @return
		 */
		public Builder setPivotY(float pivotY) {
			this.pivotY = pivotY;
			return this;
		}
		
		/**
		 * Set the target of animation
		 *
		 * @param target
		 * @return <code>YoYoController</code> to stop animation in any time.
		 */
		public YoYoController playOn(View target) {
			this.target = target;
			// Each call adds this builder's listeners to the same animator again, so calling
			// playOn twice on one builder doubles every callback.
			return new YoYoController(new YoYo(this).playAnimation(), this.target);
		}
		
		/**
		 * set a times of repeating animation
		 *
		 * @param repeatCount
		 * @return
		 */
		public Builder setRepeat(int repeatCount) {
			// 0 turns repeating off and -1 repeats until cancelled; a positive value is the total
			// number of runs, so 1 plays once and 3 plays three times.
			if (repeatCount < INFINITE_LOOP)
				throw new RuntimeException(
						"Can not be less than -1, -1 is infinite loop");
			else
				this.repeat = repeatCount == 0 ? false : true;

			this.repeatCount = repeatCount;
			return this;
		}
		
		/**
		 * Add a listener to the set of listeners that are sent events through
		 * the life of an animation, such as start, repeat, and end.
		 *
		 * @param listener
		 *            the listener to be added to the current set of listeners
		 *            for this animation.
		 */
		public Builder addListener(Animator.AnimatorListener listener) {
			listeners.add(listener);
			return this;
		}

		private Builder(Techniques animateType) {
			listeners = new ArrayList<Animator.AnimatorListener>();
			animator = animateType.getAnimator();
			// Defaults: no delay, 1000 ms duration, no repeat, pivot at the view's center.
			delay = DEFAULT_DELAY;
			duration = DEFAULT_DURATION;
			repeat = false;
			repeatCount = 0;
			pivotX = NO_PIVOT;
			pivotY = NO_PIVOT;
		}

		private Builder(BaseYoyoAnimator animator) {
			listeners = new ArrayList<Animator.AnimatorListener>();
			this.animator = animator;
			delay = DEFAULT_DELAY;
			duration = DEFAULT_DURATION;
			repeat = false;
			repeatCount = 0;
			pivotX = NO_PIVOT;
			pivotY = NO_PIVOT;
		}
	}
	
	/**
	 * A controller to control the animation playing behavior, stop it in anywhere.
	 */

	public final static class YoYoController {
		private BaseYoyoAnimator animator;
		private View target;
		
		/**
		 * @return whether this animator is currently running (having been started and gone past any initial startDelay period
		 */

		public boolean isRunning() {
			return animator.isRunning();
		}

		public boolean isStarted() {
			return animator.isStarted();
		}

		/**
		 * stop the animation
		 */

		public void stop() {
			stopWithReset(true);
		}

		/**
		 * stop the animation, also can choice to decide a animation state after stopping. 
		 */

		public void stopWithReset(boolean reset) {
			// Cancels whatever set the animator holds now, which after a restart is the clone.
			animator.cancel();
			if (reset) {
				// Restores identity alpha, scale, translation and rotation instead of leaving the
				// last frame on screen.
				animator.resetView(target);
			}
		}

		private YoYoController(BaseYoyoAnimator animator, View target) {
			this.target = target;
			this.animator = animator;
		}
	}
	
	/**
	 * get a builder with an animator instance
	 *
	 * @return
	 */

	public static Builder withAnimator(BaseYoyoAnimator animator) {
		return new Builder(animator);
	}
	
	/**
	 * get a builder with an technique
	 *
	 * @param technique
	 *            the pre-defining animation type
	 * @return
	 */

	public static Builder withTechnique(Techniques technique) {
		return new Builder(technique);
	}
	
	private YoYo(Builder builder) {
		// Shares the builder's listener list rather than copying it.
		this.animator = builder.animator;
		this.duration = builder.duration;
		this.delay = builder.delay;
		this.repeat = builder.repeat;
		this.repeatCount = builder.repeatCount;
		this.interpolator = builder.interpolator;
		this.pivotX = builder.pivotX;
		this.pivotY = builder.pivotY;
		this.listeners = builder.listeners;
		this.target = builder.target;
	}
	
	private BaseYoyoAnimator playAnimation() {
		animator.playOn(target);
		// The pivot is applied after playOn's reset. NO_PIVOT means the measured center, e.g. a
		// 200 px wide view gets pivotX 100; a view not yet measured has width 0, so the pivot
		// lands at its edge.
		if (pivotX == NO_PIVOT)
			ViewCompat.setPivotX(target, target.getMeasuredWidth() / 2.0f);
		else
			target.setPivotX(pivotX);

		if (pivotY == NO_PIVOT)
			ViewCompat.setPivotY(target, target.getMeasuredHeight() / 2.0f);
		else
			target.setPivotY(pivotY);

		// The builder's duration replaces the animator's own and reaches the set only when start
		// runs.
		animator.setDuration(duration).setInterpolator(interpolator)
				.setStartDelay2(delay);
		if (listeners.size() > 0) {
			for (Animator.AnimatorListener listener : listeners) {
				animator.addListener(listener);
			}
		}
		if (repeat) {
			// Added after the user listeners, so their onAnimationEnd runs before any restart.
			animator.addListener(new Animator.AnimatorListener() {
				// Counts every start, restarts included.
				private long startCount = 0;

				@Override
				public void onAnimationCancel(Animator arg0) {
					// Cancel is reported before end, so clearing repeat here keeps onAnimationEnd
					// from restarting.
					repeatCount = 0;
					repeat = false;
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					if (!repeat)
						return;
					// With repeatCount 3, the ends after starts 1 and 2 restart, and the end after
					// start 3 stops.
					if (repeatCount == YoYo.INFINITE_LOOP
							|| startCount < repeatCount)
						animator.restart();

				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationStart(Animator arg0) {
					startCount++;
				}

			});

		}

		animator.start();

		return animator;
	}
}
