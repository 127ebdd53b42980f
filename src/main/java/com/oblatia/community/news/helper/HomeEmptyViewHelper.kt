/*
 * Builds and drives the home feed's empty view. It shows a shimmer placeholder while loading, an
 * error layout with retry when a load brings no data, and a no-network state when offline.
 * createEmptyView must be called first: the other methods reach the placeholder and error layout
 * through the fields it sets, and do nothing while those are null. The retry icon, the error retry
 * and the no-network button all forward to the one clickListener. updateState chooses between the
 * loaded state and the no-network state by checking connectivity.
 */
package com.oblatia.community.news.helper

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.oblatia.community.R
import com.oblatia.community.util.CommunityHelper
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.dratevio.base.utils.LoadingUtils
import com.third.shimmerlayout.ShimmerFeedsCombinationView

class HomeEmptyViewHelper(val recyclerView: RecyclerView, val clickListener: View.OnClickListener) {
    private var emptyView: View? = null
    private var errorLayout: LinearLayout? = null

    fun createEmptyView(layoutInflater: LayoutInflater?): View? {
        // Inflated against recyclerView for its layout params but not attached, so the caller
        // decides where the returned view goes.
        emptyView = layoutInflater?.inflate(R.layout.community_layout_community_home_empty_view, recyclerView, false)
        errorLayout = emptyView?.findViewById(R.id.layout_home_error)
        emptyView?.findViewById<ImageView>(R.id.iv_retry_icon)?.apply {
            setOnClickListener {
                clickListener.onClick(it)
            }
        }
        val placeHolderView = emptyView?.findViewById<com.third.shimmerlayout.ShimmerFeedsCombinationView>(R.id.placeHolderView)
        val shimmerView = placeHolderView?.findViewById<View>(R.id.shimmerFeedsLoadingView)
        val layoutParams = shimmerView?.layoutParams as ViewGroup.MarginLayoutParams
        // Only the start, end and top margins of the shimmer view are zeroed; the bottom margin is
        // kept from the layout.
        layoutParams.marginStart = 0
        layoutParams.marginEnd = 0
        layoutParams.topMargin = 0
        SkinManager2.getInstance().setDrawable(shimmerView,R.drawable.community_first_feed_radius_nor_shape)
        // The default hasData of true means a new empty view starts with the placeholder hidden
        // when online, or in the no-network state when offline.
        updateState()
        return emptyView
    }

    /**
     * The shimmering placeholder, with the error layout hidden, while the first page loads.
     */
    fun showShimmer() {
        errorLayout?.visibility = View.GONE
        // The placeholder is looked up again through emptyView on every call rather than cached.
        val placeHolderView = emptyView?.findViewById<com.third.shimmerlayout.ShimmerFeedsCombinationView>(R.id.placeHolderView)
        placeHolderView?.showLoadingView()
    }

    /**
     * The same loading state as showShimmer, for a retry that is about to run.
     */
    fun showLoading() {
        showShimmer()
    }

    fun hideShimmer(){
        errorLayout?.visibility = View.GONE
        val placeHolderView = emptyView?.findViewById<com.third.shimmerlayout.ShimmerFeedsCombinationView>(R.id.placeHolderView)
        placeHolderView?.stopShimmer()
    }

    @SuppressLint("GetStringDetectorUseError")
    fun updateLoadedState(hasData:Boolean = true) {
        val placeHolderView = emptyView?.findViewById<com.third.shimmerlayout.ShimmerFeedsCombinationView>(R.id.placeHolderView)
        val loadingView = placeHolderView?.getLoadingView<LoadingView>()
        // true hides placeholder and error. false turns the loading view into an error with retry
        // text, stops the shimmer and shows the error layout.
        if(hasData){
            placeHolderView?.hidePlaceholder()
            errorLayout?.visibility = View.GONE
        }else {
            // The loading view is shown first so that the error drawn into it below is visible.
            placeHolderView?.showLoadingView()
            loadingView?.apply {
                LoadingUtils.showLoadingError(
                    this,
                    CommunityHelper.getRetryText(),
                    null,
                    clickListener
                )
            }
            // The shimmer is stopped so the error state does not keep animating.
            placeHolderView?.stopShimmer()
            errorLayout?.visibility = View.VISIBLE
        }
    }

    fun updateState(hasData: Boolean = true) {
        // Offline, the no-network state wins whatever hasData says; hasData only matters when the
        // network is available.
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            updateLoadedState(hasData)
        } else {
            showNoNetwork()
        }
    }

    @SuppressLint("GetStringDetectorUseError")
    fun showNoNetwork() {
        val placeHolderView = emptyView?.findViewById<com.third.shimmerlayout.ShimmerFeedsCombinationView>(R.id.placeHolderView)
        val loadingView = placeHolderView?.getLoadingView<LoadingView>()
        placeHolderView?.showLoadingView()
        loadingView?.apply {
            // no-network status of LoadingView
            setStatus(30300001)
            resultTextView?.text = CommunityHelper.getNetworkBrokenText()
            // The no-network button retries through the same clickListener as the retry icon.
            noNetButton?.setOnClickListener(clickListener)
        }
        placeHolderView?.stopShimmer()
        errorLayout?.visibility = View.VISIBLE
    }
}
