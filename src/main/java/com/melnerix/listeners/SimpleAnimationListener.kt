/*
 * Gives all three animation callbacks empty bodies, so a subclass overrides only what it needs.
 */
package com.melnerix.listeners

import android.view.animation.Animation

open class SimpleAnimationListener : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation?) = Unit

    override fun onAnimationEnd(animation: Animation?) = Unit

    override fun onAnimationStart(animation: Animation?) = Unit
}
