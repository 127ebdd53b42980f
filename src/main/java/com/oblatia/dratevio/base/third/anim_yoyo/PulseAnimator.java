/*
 * Scales the target on both axes together from 1 to 1.1 and back to 1, one pulse per run.
 */
package com.oblatia.dratevio.base.third.anim_yoyo;

import android.animation.ObjectAnimator;
import android.view.View;

public class PulseAnimator extends BaseYoyoAnimator {

	@Override
	public void animate(View target) {

		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(target, "scaleY", 1, 1.1f, 1),
				ObjectAnimator.ofFloat(target, "scaleX", 1, 1.1f, 1)
		);
	}

}
