/*
 * Base for view animations built on one AnimatorSet. playOn resets the view's alpha, scale,
 * translation and rotation to identity and lets the subclass fill the set through animate. start
 * then applies the stored duration and starts the set. The duration is kept here and copied onto
 * the set only at start, while interpolator, delay and listeners go straight to the set. restart
 * clones the set so it can run again, and later calls act on the clone.
 */
package com.oblatia.dratevio.base.third.anim_yoyo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;

public abstract class BaseYoyoAnimator {
	public final static long DEFAULT_DURATION = 1000;
	
	private AnimatorSet animatorSet;
	private long duration = DEFAULT_DURATION;
	
	public BaseYoyoAnimator() {
		animatorSet = new AnimatorSet();
	}
	
	public BaseYoyoAnimator addListener(Animator.AnimatorListener listener) {
		animatorSet.addListener(listener);
		return this;
	}

	protected abstract void animate(View target);
	
	public void start() {
		startAnimatorSet();
	}
	
	public void cancel() {
		animatorSet.cancel();
	}
	
	public AnimatorSet getAnimatorSet() {
		return animatorSet;
	}
	
	public long getDuration() {
		return duration;
	}
	
	public long getStartDelay() {
		return animatorSet.getStartDelay();
	}
	
	public boolean isRunning() {
		return animatorSet.isRunning();
	}
	
	public boolean isStarted() {
		return animatorSet.isStarted();
	}
	
	public void removeAllListeners() {
		animatorSet.removeAllListeners();
	}
	
	public void removeListener(Animator.AnimatorListener listener) {
		animatorSet.removeListener(listener);
	}
	
	public void resetView(View target) {
		ViewCompat.setAlpha(target, 1);
		ViewCompat.setScaleX(target, 1);
		ViewCompat.setScaleY(target, 1);
		ViewCompat.setTranslationX(target, 0);
		ViewCompat.setTranslationY(target, 0);
		ViewCompat.setRotation(target, 0);
		ViewCompat.setRotationY(target, 0);
		ViewCompat.setRotationX(target, 0);
	}
	
	public void restart() {
		// The clone keeps the child animators, listeners and settings of the old set. The old set
		// is no longer referenced, so cancel after restart stops the clone.
		animatorSet = animatorSet.clone();
		startAnimatorSet();
	}
	
	public BaseYoyoAnimator setDuration(long duration) {
		this.duration = duration;
		return this;
	}
	
	public BaseYoyoAnimator setInterpolator(Interpolator interpolator) {
		animatorSet.setInterpolator(interpolator);
		return this;
	}
	
	public BaseYoyoAnimator setStartDelay2(long duration) {
		this.getAnimatorSet().setStartDelay(duration);
		return this;
	}
	
	public BaseYoyoAnimator playOn(View target) {
		resetView(target);
		animate(target);
		return this;
	}
	
	public void startAnimatorSet() {
		// An AnimatorSet duration is pushed to every child animator, replacing their own
		// durations.
		animatorSet.setDuration(duration);
		animatorSet.start();
	}
}
