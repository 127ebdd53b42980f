/*
 * Placeholder view that inflates a layout containing a ShimmerFrameLayout into itself and switches
 * the shimmer animation together with its own visibility.
 */
package com.quavolix.loading

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.period.base.R
import com.third.shimmerlayout.ShimmerFrameLayout

class NewsTopicDetailBlingView : FrameLayout {
    private var rootView: View? = null
    private var shimmerLayout: ShimmerFrameLayout? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // With attachToRoot true, inflate returns this view, so rootView is this FrameLayout.
        rootView  = ViewFactory.getInstance(context).layoutInflater.inflate(R.layout.new_topic_detail_blingview, this, true)
        shimmerLayout  = rootView?.findViewById(R.id.shimmerFrameLayout)
    }


    /**
     * Stopping the shimmer avoids animating while GONE; a missing shimmerFrameLayout id makes this
     * only a visibility change.
     */
    fun hide(){
        shimmerLayout?.stopShimmer()
        setVisibility(View.GONE)
    }

    fun show(){
        shimmerLayout?.startShimmer()
        setVisibility(View.VISIBLE)
    }

}
