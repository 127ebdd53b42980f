/*
 * Shows or hides the callback's sendImg as the feed scrolls, fading it with alpha animators whose
 * cleanup is tied to the fragment's lifecycle. updateVisibility is the entry point. Depending on
 * checkMode, it measures either where checkView sits on screen or how the first visible
 * RecyclerView item is placed. applyVisibility then sets the view directly, or starts a fade only
 * when the wanted state differs from the current one. Every show path calls markSentOnce, which
 * records the publish statistic at most once per helper, and the result is also gated by the
 * community switch read at construction.
 */
package com.oblatia.community.news

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.AppContextHolder
import com.oblatia.community.controller.CommunityConfigHelper
import com.oblatia.community.news.TorreVelTab.TorreVelCallback as FeedsHomeCallback
import com.oblatia.community.ui.publish.helper.PublishStatistics
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import torrevel.TorreVelSwitch

/**
 * callback.fragment!! throws if the callback has no fragment when the helper is built.
 */
class SendImageVisibleHelper(
    val callback: FeedsHomeCallback,
    val checkView: View?,
    val feedsHomeManager: TorreVelTab
) : AutoReleaseLifecycleObserver(
        callback.fragment!!
    ) {
    /**
     * A reused buffer for getLocationOnScreen; index 1 holds the y coordinate.
     */
    private val screenLocation = IntArray(2)
    private val screenHeight: Int
    /**
     * init replaces this value with the configured one. A value of 1 selects the screen-position
     * check, and any other value selects the first-item check.
     */
    private var checkMode = 2
    private var showAnim: ObjectAnimator? = null
    private var hideAnim: ObjectAnimator? = null
    /**
     * Read once in init, so later changes to the switch are not seen.
     */
    private val visibleEnabled: Boolean

    //首次显示时只调用一次
    private var hasShownSendImage = false
    private fun markSentOnce() {
        if (hasShownSendImage) return
        hasShownSendImage = true
        PublishStatistics.trackPublishClick()
    }

    /**
     * The animators exist only if sendImg is present at construction. Otherwise showing just sets
     * VISIBLE, and an animated hide changes nothing.
     */
    init {
        if (null != callback.sendImg) {
            showAnim = ObjectAnimator
                .ofFloat(callback.sendImg, "alpha", 0f, 1f)
                .setDuration(300)
            hideAnim = ObjectAnimator
                .ofFloat(callback.sendImg, "alpha", 1f, 0f)
                .setDuration(300)
            //这里用回调的形式在动画结束后进行处理
            hideAnim?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // The view becomes GONE only when the fade ends, so it stays on screen while
                // fading out.
                override fun onAnimationEnd(animation: Animator) {
                    callback.sendImg?.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
        screenHeight = DeviceUtils2.getDisplayHeight(AppContextHolder.getContext())
        visibleEnabled = TorreVelSwitch.isShowCommunity()
        checkMode = CommunityConfigHelper.homepagePublishButtonShow
    }

    /**
     * Returns true when the first visible item's view is visible and its top is below y 0, that
     * is, the list is not scrolled into that item. If the button is already showing, it also stays
     * shown when the first visible position is past 0 and that holder's view has no visible rect.
     * An empty list reports position -1, which fails 0 < itemPosition, and any exception yields
     * false.
     */
    private fun checkFirstItemVisible(preVisible: Boolean): Boolean {
        try {
            val recyclerView = feedsHomeManager.recyclerView
                ?: return false
            // This is only checked for null; the list that is measured belongs to
            // feedsHomeManager.
            callback.recyclerView
                ?: return false
            var isShow = false
            val manager = recyclerView.layoutManager
            if (manager is LinearLayoutManager) {
                val itemPosition =
                    manager.findFirstVisibleItemPosition() + 0
                val holder =
                    recyclerView.findViewHolderForAdapterPosition(itemPosition)
                val rect = Rect()
                val visible = holder?.itemView?.getGlobalVisibleRect(rect)
                // Example: a first item whose top sits at y 120 shows the button, while one cut
                // off at the top reports rect.top 0 and falls to the preVisible branch.
                if (true == visible && rect.top > 0) { //第一项不占满屏幕
                    isShow = true
                } else if (preVisible) {
                    if (0 < itemPosition && false == visible) { //第一项超出父布局
                        isShow = true
                    }
                }
            } else if (manager is StaggeredGridLayoutManager) {
                // findFirstVisibleItemPositions needs an array at least as long as the span count.
                // With more than two spans it throws, and the catch returns false. Only the first
                // span's position is used.
                val positions = IntArray(2)
                manager.findFirstVisibleItemPositions(positions)
                val itemPosition = positions.get(0)
                val holder =
                    recyclerView.findViewHolderForAdapterPosition(itemPosition)
                val rect = Rect()
                val visible = holder?.itemView?.getGlobalVisibleRect(rect)
                if (true == visible && rect.top > 0) { //第一项不占满屏幕
                    isShow = true
                } else if (preVisible) {
                    if (0 < itemPosition && false == visible) { //第一项超出父布局
                        isShow = true
                    }
                }
            }
            return isShow
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Mode 1 example: with screenHeight 1800 and checkView at y 450, percent1 is 0.25, which lies
     * in (0, 1/3], so the button shows if the switch is on. At y 900 (0.5), or at y 0, it hides. A
     * null checkView leaves the old coordinates in place, which start at 0.
     */
    fun updateVisibility(anim: Boolean) {
        if (1 == checkMode) {
            checkView?.getLocationOnScreen(screenLocation)
            val location = screenLocation[1]
            val percent1 = location * 1f / screenHeight
            val isNeedVisible =
                0 < percent1 && percent1 <= 1 / 3f && visibleEnabled
            applyVisibility(anim, isNeedVisible)
        } else {
            // The button's current visibility is passed in, so a button that is already shown
            // stays up once the first item scrolls away.
            val show = checkFirstItemVisible(
                null != callback.sendImg &&
                    View.VISIBLE == callback.sendImg!!.visibility
            )
            applyVisibility(anim, show && visibleEnabled)
        }
    }
 /**
  * Without animation, the state is set on every call. With animation, a fade starts only on a
  * change, so repeated scroll events do not restart the animators.
  */
 private fun applyVisibility(anim: Boolean, isNeedVisible: Boolean) {
        if (!anim) {
            callback.sendImg?.visibility = if (isNeedVisible) View.VISIBLE else View.GONE
            if (isNeedVisible) markSentOnce()
            return
        }
        val showing =
            callback.sendImg != null && callback.sendImg!!.visibility == View.VISIBLE
        if (isNeedVisible != showing) {
            applyVisibilityAnimated(anim, isNeedVisible)
        }
    }

    private fun applyVisibilityAnimated(anim: Boolean, isNeedVisible: Boolean) {
        if (anim) {
            if (isNeedVisible) {
                // VISIBLE is set before the fade-in starts so that the alpha change can be seen.
                callback.sendImg?.visibility = View.VISIBLE
                markSentOnce()
                showAnim?.start()
            } else {
                // The view is made GONE later, by hideAnim's end listener.
                hideAnim?.start()
            }
        } else {
            callback.sendImg?.visibility = if (isNeedVisible) View.VISIBLE else View.GONE
            if (isNeedVisible) markSentOnce()
        }
    }

    /**
     * Stops running fades before release, so they no longer drive the view after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        showAnim?.cancel()
        hideAnim?.cancel()
        super.onDestroy()
    }
}
