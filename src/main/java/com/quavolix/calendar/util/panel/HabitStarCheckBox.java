/*
 * Checkbox that animates when it becomes checked: a 450 ms fade from transparent to opaque, plus a
 * spring that scales the view from 0 to 1. Both animations are cancelled when the box is unchecked
 * or detached. setCanShowAnimation(false) suppresses the animation for the next setChecked only,
 * because every setChecked call ends by setting the flag back to true. The flag also starts false,
 * so the first setChecked after construction does not animate.
 */
package com.quavolix.calendar.util.panel;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

public class HabitStarCheckBox extends AppCompatCheckBox {
	private ObjectAnimator alphaAnimator;
	private Spring scaleSpring;
	private boolean canShowAnimation;

	public HabitStarCheckBox(Context context) {
		super(context);
	}

	public HabitStarCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void cancelAnimations() {
		Animator animator = this.alphaAnimator;
		if (animator != null) {
			animator.cancel();
		}
		Spring spring = this.scaleSpring;
		if (spring != null) {
			spring.destroy();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The fields are cleared after cancelling so that a later check builds a fresh animator
		// and spring.
		cancelAnimations();
		this.alphaAnimator = null;
		this.scaleSpring = null;
		super.onDetachedFromWindow();
	}

	public void setCanShowAnimation(boolean value) {
		if (!value) {
			this.canShowAnimation = value;
		}
	}

	@Override
	public void setChecked(boolean checked) {
		if (this.canShowAnimation) {
			if (checked) {
				if (this.alphaAnimator == null) {
					this.alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.0f, 1.0f});
					this.alphaAnimator.setDuration(450);
				}
				this.alphaAnimator.start();
				this.scaleSpring = SpringSystem.create().createSpring();
				// Rebound tension and friction. The listener below copies each spring value into
				// both scale axes.
				this.scaleSpring.setSpringConfig(new SpringConfig(1150.0d, 41.0d));
				this.scaleSpring.addListener(new SimpleSpringListener() {
					@Override
					public void onSpringUpdate(Spring spring) {
						super.onSpringUpdate(spring);
						float value = (float) spring.getCurrentValue();
						HabitStarCheckBox.this.setScaleX(value);
						HabitStarCheckBox.this.setScaleY(value);
					}
				});
				this.scaleSpring.setCurrentValue(0.0d);
				this.scaleSpring.setEndValue(1.0d);
			} else {
				cancelAnimations();
			}
		}
		super.setChecked(checked);
		this.canShowAnimation = true;
	}
}
