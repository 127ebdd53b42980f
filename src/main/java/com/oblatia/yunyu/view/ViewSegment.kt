package com.oblatia.yunyu.view

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver

/**
 * 自动管理生命周期的 ViewVisibility 实现，通过 ViewVisibility 进行 View 控制
 */
open class ViewSegment(
    val lifecycleOwner: LifecycleOwner,
    val view: View
) : AutoReleaseLifecycleObserver(lifecycleOwner), ViewVisibility {

    /**
     * Every call goes through this delegate, which can be replaced within the module; by default
     * it toggles the view's own visibility.
     */
    internal var delegate: ViewVisibility = SimpleViewVisibility(view)

    /**
     * Replaces the delegate, e.g. with a ParentAttachedView that adds and removes the view.
     */
    fun attach(visibility: ViewVisibility) {
        delegate = visibility
    }

    override fun show() {
        delegate.show()
    }

    override fun hide() {
        delegate.hide()
    }

    override fun isShowing(): Boolean {
        return delegate.isShowing()
    }

    /**
     * Runs block with the owner's activity (the owner itself, or a fragment's host) while that
     * activity is still alive; does nothing once it is finishing or destroyed, or when detached.
     */
    fun safeActivity(block: (FragmentActivity) -> Unit) {
        val activity = when (val owner = lifecycleOwner) {
            is FragmentActivity -> owner
            is Fragment -> owner.activity
            else -> null
        } ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        block(activity)
    }
}
