/*
 * Topic card whose middle content is a CommunityMultiImageView. It supplies the normal topic
 * layout, looks up the image view in initContentViews, binds the feed to it, and routes its image
 * clicks to the feed callback.
 */
package com.oblatia.community.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.oblatia.community.R
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem

class TTQFeedNormalTopicView : TTQFeedBaseTopicView {
    var communityMultiImageView: CommunityMultiImageView? = null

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

    /**
     * A null callback is ignored, so the image view keeps any listener set earlier.
     */
    override fun bindItemActionListener(onItemActionClickListener: FeedsAdapterCallback<FeedsItem>?) {
        if (onItemActionClickListener == null) {
            return
        }
        this.communityMultiImageView?.setOnImageOnClickListener(onItemActionClickListener)
    }

    /**
     * Inflated by the base constructor; it must contain every id the base and this class look up.
     */
    override val contentViewId: Int get() {
        return R.layout.community_layout_normal_topic
    }

    override fun bindFeedContent(feedModel: CommunityFeedModel, position: Int) {
        this.communityMultiImageView?.bindFeed(feedModel)
    }

    override fun initContentViews(view: View) {
        this.communityMultiImageView = view.findViewById(R.id.communityMultiImageView);
    }


}
