/*
 * Base for feed item views. Each constructor inflates the subclass's contentViewId into this view,
 * reads the configured content line count, registers with the event bus, and then calls initView
 * with the inflated root. bindData records the model and position for subclasses, and
 * setOnItemActionClickListener stores the callback they forward clicks to.
 */
package com.oblatia.community.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.oblatia.community.controller.CommunityConfigHelper
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.framework.skin.ViewFactory

abstract class TTQFeedBaseView: BaseView, FeedItemRenderer<CommunityFeedModel> {

    var mFeedModel: CommunityFeedModel? = null
    var mPosition: Int = 0
    var mItemActionClickListener: FeedsAdapterCallback<FeedsItem>? = null
    /**
     * Default 3, replaced in every constructor by CommunityConfigHelper.feedsContentLine.
     */
    var mFeedsContentLine: Int = 3

    /**
     * Subclasses may override this to cap title lines differently from the configured count.
     */
    open val foldLine: Int
        get() = mFeedsContentLine

    /**
     * contentViewId and initView are called while the superclass is being constructed, before any
     * subclass property initializers run, so they must not depend on subclass state.
     */
    constructor(context: Context) : super(context) {
        val view: View = ViewFactory.from(context)
            .getLayoutInflater()
            .inflate(contentViewId, this)
        mFeedsContentLine = CommunityConfigHelper.feedsContentLine
        registerEventBus()
        initView(view)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view: View = ViewFactory.from(context)
            .getLayoutInflater()
            .inflate(contentViewId, this)
        mFeedsContentLine = CommunityConfigHelper.feedsContentLine
        registerEventBus()
        initView(view)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val view: View = ViewFactory.from(context).getLayoutInflater()
            .inflate(contentViewId, this)
        mFeedsContentLine = CommunityConfigHelper.feedsContentLine
        registerEventBus()
        initView(view)
    }

    override fun bindData(feedModel: CommunityFeedModel, position: Int) {
        this.mFeedModel =feedModel
        this.mPosition =position
    }

    open fun setOnItemActionClickListener(onItemActionClickListener: FeedsAdapterCallback<FeedsItem>?) {
        this.mItemActionClickListener = onItemActionClickListener
    }
}
