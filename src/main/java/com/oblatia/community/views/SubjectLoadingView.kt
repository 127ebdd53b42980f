/*
 * CommunityLoadingView subclass that supplies its own content layout and drives a
 * ShimmerFeedsCombinationView found in it through the base start and stop shimmer hooks.
 */
package com.oblatia.community.views

import android.content.Context
import android.util.AttributeSet
import com.oblatia.community.R
import com.third.shimmerlayout.ShimmerFeedsCombinationView

class SubjectLoadingView: CommunityLoadingView {
    private var shimmerFeedsView:ShimmerFeedsCombinationView? =null
    /**
     * Chains to the full constructor with null attrs and default style 0.
     */
    constructor(context: Context) : this(context,null)

    constructor(context: Context, attrs: AttributeSet?, ) : this(context, attrs,0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    override fun getLayoutId(): Int {
        return R.layout.community_layout_subject_loading_view_content
    }

    override fun stopShimmer() {
        shimmerFeedsView?.stopShimmer()
    }

    /**
     * Until this lookup runs, startShimmer and stopShimmer do nothing.
     */
    override fun initShimmerView() {
        shimmerFeedsView =this.findViewById(R.id.shimmerFeedsCombinationView)
    }

    override fun startShimmer() {
        shimmerFeedsView?.startShimmer()
    }
}
