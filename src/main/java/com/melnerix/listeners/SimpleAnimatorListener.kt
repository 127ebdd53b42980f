/*
 * Implements every Animator.AnimatorListener callback as a no-op, so subclasses override only the
 * events they need.
 */
package com.melnerix.listeners

import android.animation.Animator

open class SimpleAnimatorListener : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) = Unit

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit
}
