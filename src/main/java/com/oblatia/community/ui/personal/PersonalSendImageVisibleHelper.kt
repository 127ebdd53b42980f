/*
 * Shows or hides the host's send-image icon with 300 ms alpha fades, but only when the viewer owns
 * the profile and author publishing is allowed. Both animators are built once in init around the
 * host's sendImg; the show path makes the view VISIBLE before fading in, while the hide fade sets
 * it GONE only when it ends. updateVisibility animates only when the requested state differs from
 * the current visibility, and destroying the lifecycle owner cancels both animators.
 */
package com.oblatia.community.ui.personal

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import com.oblatia.community.controller.CommunityConfigHelper
import com.oblatia.community.util.CommunityHelper
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver

/**
 * 处理发照片图标的显示和隐藏
 */
class PersonalSendImageVisibleHelper(val host: PersonalViewHost) :
    AutoReleaseLifecycleObserver(host.lifecycleOwner) {
    private var showAnimator: ObjectAnimator? = null
    private var hideAnimator: ObjectAnimator? = null
    private var isOwner: Boolean = false

    init {
        host.sendImg?.let {
            showAnimator = ObjectAnimator.ofFloat(it, "alpha", 0f, 1f).setDuration(300)
            hideAnimator = ObjectAnimator.ofFloat(it, "alpha", 1f, 0f).setDuration(300)
            hideAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    host.sendImg?.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }

            })
        }
        // Evaluated once at construction, so a later change of permission or logged-in user has no
        // effect on this helper.
        isOwner =
            CommunityConfigHelper.isAuthorPublishAllowed() && CommunityHelper.getUserId() == host.personalUserId
    }


    private fun animateVisibility(anim: Boolean, isNeedVisible: Boolean) {
        if (anim) {
            if (isNeedVisible) {
                host.sendImg?.visibility = View.VISIBLE
                showAnimator?.start()
            } else {
                hideAnimator?.start()
            }
        } else {
            host.sendImg?.visibility = if (isNeedVisible) View.VISIBLE else View.GONE
        }
    }


    fun updateVisibility(isNeedVisible: Boolean) {
        if (!isOwner) {
            // 不是主人的视角 不用显示
            return
        }
        // During a hide fade the icon is still VISIBLE, so a call with true in that window sees no
        // change and starts nothing.
        if (isNeedVisible != (host.sendImg?.visibility == View.VISIBLE)) {
            animateVisibility(true, isNeedVisible)
        }
    }


    override fun onDestroy() {
        // Cancelling a running hide fade also fires onAnimationEnd, which leaves the icon GONE.
        showAnimator?.cancel()
        hideAnimator?.cancel()
        super.onDestroy()
    }
}
