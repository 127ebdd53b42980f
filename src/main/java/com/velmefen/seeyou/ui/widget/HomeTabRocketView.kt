/*
 * Turns a tab button into a rocket graphic by playing four 150 ms property animations together:
 * the icon fades and rises 15 px, a background fades the other way, and the rocket slides 90 px.
 * startRocketAnimation shows this view first, which also resets alpha and translation through
 * setRocketVisible, and then builds a fresh AnimatorSet. On end or cancel, updateViewState clears
 * isAnimationning; for the downward run it also restores the caller's navigation image and hides
 * this view again. cancelAnimations stops the current set, and a running set reaches
 * updateViewState through the same listener.
 */
package com.velmefen.seeyou.ui.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.velmefen.seeyou.R
import com.oblatia.framework.skin.ViewFactory

/**
 * 首页 Tab 火箭按钮
 */
class HomeTabRocketView : FrameLayout {

    private var iconImageView: ImageView? = null
    private var rocketImageView: ImageView? = null
    private var rocketBgImageView: ImageView? = null
    /**
     * Holds only the latest set; each start cancels the previous one before replacing it.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Set in the listener's onAnimationStart and cleared by updateViewState; startRocketAnimation
     * returns early while it is true.
     */
    var isAnimationning: Boolean = false

    // 动画时长
    private val durationTime = 150L

    // 中间 icon 向上运动的距离 单位像素
    private val bounceDistance = 15f

    // 火箭动画移动的距离 单位像素
    private val rocketTravelDistance = 90f

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        // With attachToRoot true the layout's children are added to this FrameLayout, so the three
        // lookups search them.
        val view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_home_tab_rocket_view, this, true)
        iconImageView = view.findViewById(R.id.home_icon_iv)
        rocketImageView = view.findViewById(R.id.home_rocket_iv)
        rocketBgImageView = view.findViewById(R.id.home_rocket_bg)
    }

    /**
     *  动画结束或者取消后，重置界面效果和状态
     */
    private fun updateViewState(navigationImageIv: ImageView?, isUp: Boolean) {
        // A null image means there is nothing to restore, so even the flag stays untouched.
        navigationImageIv ?: return
        isAnimationning = false
        // Only the downward run hid the navigation image, so only it gets the image back and hides
        // the rocket view; after an upward run the rocket stays showing.
        if (!isUp) {
            navigationImageIv.visibility = View.VISIBLE
            setRocketVisible(false)
        }
    }

    fun cancelAnimations(){
        iconImageView?.clearAnimation()
        rocketImageView?.clearAnimation()
        rocketBgImageView?.clearAnimation()
        // Cancelling a running set fires onAnimationCancel and onAnimationEnd, and both call
        // updateViewState.
        animatorSet?.cancel()
    }

    /**
     * 重置view
     */
    fun resetViewAlpha() {
        // Puts the icon and background back to full opacity and the icon and rocket back to their
        // laid-out positions.
        iconImageView?.alpha = 1.0f
        rocketBgImageView?.alpha = 1.0f
        iconImageView?.translationY = 0f
        rocketImageView?.translationY = 0f
    }

    /**
     *  开启动画
     *  @param isUp 是否是向上运动的动画
     */
    @SuppressLint("ObjectAnimatorBinding")
    fun startRocketAnimation(navigationImageIv: ImageView?, isUp: Boolean) {
        if(isAnimationning) return
        navigationImageIv ?: return
        // Showing the view also resets alpha and translation, so each run begins from a known
        // state before the animators apply their start values.
        setRocketVisible(true)
        // 中间icon View 的透明度动画
        val iconAnim = ObjectAnimator.ofFloat(iconImageView, "alpha", if (isUp) 1f else 0f, if (isUp) 0f else 1f).setDuration(durationTime)
        // 背景View 的透明度动画
        val bgAnim = ObjectAnimator.ofFloat(rocketBgImageView, "alpha", if (isUp) 0f else 1f, if (!isUp) 0f else 1f).setDuration(durationTime)
        // 中间icon View 的Y轴移动动画
        val iconTValueAnim = ObjectAnimator.ofFloat(iconImageView, "translationY", if (isUp) 0f else -bounceDistance, if (isUp) -bounceDistance else 0f).setDuration(durationTime)
        // 火箭View 的Y轴移动动画
        val rocketTValueAnim = ObjectAnimator.ofFloat(rocketImageView, "translationY", if (isUp) rocketTravelDistance else 0f, if (!isUp) rocketTravelDistance else 0f).setDuration(durationTime)
        // Up: icon alpha goes 1→0 and it moves from 0 to -15 px, background alpha goes 0→1, and
        // the rocket moves from 90 px down to 0; down plays each pair reversed. The old set is
        // cancelled first so two sets never drive the same properties.
        animatorSet?.cancel()
        animatorSet = AnimatorSet()
        animatorSet?.playTogether(iconAnim, bgAnim, iconTValueAnim, rocketTValueAnim)
        animatorSet?.start()
        if (!isUp) {
            // The navigation image is hidden only for the downward run, so the rocket view stands
            // in for it while that run plays.
            navigationImageIv.visibility = View.INVISIBLE
        }
        // End and cancel share one path, so an interrupted run leaves the same final state as a
        // finished one.
        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                isAnimationning = true
            }

            override fun onAnimationEnd(animation: Animator) {
                updateViewState(navigationImageIv, isUp)
            }

            override fun onAnimationCancel(animation: Animator) {
                updateViewState(navigationImageIv, isUp)
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
    }

    /**
     * 设置火箭动画的显隐
     */
    fun setRocketVisible(isShow: Boolean) {
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        visibility = if (isShow) View.VISIBLE else View.GONE
        if (isShow) {
            resetViewAlpha()
        }
    }
}
