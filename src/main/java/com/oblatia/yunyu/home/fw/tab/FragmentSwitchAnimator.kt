/*
 * Fades home tab content in and out during a switch. hideFragment starts a fade-out and posts a
 * runnable that hides the fragment once the fade-out time has passed. showFragment fades the new
 * content in at once when its isAtTop() is true, and otherwise parks it until onViewAttached
 * receives that same content. The tracked views and pending hides let cancelAll end every
 * animation and commit outstanding hides immediately.
 */
package com.oblatia.yunyu.home.fw.tab

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import com.oblatia.dratevio.base.debug.DratevioDebugSettings
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 首页内容切换时的淡入淡出动画
 */
internal class FragmentSwitchAnimator {
    /**
     * Both durations are multiplied by the debug value anim_slow, which defaults to 1; with
     * anim_slow at 3 the fade-in lasts 750 ms and the fade-out 900 ms.
     */
    private val fadeInDuration = 250L * DratevioDebugSettings.debugConfig.getInt("anim_slow", 1)
    private val fadeOutDuration = 300L * DratevioDebugSettings.debugConfig.getInt("anim_slow", 1)

    /** 跟踪所有正在动画的视图，以便统一取消 */
    private val animatingViews = CopyOnWriteArraySet<View?>()

    /** 挂起的隐藏 Fragment 操作列表 */
    private val pendingHideActions = CopyOnWriteArraySet<Runnable>()
    private val handler = Handler(Looper.getMainLooper())

    /** 等待视图挂载后再淡入的内容 */
    private var currentFragment: TabContent? = null

    private fun fadeIn(view: View) {
        animatingViews.add(view)

        val fadeInAnimation: Animation = AlphaAnimation(0f, 1f)
        fadeInAnimation.setDuration(fadeInDuration)

        fadeInAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                animatingViews.remove(view)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        view.startAnimation(fadeInAnimation)
    }

    /**
     * The view is set GONE in the animation's end callback, while the fragment hide is a separate
     * runnable posted with the same delay. The runnable drops itself from pendingHideActions so
     * cancelAll won't run it again.
     */
    private fun fadeOutAndHide(fragment: Fragment, view: View) {
        val hideRunnable = object : Runnable {
            override fun run() {
                pendingHideActions.remove(this)

                val transaction = fragment.getFragmentManager()?.beginTransaction()
                if (transaction != null) {
                    transaction.hide(fragment)
                    transaction.commitAllowingStateLoss()
                }
            }
        }

        animatingViews.add(view)

        pendingHideActions.add(hideRunnable)

        val fadeOutAnimation: Animation = AlphaAnimation(1f, 0f)
        fadeOutAnimation.setDuration(fadeOutDuration)

        fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                animatingViews.remove(view)
                view.setVisibility(View.GONE)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        view.startAnimation(fadeOutAnimation)

        handler.postDelayed(hideRunnable, fadeOutDuration)
    }

    /** 立即清理并取消所有动画 */
    fun cancelAll() {
        for (view in animatingViews) {
            view?.clearAnimation()
        }
        animatingViews.clear()

        // Pending hides run now rather than being dropped, so a fragment that is mid fade-out
        // still ends up hidden. The set's snapshot iteration tolerates each runnable removing
        // itself.
        for (action in pendingHideActions) {
            action.run()
        }
        pendingHideActions.clear()

        // Clears the delayed posts of the hides that just ran, so none is committed a second time.
        handler.removeCallbacksAndMessages(null)
    }

    /** 显示指定的 Fragment，使用淡入动画 */
    fun showFragment(fragment: TabContent) {
        if (!fragment.isAtTop()) {
            this.currentFragment = fragment
        } else {
            currentFragment = null

            val view = fragment.getFragment3().getView()
            if (view != null) {
                fadeIn(view)
            }
        }
    }

    /** 隐藏指定的 Fragment，使用淡出动画 */
    fun hideFragment(fragment: TabContent) {
        val view = fragment.getFragment3().getView()
        if (view != null) {
            fadeOutAndHide(fragment.getFragment3(), view)
        }
    }

    fun onViewAttached(fragment: TabContent, view: View) {
        // Only the content last parked by showFragment fades in, and the slot is cleared so a
        // later attach doesn't fade it again.
        if (fragment == this.currentFragment) {
            currentFragment = null
            fadeIn(view)
        }
    }
}
