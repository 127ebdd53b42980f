/*
 * Renders a community feed model as the normal topic card for view type 42, the value
 * NewsFeedsDelegateGroup and DoubleFeedsSwitchDelegate return for ordinary items. updateItemStyle
 * finds the TTQFeedNormalTopicView in the inflated layout and attaches the listener. bindContent
 * passes the whole item and its position to that view.
 */
package com.oblatia.community.news.delegate

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.R
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.ExtentionParamsModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.views.TTQFeedNormalTopicView

class NormalTopicDelegate(
    val activity: Activity?,
    fragment: Fragment?,
    val params: ExtentionParamsModel?,
    val recyclerView: RecyclerView?,
    adapter: RecyclerView.Adapter<*>?,
    listener: FeedsAdapterCallback<FeedsItem>?
) : CommunityFeedDelegate<CommunityFeedModel>(adapter, params, listener) {

    private var normalTopicView: TTQFeedNormalTopicView? = null
    override fun getItemType(): Int {
        return 42
    }

    override fun getLayoutRes(): Int {
        return R.layout.community_normal_topic_delegate
    }

    override fun updateItemStyle(view: View, isFirstInit: Boolean) {
        normalTopicView = view.findViewById(R.id.ttqFeedNormalTopicView)
        normalTopicView?.setOnItemActionClickListener(listener)
    }

    override fun bindContent(item: CommunityFeedModel, position: Int) {
        // Takes a non-null item and does nothing when updateItemStyle has not yet stored a view.
        normalTopicView?.bindData(item, position)

    }
}
