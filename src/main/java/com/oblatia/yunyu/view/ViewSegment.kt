package com.oblatia.yunyu.view

import android.view.View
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

    override fun show() {
        delegate.show()
    }

    override fun hide() {
        delegate.hide()
    }

    override fun isShowing(): Boolean {
        return delegate.isShowing()
    }
}
