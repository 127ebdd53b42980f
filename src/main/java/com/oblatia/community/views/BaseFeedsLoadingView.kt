/*
 * Drives a feed placeholder that switches between a shimmer loading layer and an error panel with
 * a retry icon, inside a layout the subclass supplies. Construction inflates that layout into this
 * frame, looks up the views by id and starts the shimmer animation. The StatefulView state methods
 * then hide or show the shimmer placeholder and the panel, and set the panel's message. Retry
 * clicks go to whatever listener was last passed to setOnRetryClickListener, so it may be set
 * after construction.
 */
package com.oblatia.community.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.oblatia.community.R
import com.oblatia.community.util.CommunityHelper
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.dratevio.base.utils.ViewInflater
import com.third.shimmerlayout.ShimmerFeedsCombinationView

abstract class BaseFeedsLoadingView : FrameLayout, StatefulView {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // initView runs inside the superclass constructor, before the subclass's own initializers,
        // so getLayoutId must not depend on subclass fields.
        initView(context)
    }

    protected var mEmptyView: View? = null
    protected var mShimmerLoadingView: ShimmerFeedsCombinationView? = null
    protected var mRetryIv: ImageView? = null
    protected var mErrorTv: TextView? = null
    protected var mListener: OnClickListener? = null
    protected var mIsShowEmpty = false

    private fun initView(context: Context) {
        ViewInflater.getLayoutInflater2().inflate(getLayoutId(), this)
        mEmptyView = findViewById<View>(R.id.layout_home_error)
        mRetryIv = findViewById<ImageView>(R.id.iv_retry_icon)
        // The lambda reads mListener at click time, so a click does nothing until a listener is
        // set.
        mRetryIv?.setOnClickListener { mListener?.onClick(it) }
        mErrorTv = findViewById<TextView>(R.id.tv_error_text)
        mShimmerLoadingView = findViewById<ShimmerFeedsCombinationView>(R.id.placeHolderView)
        mShimmerLoadingView?.getLoadingView<LoadingView>()?.setBgColor(0)
        mShimmerLoadingView?.getShimmerLoadingView()?.startShimmerAnimation()
    }

    abstract fun getLayoutId(): Int

    override fun showLoading() {
        mShimmerLoadingView?.showLoadingView()
        mEmptyView?.setVisibility(View.GONE)
        mIsShowEmpty = false
    }

    override fun hideLoading() {
        mShimmerLoadingView?.hidePlaceholder()
        mEmptyView?.setVisibility(View.VISIBLE)
        // The panel becomes visible with the retry text; showContent does the same with the
        // network message instead.
        mErrorTv?.setText(CommunityHelper.getRetryText())
        mIsShowEmpty = false
    }

    override fun showEmpty() {
        mEmptyView?.setVisibility(View.GONE)
        mShimmerLoadingView?.hidePlaceholder()
        mIsShowEmpty = false
    }

    override fun showError(btnText: String?, resultText: String?) {
        mShimmerLoadingView?.hidePlaceholder()
        mEmptyView?.setVisibility(View.VISIBLE)
        // This is the only state that sets the flag to true; the error text stays as the last
        // hideLoading or showContent left it.
        mIsShowEmpty = true
    }

    override fun showContent() {
        mShimmerLoadingView?.hidePlaceholder()
        mEmptyView?.setVisibility(View.VISIBLE)
        mErrorTv?.setText(CommunityHelper.getNetworkBrokenText())
        mIsShowEmpty = false
    }

    override fun isLoading(): Boolean {
        // True only from a showError call until any other state method runs.
        return mIsShowEmpty
    }

    override fun setOnRetryClickListener(listener: OnClickListener) {
        mListener = listener
    }

    override fun getLoadingView(): LoadingView? {
        return mShimmerLoadingView?.getLoadingView()
    }

    override fun setIsUseShimmer(isUseShimmer: Boolean) {

    }

}
