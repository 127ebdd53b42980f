/*
 * Implements every Animator.AnimatorListener callback as an empty method, so a subclass can
 * override only the events it needs.
 */
package com.melnerix.listeners;

import com.nineoldandroids.animation.Animator;

public class SimpleNineoldAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
