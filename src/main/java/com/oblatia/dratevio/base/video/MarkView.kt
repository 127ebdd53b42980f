/*
 * An image view that can stay shown for one second after being hidden. When delayHide is set and a
 * change hides a view that was last VISIBLE, it stores the requested visibility, forces VISIBLE
 * again and posts hideRunnable, which applies the stored value later; flushDelayedHide applies it
 * at once. selfChanging marks the forced change so the callback it triggers is ignored, and
 * lastVisibility stays VISIBLE until the stored value is applied.
 */
package com.oblatia.dratevio.base.video

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.oblatia.framework.ui.video.QuavolixVideoImageView
import com.oblatia.dratevio.base.utils.DratevioLog

/**
 * 一些灵活可自助的标识类图标
- [lastVisibility] 记录上次的以下 3 种值，[selfChanging]=true 时跳过
    1. [View.VISIBLE]
    2. [View.INVISIBLE]
    3. [View.GONE]

- [delayHide] 延迟隐藏标签
 */
class MarkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : QuavolixVideoImageView(context, attrs, defStyleAttr) {
    private var selfChanging = false


    var delayHide = false

    private var lastVisibility = visibility

    @SuppressLint("WrongConstant")
    private val hideRunnable = Runnable {
        if (pendingVisibility >= 0) {
            DratevioLog.logDebug("MarkView", "delay hide")
            delayHide = false
            setVisibility(pendingVisibility)
        }
    }

    private var pendingVisibility = -1
    fun flushDelayedHide() {
        // Only a positive pending value is flushed, so a pending INVISIBLE (4) or GONE (8) is
        // applied now, while the unset -1 or VISIBLE (0) does nothing.
        if (pendingVisibility > 0) {
            handler.removeCallbacks(hideRunnable)
            hideRunnable.run()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (selfChanging) {
            selfChanging = false
            return
        }
        // Any outside visibility change cancels a delayed hide that is still waiting.
        handler.removeCallbacks(hideRunnable)
        pendingVisibility = -1


        if (lastVisibility == View.VISIBLE && visibility != View.VISIBLE && delayHide) {
            selfChanging = true
            pendingVisibility = visibility
            setVisibility(View.VISIBLE)
            handler.postDelayed(hideRunnable, 1000)
        } else {
            delayHide = false
            lastVisibility = visibility
        }
    }
}
