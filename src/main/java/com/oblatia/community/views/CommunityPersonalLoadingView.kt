/*
 * Extends the loading view with a no-permission state: it swaps in its own layout through
 * getLayoutId and finds the extra layout and text in onViewInflated. Each inherited state method
 * also hides that layout, so only showNoPermission shows it.
 */
package com.oblatia.community.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.oblatia.community.R
import com.oblatia.community.util.CommunityFormatUtils

class CommunityPersonalLoadingView : CommunityLoadingView {

    private var noPermissionLayout: LinearLayout? = null
    private var emptyTextView: TextView? = null
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun showLoading() {
        super.showLoading()
        noPermissionLayout?.visibility = View.GONE
    }

    override fun hideLoading() {
        super.hideLoading()
        noPermissionLayout?.visibility = View.GONE
    }

    override fun showEmpty() {
        super.showEmpty()
        noPermissionLayout?.visibility = View.GONE
    }

    /**
     * Stops the shimmer and hides the layout before the base call, which stops the shimmer again
     * and sets the error status.
     */
    override fun showError(btnText: String?, resultText: String?) {
        mShimmerLoadingView?.stopShimmerAnimation()
        noPermissionLayout?.visibility = View.GONE
        super.showError(btnText, resultText)
    }

    override fun showContent() {
        super.showContent()
        noPermissionLayout?.visibility = View.GONE
    }

    override fun getLayoutId() = R.layout.community_layout_personal_post_loading_view_content

    /**
     * Runs from the base constructor right after inflation, so both lookups search this class's
     * layout.
     */
    override fun onViewInflated() {
        noPermissionLayout = findViewById<LinearLayout?>(R.id.noPermissionEmptyLayout)
        emptyTextView = findViewById<TextView?>(R.id.tv_empty_text)
    }

    /**
     * Stops the shimmer, hides the LoadingView and sets the shared flag so isLoading returns true;
     * the message is replaced only when resultText is non-empty, otherwise the previous text
     * stays.
     */
    fun showNoPermission(resultText: String?) {
        mShimmerLoadingView?.stopShimmerAnimation()
        mLoadingView?.visibility = View.GONE
        mIsShowEmpty = true
        if (!CommunityFormatUtils.isEmpty(resultText)) { emptyTextView?.text = resultText }
        noPermissionLayout?.visibility = View.VISIBLE
    }
}
