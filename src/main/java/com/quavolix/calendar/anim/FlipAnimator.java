/*
 * Plays a two-stage flip on a view followed by a springy sway. The first half rotates the view to
 * 90 degrees on the X axis over 500 ms while lifting it by half its height and fading it out. When
 * that ends, the reverse half is scheduled (500 ms delay, 300 ms long), the optional callback
 * runs, and 800 ms later a spring starts. SpringFlipListener drives that spring through Rebound
 * and writes each spring value to the view's rotationX.
 */
package com.quavolix.calendar.anim;

import android.view.View;
import android.view.animation.Animation;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class FlipAnimator {


    public static void startFlipAnimation(final View target, final FlipEndCallback callback) {
        AnimatorSet firstHalf = new AnimatorSet();
        firstHalf.playTogether(
                ObjectAnimator.ofFloat(target, "rotationX", 0, 90),
                ObjectAnimator.ofFloat(target, "translationY", 0, -target.getHeight()/2),
                ObjectAnimator.ofFloat(target, "alpha", 1, 0)
        );
        firstHalf.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnimatorSet secondHalf = new AnimatorSet();
                secondHalf.playTogether(
                        ObjectAnimator.ofFloat(target, "rotationX", 90, 0),
                        ObjectAnimator.ofFloat(target, "translationY", -target.getHeight()/2, 0),
                        ObjectAnimator.ofFloat(target, "alpha", 0, 1)
                );
                // The 500 ms delay plus 300 ms duration make the second half finish at 800 ms, the
                // same moment the posted spring start below fires.
                secondHalf.setDuration(300).setStartDelay(500);
                secondHalf.start();
                target.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh listener is built and its end method is called directly with
                        // null. Since expanded starts true, this sets the spring's end value to 1.
                        new SpringFlipListener(target).onAnimationEnd(null);
                    }
                }, 800);
                // The callback fires as soon as the first half ends, before the second half has
                // visibly started.
                if(callback!=null){
                    callback.onFlipEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        firstHalf.setDuration(500).start();

    }


    static class SpringFlipListener implements Animation.AnimationListener{
        private Spring spring;
        private SpringSystem springSystem;
        private View view;
        boolean expanded = true;

        SpringFlipListener(View view) {
            this.view = view;
            // Each listener creates its own SpringSystem, so every flip runs an independent
            // spring.
            springSystem = SpringSystem.create();
            // The spring is configured with bounciness 20 and speed 4, and every update is passed
            // to applySpringValue.
            spring = springSystem.createSpring().setSpringConfig(SpringConfig.fromBouncinessAndSpeed(20, 4)).addListener(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    float value = (float) spring.getCurrentValue();
                    applySpringValue(value);
                }
            });
        }

        public void animateTo(boolean expand){
            spring.setEndValue(expand ? 1 : 0);
        }


        /**
         * With end value 1, value 0 gives (0 - 1) * 30 = -30 degrees and the rest value 1 gives 0.
         * With end value 0, the value is first mapped from 0..1 onto 18..0. Value 0 then gives (18
         * - 1) * 30 = 510 degrees and value 1 gives -30.
         */
        public void applySpringValue(float value){
            if(spring.getEndValue() == 0){
                ViewHelper.setRotationX(view, (float)((SpringUtil.mapValueFromRangeToRange(value, 0, 1, 18, 0) - 1) * 30));
            }else{
                ViewHelper.setRotationX(view, (value - 1) * 30);
            }
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (expanded) {
                animateTo(true);
            } else {
                animateTo(false);
            }
            // The toggle means a second end call on the same listener would send the spring toward
            // 0 instead.
            expanded = !expanded;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

    }
}
