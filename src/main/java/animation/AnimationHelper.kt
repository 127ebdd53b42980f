/*
 * Builds short property animations for Android views: alpha, scale, rotation, translation and
 * background colour. Each method creates a ValueAnimator, or an AnimatorSet joining two, attaches
 * an update listener that writes the animated value into the view on every frame, and starts it at
 * once. No animator is stored or returned, so callers reach it only through the optional
 * listeners. The fade helpers go through animateAlpha or animateAlphaList, and rotate goes through
 * rotateWithListeners. Translations and shakes add the view's translation, read at call time, to
 * the offsets they are given.
 */
package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator

object AnimationHelper {
    /** Callers reach the object as AnimationHelper.instance. */
    @JvmField
    val instance = this

    /**
     * Alpha is set to 0 on the first frame whatever it was before, then rises linearly to 1.
     */
    fun fadeIn(view: View, duration: Long, listener: Animator.AnimatorListener? = null) {
        // fade in, alpha = 0~1
        animateAlpha(view, duration, listener, 0f, 1.0f)
    }

    /**
     * One animator drives every view in the list, so all of them share the same alpha on each
     * frame.
     */
    fun fadeInList(views: MutableList<View>, duration: Long, listener: Animator.AnimatorListener? = null) {
        // fade in, alpha = 0~1
        animateAlphaList(views, duration, listener, 0f, 1.0f)
    }

    /**
     * Starts from full opacity even if the view is already partly faded. Only alpha changes, so
     * the view keeps its visibility at alpha 0 afterwards.
     */
    fun fadeOut(view: View, duration: Long, listener: Animator.AnimatorListener? = null) {
        animateAlpha(view, duration, listener, 1.0f, 0f)
    }

    fun fadeOutList(views: MutableList<View>, duration: Long, listener: Animator.AnimatorListener? = null) {
        animateAlphaList(views, duration, listener, 1.0f, 0f)
    }

    /**
     * Passes no listeners, so the caller cannot react to progress or to the end of the rotation.
     */
    fun rotate(rotationView: View, startRotation: Float, endRotation: Float, duration: Long, tension: Float) {
        rotateWithListeners(rotationView, startRotation, endRotation, duration, tension, null, null)
    }

    fun rotateWithListeners(rotationView: View, startRotation: Float, endRotation: Float, duration: Long, tension: Float, updateListener: ValueAnimator.AnimatorUpdateListener?, listener: AnimatorListenerAdapter?) {
        val animator = ValueAnimator.ofFloat(startRotation, endRotation)
        // This listener is added before the caller's update listener, so view.rotation already
        // holds the current frame's value when that listener runs.
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            rotationView.rotation = (valueAnimator.animatedValue as Float).toFloat()
        }
        animator.duration = duration
        animator.repeatCount = 0
        // The view swings past endRotation and then settles back onto it; a larger tension
        // overshoots further, and 0 gives no overshoot.
        animator.interpolator = OvershootInterpolator(tension)
        if (updateListener != null) {
            animator.addUpdateListener(updateListener)
        }
        if (listener != null) {
            animator.addListener(listener)
        }
        animator.start()
    }

    /**
     * Only scaleX changes, and with no interpolator set, ValueAnimator's default
     * accelerate-decelerate curve applies.
     */
    fun animateScaleX(view: View, from: Float, to: Float, duration: Long, listener: Animator.AnimatorListener?) {
        val animator = ValueAnimator.ofFloat(from, to)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            view.scaleX = (valueAnimator.animatedValue as Float).toFloat()
        }
        animator.duration = duration
        if (null != listener) {
            animator.addListener(listener)
        }
        animator.start()
    }

    /**
     * values are keyframes, e.g. 1f, 1.2f, 1f grows the view to 1.2 and back. Both axes get the
     * same value, so the aspect ratio is kept.
     */
    fun animateScale(view: View, duration: Long, listener: Animator.AnimatorListener?, vararg values: Float) {
        val animator = ValueAnimator.ofFloat(*values)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            val newScale = (valueAnimator.animatedValue as Float).toFloat()
            view.scaleX = newScale
            view.scaleY = newScale
        }
        animator.duration = duration
        // Starts slowly and speeds up toward the last keyframe.
        animator.interpolator = AccelerateInterpolator()
        if (null != listener) {
            animator.addListener(listener)
        }
        animator.start()
    }

    fun animateScaleY(view: View, from: Float, to: Float, duration: Long, listener: Animator.AnimatorListener?) {
        val animator = ValueAnimator.ofFloat(from, to)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            view.scaleY = (valueAnimator.animatedValue as Float).toFloat()
        }
        animator.duration = duration
        if (null != listener) {
            animator.addListener(listener)
        }
        animator.start()
    }

    fun shakeX(view: View, from: Float, to: Float, repeat: Int, duration: Long, listener: Animator.AnimatorListener?) {
        val values: FloatArray
        // A negative from builds four keyframes: from rest out to the from side, back through
        // rest, then out to the to side. E.g. translationX 5, from -10, to 10 gives 5, -5, 5, 15.
        // Otherwise the view swings straight between the two offsets, e.g. translationX 0, from 3,
        // to 8 gives 3, 8.
        if (from < 0) {
            values = floatArrayOf(view.translationX, from + view.translationX, view.translationX, to + view.translationX)
        } else {
            values = FloatArray(2)
            values[0] = from + view.translationX
            values[1] = to + view.translationX
        }
        val animator = ValueAnimator.ofFloat(*values)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            view.translationX = (valueAnimator.animatedValue as Float).toFloat()
        }
        // An even repeat is raised by one, which makes the number of runs even. In REVERSE mode
        // the last run then plays backwards, so the view ends at values[0]. E.g. repeat 2 becomes
        // 3 repeats, giving 4 runs: forward, back, forward, back. Repeat -2 becomes -1, which is
        // ValueAnimator.INFINITE.
        val repeatCount = if (repeat % 2 == 0) (repeat + 1) else repeat
        animator.repeatCount = repeatCount
        animator.repeatMode = ValueAnimator.REVERSE
        // duration applies to each run, so the total time is duration times (repeatCount + 1).
        animator.duration = duration
        animator.interpolator = AccelerateDecelerateInterpolator()
        if (null != listener) {
            animator.addListener(listener)
        }
        animator.start()
    }

    /**
     * Uses the same keyframe and repeat rules as shakeX on the Y axis, but sets no interpolator,
     * so the default curve applies.
     */
    fun shakeY(view: View, from: Float, to: Float, repeat: Int, duration: Long, listener: Animator.AnimatorListener?) {
        val values: FloatArray
        if (from < 0) {
            values = floatArrayOf(view.translationY, from + view.translationY, view.translationY, to + view.translationY)
        } else {
            values = FloatArray(2)
            values[0] = from + view.translationY
            values[1] = to + view.translationY
        }
        val animator = ValueAnimator.ofFloat(*values)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            view.translationY = (valueAnimator.animatedValue as Float).toFloat()
        }
        val repeatCount = if (repeat % 2 == 0) (repeat + 1) else repeat
        animator.repeatCount = repeatCount
        animator.repeatMode = ValueAnimator.REVERSE
        animator.duration = duration
        if (null != listener) {
            animator.addListener(listener)
        }
        animator.start()
    }

    /**
     * Controlling the view to move in the horizontal direction
     *
     * @param view     view
     * @param from     moving from, relative to the current translation
     * @param to       moving to, relative to the current translation
     * @param duration animation duration
     */
    fun translateX(view: View, from: Float, to: Float, duration: Long) {
        // Both ends are offsets from the translation at call time, e.g. translationX 20, from 0,
        // to 50 moves the view from 20 to 70.
        val animator = ValueAnimator.ofFloat(from + view.translationX, to + view.translationX)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            view.translationX = (valueAnimator.animatedValue as Float).toFloat()
        }
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = duration
        animator.start()
    }

    /**
     * Controlling the view to move
     *
     * @param view     view
     * @param xFrom    horizontal moving from, relative to the current translation
     * @param xTo      horizontal moving to, relative to the current translation
     * @param yFrom    vertical moving from, relative to the current translation
     * @param yTo      vertical moving to, relative to the current translation
     * @param duration animation duration
     */
    fun translateXY(view: View, xFrom: Float, xTo: Float, yFrom: Float, yTo: Float, duration: Long) {
        // Each axis reads its starting translation now, before the set begins.
        val xAnimator = ValueAnimator.ofFloat(xFrom + view.translationX, xTo + view.translationX)
        xAnimator.addUpdateListener { valueAnimator: ValueAnimator ->
            view.translationX = (valueAnimator.animatedValue as Float).toFloat()
        }
        val yAnimator = ValueAnimator.ofFloat(yFrom + view.translationY, yTo + view.translationY)
        yAnimator.addUpdateListener { valueAnimator: ValueAnimator ->
            view.translationY = (valueAnimator.animatedValue as Float).toFloat()
        }
        val set = AnimatorSet()
        // The duration and interpolator set on the AnimatorSet apply to both children, and with()
        // starts them together. Because both axes follow the same curve, the view moves along a
        // straight line.
        set.duration = duration
        set.interpolator = AccelerateDecelerateInterpolator()
        set.play(xAnimator).with(yAnimator)
        set.start()
    }

    fun slideAndFadeIn(v: View?, height: Float, toValue: Float, duration: Long) {
        // A null view is ignored and nothing is animated.
        if (v != null) {
            val slideAnimator = ValueAnimator
                    .ofFloat(0.0f, 1.0f)

            // Translate animation, from offset height to offset toValue
            val originalTranslation = v.translationY
            // At fraction f the offset is height - (height - toValue) * f, so it starts at height
            // and ends at toValue. E.g. height 100, toValue 0 slides the view up from 100 px below
            // to its original spot.
            slideAnimator.addUpdateListener { animation: ValueAnimator ->
                v.translationY = originalTranslation + height - (height - toValue) * (animation.getAnimatedValue() as Float)
            }
            // Alpha always starts at 0, whatever the view's current alpha.
            val alphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
            alphaAnimator.addUpdateListener { animation: ValueAnimator ->
                v.alpha = (animation.getAnimatedValue() as Float).toFloat()
            }
            val animatorSet = AnimatorSet()
            animatorSet.interpolator = AccelerateDecelerateInterpolator()
            animatorSet.setDuration(duration)
            animatorSet.play(slideAnimator).with(alphaAnimator)
            animatorSet.start()
        }
    }

    /**
     * Controlling the view to move in the vertical direction
     *
     * @param view     view
     * @param from     moving from, relative to the current translation
     * @param to       moving to, relative to the current translation
     * @param duration animation duration
     */
    fun translateY(view: View, from: Float, to: Float, duration: Long) {
        val animator = ValueAnimator.ofFloat(from + view.translationY, to + view.translationY)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            view.translationY = (valueAnimator.animatedValue as Float).toFloat()
        }
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = duration
        animator.start()
    }

    fun animateBackgroundColor(view: View, duration: Long, vararg values: Int) {
        // ofArgb blends each ARGB channel separately, so values must be full ARGB ints.
        // setBackgroundColor replaces any existing background drawable.
        val animator = ValueAnimator.ofArgb(*values)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            view.setBackgroundColor(
                    (valueAnimator.animatedValue as Int).toInt())
        }
        animator.duration = duration
        animator.start()
    }

    /**
     * values are alpha keyframes, expected within 0 to 1, and the LinearInterpolator changes them
     * at a constant rate.
     */
    fun animateAlpha(view: View, duration: Long, listener: Animator.AnimatorListener? = null, vararg values: Float) {
        val animator = ValueAnimator.ofFloat(*values).setDuration(duration)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            view.alpha = (valueAnimator.animatedValue as Float).toFloat()
        }
        animator.interpolator = LinearInterpolator()
        if (listener != null) {
            animator.addListener(listener)
        }
        animator.start()
    }

    fun animateAlphaList(views: MutableList<View>, duration: Long, listener: Animator.AnimatorListener? = null, vararg values: Float) {
        val animator = ValueAnimator.ofFloat(*values).setDuration(duration)
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            val alpha = (valueAnimator.animatedValue as Float).toFloat()
            // The list is read on every frame, so entries added or removed while the animation
            // runs are picked up at the next update.
            for (v in views) {
                // Null entries are skipped so the other views still update.
                if (v == null) {
                    continue
                }
                v.alpha = alpha
            }
        }
        if (listener != null) {
            animator.addListener(listener)
        }
        animator.start()
    }
}
