/*
 * Shared frame for topic feed cards. initView finds the user header, title, spacer, bottom bar and
 * content container in the inflated layout and caps the title lines. bindData fills them from a
 * CommunityFeedModel and reports the container to the item callback. Subclasses supply the middle
 * content through initContentViews, bindFeedContent and bindItemActionListener, which this class
 * calls at the end of its own steps.
 */
package com.oblatia.community.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.oblatia.community.R
import com.oblatia.community.controller.FeedTextHelper
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.FeedBiModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem

abstract class TTQFeedBaseTopicView: TTQFeedBaseView {

    var contentContainer: ViewGroup? = null
    var userView: TTQFeedUserView? = null
    var tvTitle: TextView? = null
    var tvSpace: TextView? = null
    var bottomView: CommunityFeedBottomView? = null

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

    }

    override fun initView(view: View) {
        contentContainer = view.findViewById(R.id.contentContainer)
        this.userView = view.findViewById(R.id.userView)
        tvTitle = view.findViewById(R.id.tvTitle)
        tvSpace = view.findViewById(R.id.tv_space)
        bottomView = view.findViewById(R.id.bottomView)
        // foldLine is already set here because the base constructor reads the configured line
        // count before calling initView.
        tvTitle?.maxLines = foldLine
        initContentViews(view)
    }

    abstract fun initContentViews(view: View)

    /**
     * The base call runs first, so mFeedModel and mPosition are current before the children and
     * the subclass content bind.
     */
    override fun bindData(feedModel: CommunityFeedModel, position: Int) {
        super.bindData(feedModel, position)
        this.userView?.bind(feedModel, position)
        // Non-null assertion: the layout must contain tvTitle, or binding throws.
        FeedTextHelper.bind(tvTitle!!, feedModel)
        bottomView?.bindModel(feedModel, position)
        bindFeedContent(feedModel, position)
        var feedBiModel = FeedBiModel(1, -1, position)
        // Skipped when no item callback has been set.
        this.mItemActionClickListener?.bindFeedBi(feedBiModel, feedModel, contentContainer)
    }

    abstract fun bindFeedContent(feedModel: CommunityFeedModel, position: Int)

    /**
     * A null callback clears the stored one, then returns early, leaving the children's earlier
     * listeners as they were.
     */
    override fun setOnItemActionClickListener(onItemActionClickListener: FeedsAdapterCallback<FeedsItem>?) {
        super.setOnItemActionClickListener(onItemActionClickListener)
        if (onItemActionClickListener == null) {
            return
        }
        this.userView?.setFeedActionListener(onItemActionClickListener)
        this.bottomView?.setOnIFeedBottomOnClickListener(onItemActionClickListener)
        this.bindItemActionListener(onItemActionClickListener)
    }

    abstract fun bindItemActionListener(onItemActionClickListener: FeedsAdapterCallback<FeedsItem>?)

}
