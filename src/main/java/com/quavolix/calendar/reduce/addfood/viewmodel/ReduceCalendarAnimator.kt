/*
 * Drives the calendar panel's enter and exit view animations and tracks their progress in two
 * flags. showAnimated makes the calendar root and title visible and plays the enter animation on
 * ll_aaic_root. hideAnimated hides those views and plays the exit animation, and hides
 * calendarRoort only when that animation ends. toggle chooses between the two from the shown flag,
 * which changes only when an animation finishes.
 */
package com.quavolix.calendar.reduce.addfood.viewmodel

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import app.AppContextHolder
import com.quavolix.calendar.R

/**
 * 日历与标题入场/收起动效管理。
 *
 * 封装 showAnimated()/hideAnimated() 的动画加载与设置，
 * 通过简洁接口提供入场/收起/切换能力。
 */
class ReduceCalendarAnimator(
    val calendarRoort: View?,
    val ll_aaic_root: View?,
    val shadeView: View?,
    val reduce_calendar_title: View?
) {
    /**
     * Set when an enter animation starts and cleared when an exit animation starts. So each exit
     * needs an enter to have begun first, and a second enter is ignored until an exit has begun.
     */
    private var animating = false
    private var shown = false

    /**
     * 切换动画：根据当前状态触发入场/收起。
     */
    fun toggle(view: View?) {
        // A null view makes toggle do nothing, because hideAnimated needs a non-null view to hide.
        if (view != null) {
            if (shown) {
                hideAnimated(view)
            } else {
                showAnimated()
            }
        }
    }

    /**
     * 入场动画。
     */
    fun showAnimated() {
        if (animating) return
        val anim = AnimationUtils.loadAnimation(AppContextHolder.getContext(), R.anim.reduce_month_in)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                animating = true
            }

            override fun onAnimationEnd(animation: Animation?) {
                shown = true
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        calendarRoort?.visibility = View.VISIBLE
        reduce_calendar_title?.visibility = View.VISIBLE
        ll_aaic_root?.startAnimation(anim)
        ll_aaic_root?.visibility = View.VISIBLE
        // 启动期间重新显示虚化遮罩
        shadeView?.visibility = View.VISIBLE
    }

    /**
     * 收起动画。
     */
    fun hideAnimated(view: View) {
        if (!animating) return
        val anim = AnimationUtils.loadAnimation(AppContextHolder.getContext(), R.anim.reduce_month_out)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                animating = false
            }

            override fun onAnimationEnd(animation: Animation?) {
                calendarRoort?.visibility = View.GONE
                shown = false
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        // The passed view, ll_aaic_root and the title are hidden at once, while calendarRoort
        // stays visible until the exit animation's end callback.
        view.visibility = View.GONE
        ll_aaic_root?.visibility = View.GONE
        ll_aaic_root?.startAnimation(anim)
        reduce_calendar_title?.visibility = View.GONE
    }
}
