/*
 * Links a RecyclerView to a NestedScrollLayout for a fragment. On each layout pass where the
 * layout's measured height changes, it publishes that height to the fragment's NestedViewModel.
 * The global layout listener is added at construction and removed in onDestroy.
 */
package com.oblatia.yunyu.home.fw.helper

import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.news.ui.knowleage.widget.NestedScrollLayout
import com.quavolix.news.ui.knowleage.widget.NestedViewModel
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver

/**
 * Description 嵌套滚动helper
 */
class NestedScrollLayoutHelper(fragment: Fragment, nestedScrollLayout: NestedScrollLayout, recyclerView: RecyclerView) : AutoReleaseLifecycleObserver(fragment),
    ViewTreeObserver.OnGlobalLayoutListener {

    val layout: NestedScrollLayout = nestedScrollLayout

    val viewModel = ViewModelProviders.of(fragment).get(NestedViewModel::class.java)

    /**
     * A measured height is never -1, so the first layout pass always publishes a value.
     */
    var lastHeight = -1

    init {
        recyclerView.isNestedScrollingEnabled = true
        layout.setRootList(recyclerView)
        layout.setTarget(fragment)
        layout.viewTreeObserver.addOnGlobalLayoutListener(this)
    }


    override fun onDestroy() {
        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onDestroy()
    }

    override fun onGlobalLayout() {
        val height = layout.measuredHeight
        // Skipping unchanged heights avoids posting to position on every layout pass.
        if (height != lastHeight) {
            lastHeight = height
            viewModel.position.setValue(height)
        }
    }

}
