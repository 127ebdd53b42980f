/*
 * Supplies the single row layout for the follow/fans list to the shared news-delegate code. Every
 * FeedsItem maps to CommunityItemType.ITEM_TYPE_1, and addDelegates registers a
 * FollowOrFansItemDelegate that reports that same type, so that delegate draws each row.
 */
package com.oblatia.community.ui.followandfans

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.feeds.constants.CommunityItemType
import com.quavolix.news.ui.news_home.adapter.base.MultiItemDelegate
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.delegate.BaseNewsDelegate

/**
 * 关注/粉丝
 */
class FollowOrFansDelegate(
    activity: Activity,
    fragment: Fragment?,
    recyclerView: RecyclerView,
    adapter: RecyclerView.Adapter<*>,
    listener: FeedsAdapterCallback<FeedsItem>,
) : BaseNewsDelegate(activity, fragment, recyclerView, adapter, listener) {

    /**
     * Null until addDelegates runs, then holds the delegate most recently created there.
     */
    private var itemDelegate: FollowOrFansItemDelegate? = null

    override fun getViewType(model: FeedsItem): Int {
        return CommunityItemType.ITEM_TYPE_1
    }

    override fun addDelegates(list: MutableList<MultiItemDelegate<*>>) {
        // 注册关注item布局
        itemDelegate = FollowOrFansItemDelegate(
            activity,
            fragment,
            params,
            recyclerView,
            adapter,
            listener
        )
        // The non-null assertion holds because the field was assigned just above.
        list.add(itemDelegate!!)
    }
}
