/*
 * Animates a view's height by scaling its current height each frame, for collapsing it or
 * shrinking it toward a holder height. expand and collapse build a ValueAnimator with a frame
 * listener and pass it to startAnimation, which keeps one currentAnimator and cancels any earlier
 * one first. Destroying the lifecycle owner cancels the running animation.
 */
package com.oblatia.common.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import kotlin.math.min

/**
 *  Manager动画管理器，用于View的展开和收起的动画。
 */
class AnimManager(lifecycleOwner: LifecycleOwner, val view: View): AutoReleaseLifecycleObserver(lifecycleOwner) {

    /**
     * Set by startAnimation and cleared only by cancelAnimation.
     */
    private var currentAnimator: Animator? = null


    fun expand(
        duration: Long,
        holderHeight: Int,
        endCallback: Runnable? = null
    ) {
        //计算动画
        if (holderHeight <= 0) {
            // A zero or negative holder height is treated as a full collapse.
            collapse(duration, endCallback)
            return
        }
        val originalHeight = view.height
        view.visibility = View.INVISIBLE
        val fromDegree = 1f
        // Scale factor is capped at 1. For example, 400 px tall with a 100 px holder gives 0.25,
        // so frames go from 400 to 100 px; a zero original height gives an infinite ratio, capped
        // to 1.
        val toDegree = min(fromDegree, holderHeight.toFloat() / originalHeight)
        val animator: ValueAnimator = ValueAnimator.ofFloat(fromDegree, toDegree)
        animator.addUpdateListener {
            expandFrame(originalHeight, it)
        }
        startAnimation(animator, duration, endCallback)
    }

    /**
     * callback 只在最后执行一次
     *
     */
    fun startAnimation(anim: Animator, duration: Long, completeTask: Runnable? = null) {
        // Cancelling the previous animator fires its cancel listener, so its own completion task
        // runs before this one starts.
        cancelAnimation()
        //被取消了也调用
        var task = completeTask
        // Clearing task after the first run lets the end, cancel and delayed paths share one
        // callback that runs completeTask at most once.
        val callback = { ->
            task?.run {
                this.run()
                task = null
            }
            Unit
        }
        currentAnimator = anim
        anim.duration = duration
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                callback.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {
                callback.invoke()
            }

            override fun onAnimationStart(animation: Animator) {}
        })
        anim.start()
        if (completeTask != null) {
            // Runs the same callback 10 ms after the expected finish; it does nothing if end or
            // cancel already ran it.
            mainHandler.postDelayed(Runnable {
                runEndCall(callback)
            }, duration + 10)
        }
    }

    override fun onDestroy() {
        cancelAnimation()
        super.onDestroy()
    }

    fun cancelAnimation() {
        currentAnimator?.run {
            // Only a started animator is cancelled, but the reference is dropped either way.
            if (isStarted) {
                this.cancel()
            }
            currentAnimator = null
        }
    }

    fun collapse(
        duration: Long,
        endCallback: Runnable? = null,
    ) {
        //调整动画
        val originalHeight = view.height
        // The layout height, which may be a size constant rather than pixels, is saved because the
        // frames overwrite it with pixel values.
        val collapseHeight = view.layoutParams.height
        view.visibility = View.INVISIBLE
        val fromDegree = 1f
        val toDegree = 0f
        val animator: ValueAnimator = ValueAnimator.ofFloat(fromDegree, toDegree)
        animator.addUpdateListener {
            collapseFrame(originalHeight, it)
        }
        startAnimation(animator, duration,Runnable {
           finishCollapse(collapseHeight, endCallback)
        })
    }

    private fun finishCollapse(
        collapseHeight: Int,
        endCallback: Runnable?
    ) {
        // GONE keeps the restored height from taking space in the layout.
        view.visibility = View.GONE
        view.layoutParams.height = collapseHeight
        endCallback?.run()
    }

    private fun collapseFrame(
        originHeight: Int,
        animator: ValueAnimator,
    ) {
        val v = animator.animatedValue as Float
        // Truncates toward zero, e.g. 400 px at 0.37 gives 148; reassigning layoutParams makes the
        // view lay out again.
        val height: Int = (originHeight * v).toInt()
        val layoutParams = this.view.layoutParams
        layoutParams.height = height
        this.view.layoutParams = layoutParams
    }

    private fun expandFrame(
        originHeight: Int,
        animator: ValueAnimator,
    ) {
        val v = animator.animatedValue as Float
        val height: Int = (originHeight * v).toInt()
        val layoutParams = this.view.layoutParams
        layoutParams.height = height
        this.view.layoutParams = layoutParams
    }

    private fun runEndCall(endCall: () -> Unit) {
        endCall.invoke()
    }
}
