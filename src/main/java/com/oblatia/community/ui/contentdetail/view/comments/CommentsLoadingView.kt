/*
 * Status overlay for the comments area that switches between a shimmer placeholder, a text
 * container that can take a retry click, and being fully hidden. onFinishInflate finds the child
 * views. Each show method makes the overlay itself visible and shows either the text container or
 * the shimmer, stopping the shimmer whenever the container is shown.
 */
package com.oblatia.community.ui.contentdetail.view.comments

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.AppContextHolder
import com.oblatia.community.R.id as ViewIds
import com.oblatia.community.util.CommunityHelper
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.framework.ui.views.LoadingView.LoadingViewEventListener
import com.third.shimmerlayout.ShimmerLoadingView

class CommentsLoadingView(context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

	private var loadingContainer: View? = null
	private var loadingText: TextView? = null
	private var shimmerView: ShimmerLoadingView? = null


	fun hideLoading() {
		loadingContainer?.visibility = View.GONE
		shimmerView?.stopShimmer()
		visibility = View.GONE
	}

	fun hide() {
		hideLoading()
	}

	fun showLoading() {
		visibility = View.VISIBLE
		loadingContainer?.visibility = View.VISIBLE
		shimmerView?.stopShimmer()
	}

	/**
	 * The default listener does nothing. While offline, a tap shows a network toast and the
	 * listener is not called.
	 */
	fun showMessage(
		content: String,
		listener: LoadingViewEventListener = LoadingViewEventListener { view -> emptyClick(view) }
	) {
		// Each call installs a new click listener on the container, replacing the previous one.
		showLoading()
		loadingText?.text = content
		loadingContainer?.setOnClickListener {
			if (!CommunityHelper.isNetworkConnected()) {
				ToastUtils2.showToastSafe(AppContextHolder.getContext(), CommunityHelper.getNetworkBrokenText())
				return@setOnClickListener
			}
			listener.onClick(it)
		}
	}

	fun showShimmer() {
		visibility = View.VISIBLE
		loadingContainer?.visibility = View.GONE
		shimmerView?.startShimmer()
	}

	private fun emptyClick(view: View) {

	}

	override fun onFinishInflate() {
		super.onFinishInflate()
		loadingContainer = findViewById(ViewIds.loadingView)
		loadingText = findViewById(ViewIds.loadingViewText)
		shimmerView = findViewById(ViewIds.shimmerLoadingView)
	}
}
