/*
 * Serves ordinary topic feeds with three layouts: the normal topic card, a not-interested
 * placeholder and a revoked placeholder. addDelegates registers all three, and each shares this
 * object's params and host references. getViewType then picks one of them per item by its flags.
 */
package com.oblatia.community.news.delegate

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.news.ui.news_home.adapter.base.MultiItemDelegate
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem

/**
 * 单服务,多item布局对应多delegate
 */
class NewsFeedsDelegateGroup(
    activity: Activity,
    fragment: Fragment?,
    recyclerView: RecyclerView,
    adapter: RecyclerView.Adapter<*>,
    listener: FeedsAdapterCallback<FeedsItem>
) : BaseNewsDelegate(activity, fragment, recyclerView, adapter, listener) {

    private var normalTopicDelegate: NormalTopicDelegate? = null
    private var secondDelegate: NoInterestedDelegate? = null
    private var thirdDelegate: RevokeDelegate? = null

    override fun getViewType(model: FeedsItem): Int {
        // isNoIntresting is checked first, so an item flagged both not-interested and revoked
        // shows as 21. Only an item with neither flag gets 42.
        return if (model.isNoIntresting) {
            21 // not interested
        } else if (model.isRevoke) {
            53 // revoked
        } else {
            42 // normal topic
        }
    }


    override fun addDelegates(multiTypeDelegates: MutableList<MultiItemDelegate<*>>) {
        normalTopicDelegate = NormalTopicDelegate(activity, fragment, params, recyclerView, adapter, listener)
        secondDelegate = NoInterestedDelegate(activity, fragment, params, recyclerView, adapter, listener)
        thirdDelegate = RevokeDelegate(activity, fragment, params, recyclerView, adapter, listener)
        // The !! cannot throw here, because each field was assigned just above in the same call.
        multiTypeDelegates.add(normalTopicDelegate!!)
        multiTypeDelegates.add(secondDelegate!!)
        multiTypeDelegates.add(thirdDelegate!!)
    }

}
