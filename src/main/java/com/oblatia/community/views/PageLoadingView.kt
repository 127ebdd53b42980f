/*
 * Overlay that switches between a status/loading view and a shimmer placeholder, both looked up by
 * id after inflation. showStatus adds a retry tap that first checks network connectivity.
 */
package com.oblatia.community.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.oblatia.community.R
import com.oblatia.framework.ui.views.LoadingView
import com.third.shimmerlayout.ShimmerLoadingView
import app.helpers.NetworkErrorUtils

class PageLoadingView: FrameLayout {
    private var loadingView: LoadingView? = null
    private var shimmerView: ShimmerLoadingView? =null
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    /**
     * Hides the whole overlay, not just the loading view, and stops the shimmer.
     */
    fun hideLoading() {
        loadingView?.visibility = GONE
        shimmerView?.stopShimmer()
        visibility = GONE
    }

    fun dismiss() {
        hideLoading()
    }

    /**
     * Shows the status view with the shimmer stopped.
     */
    fun showLoading() {
        visibility = VISIBLE
        loadingView?.visibility =VISIBLE
        shimmerView?.stopShimmer()
    }

    fun showStatus(
        state: Int,
        content: String,
        listener: LoadingView.LoadingViewEventListener = LoadingView.LoadingViewEventListener {}
    ) {
        showLoading()
        loadingView?.setStatus(state, content)
        // With a network connection the tap goes to the listener. Without one, the shimmer shows
        // briefly and the same status returns after 250 ms, so the tap still gives visible
        // feedback.
        loadingView?.setOnClickLoadingViewListener { v ->
            val isNetValid = NetworkErrorUtils.isNetworkConnected()
            if (isNetValid) {
                listener.onClick(v)
            } else {
                showContent()
                postDelayed({
                    showLoading()
                    loadingView?.setStatus(state, content)
                }, 250)
            }
        }
    }

    /**
     * Placeholder mode: the overlay stays visible, the status view is hidden and the shimmer runs.
     */
    fun showContent() {
        visibility = VISIBLE
        loadingView?.visibility =GONE
        shimmerView?.startShimmer()
    }

    /**
     * Until this runs both children are null, and the safe calls above do nothing.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        loadingView = findViewById(R.id.loadingView)
        shimmerView =findViewById(R.id.shimmerLoadingView)
    }
}
