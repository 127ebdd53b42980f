/*
 * Drives a placeholder view through loading, empty, error and content states. Every constructor
 * chains to the three-argument one, which reads attributes, inflates the layout from getLayoutId,
 * wires the retry listener and calls the initShimmerView and onViewInflated hooks so subclasses
 * can swap the layout and find extra views. Each state method toggles a shimmer animation and a
 * LoadingView status, and records in a shared flag whether the error state is showing, which
 * isLoading reports.
 */
package com.oblatia.community.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.oblatia.community.R
import com.oblatia.community.util.CommunityFormatUtils
import com.oblatia.community.util.CommunityHelper
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.dratevio.base.utils.ViewInflater
import com.third.shimmerlayout.ShimmerLoadingView

open class CommunityLoadingView : FrameLayout, StatefulView {

    /**
     * Read at click time by the lambdas on the loading view and the error button, so a listener
     * set after construction still receives clicks.
     */
    private var retryClickListener: OnClickListener? = null
    /**
     * Set true only by showError in this class and cleared by every other state method; subclasses
     * reach it through mIsShowEmpty.
     */
    private var isShowEmpty = false
    protected var mLoadingView: LoadingView? = null
        set(value: LoadingView?) {
            field = value
        }
    protected var mShimmerLoadingView: ShimmerLoadingView? = null
        set(value: ShimmerLoadingView?) {
            field = value
        }
    /**
     * Chooses between the shimmer and the LoadingView in showLoading; starts true, may be
     * overridden by the XML attribute, and setIsUseShimmer only affects later showLoading calls.
     */
    private var isUseShimmer = true

    protected var mIsShowEmpty: Boolean
        get() = isShowEmpty
        set(value) {
            isShowEmpty = value
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        // Without attributes, as with the single-Context constructor, nothing is inflated and both
        // view references stay null, so every state method's null-safe calls do nothing.
        attrs ?: return
        // The TypedArray is recycled in finally so it is released even if reading the attribute
        // throws.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommunityLoadingView, 0, 0)
        try {
            isUseShimmer = typedArray.getBoolean(R.styleable.CommunityLoadingView_community_is_use_shimmer, true)
        } finally {
            typedArray.recycle()
        }
        // Inflation must come before the lookups below; getLayoutId, initShimmerView and
        // onViewInflated are open and run here during construction, before a subclass's own
        // constructor body.
        ViewInflater.getLayoutInflater2().inflate(getLayoutId(), this)
        mLoadingView = findViewById<LoadingView?>(R.id.loadingView)?.apply {
            setOnClickLoadingViewListener { view -> retryClickListener?.onClick(view) }
        }
        initShimmerView()
        onViewInflated()
    }

    override fun showLoading() {
        // Exactly one indicator is shown: the shimmer with the LoadingView hidden, or the
        // LoadingView with status 111101 while the shimmer is stopped.
        if (isUseShimmer) {
            startShimmer()
            mLoadingView?.visibility = View.GONE
        } else {
            mLoadingView?.apply {
                visibility = View.VISIBLE
                setStatus(111101)
            }
            stopShimmer()
        }
        isShowEmpty = false
    }

    override fun hideLoading() {
        stopShimmer()
        mLoadingView?.apply {
            // Sets status 50500001 and the retry text, leaving the LoadingView's visibility as it
            // was.
            setStatus(50500001)
            resultTextView?.text = CommunityHelper.getRetryText()
        }
        isShowEmpty = false
    }

    override fun showEmpty() {
        // Hides the LoadingView entirely instead of setting a status, and leaves the flag false.
        mLoadingView?.visibility = View.GONE
        stopShimmer()
        isShowEmpty = false
    }

    override fun showError(btnText: String?, resultText: String?) {
        stopShimmer()
        mLoadingView?.apply {
            setStatus(20200001)
            // A null or empty resultText falls back to the plugin's no_record string.
            resultTextView?.text = if (resultText != null && resultText.isNotEmpty()) resultText else DynamicLangController.getPluginString(
                R.string.no_record
            )
        }

        // When btnText is empty the button is not touched, so it keeps whatever state an earlier
        // call left; otherwise it is styled from the skin and routed to the same retry listener.
        if (!CommunityFormatUtils.isEmpty(btnText)) {
            mLoadingView?.button?.apply {
                isAllCaps = false
                text = btnText
                visibility = View.VISIBLE
                textSize = 14f
                setTextColor(SkinManager2.getInstance().getColor(R.color.select_no_net_btn_text_color))
            }
            SkinManager2.getInstance().setDrawable(mLoadingView?.button, com.oblatia.framework.ui.R.drawable.selector_no_net_btn_bg)
            mLoadingView?.button?.setOnClickListener { view -> retryClickListener?.onClick(view) }
        }
        isShowEmpty = true
    }

    override fun showContent() {
        stopShimmer()
        mLoadingView?.apply {
            // Sets status 30300001 and the network-broken text on the LoadingView rather than
            // hiding it.
            setStatus(30300001)
            resultTextView?.text = CommunityHelper.getNetworkBrokenText()
        }
        isShowEmpty = false
    }

    override fun isLoading(): Boolean {
        // Returns the error-state flag, so it is true after showError, or after a subclass sets
        // mIsShowEmpty, until another state method clears it.
        return isShowEmpty
    }

    open fun stopShimmer() {
        mShimmerLoadingView?.stopShimmerAnimation()
    }

    open fun getLayoutId() = R.layout.community_layout_loading_view

    open fun initShimmerView() {
        mShimmerLoadingView = findViewById<ShimmerLoadingView?>(R.id.shimmerLoadingView)
    }

    open fun onViewInflated() {

    }

    open fun startShimmer() {
        mShimmerLoadingView?.startShimmerAnimation()
    }

    override fun getLoadingView(): LoadingView? {
        return mLoadingView
    }

    override fun setIsUseShimmer(isUseShimmer: Boolean) {
        this.isUseShimmer = isUseShimmer
    }

    override fun setOnRetryClickListener(listener: OnClickListener) {
        retryClickListener = listener
    }
}
