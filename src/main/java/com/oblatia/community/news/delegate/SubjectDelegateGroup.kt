/*
 * Combines the double-feeds card with a subject card. addDelegates always registers
 * DoubleFeedsDelegate and adds SubjectDelegate only when params.fromType is 1. getViewType returns
 * 58 under that same fromType test plus checks on item type and card type, and 52 otherwise.
 * fromType therefore has to be set before addDelegates, or items of type 58 find no delegate.
 */
package com.oblatia.community.news.delegate

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.news.ui.news_home.adapter.base.MultiItemDelegate
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem

open class SubjectDelegateGroup(
    activity: Activity,
    fragment: Fragment?,
    recyclerView: RecyclerView,
    adapter: RecyclerView.Adapter<*>,
    listener: FeedsAdapterCallback<FeedsItem>
) : BaseNewsDelegate(activity, fragment, recyclerView, adapter, listener) {

    private var doubleFeedsDelegate: DoubleFeedsDelegate? = null
    private var subjectDelegate:SubjectDelegate? = null


    override fun getViewType(model: FeedsItem): Int {
        // subject card only on the topic list (fromType 1)
        return if (params?.fromType == 1 && model.itemType== 2 && model.feedsCardType == 1) {
            58
        } else {
            52
        }
    }

    override fun addDelegates(multiTypeDelegates: MutableList<MultiItemDelegate<*>>) {
        doubleFeedsDelegate = DoubleFeedsDelegate(activity, fragment, params, recyclerView, adapter, listener)
        doubleFeedsDelegate?.let {
            multiTypeDelegates.add(it)
        }
        // fromType is read only once, at registration, so a later setFromType(1) makes getViewType
        // return 58 without any SubjectDelegate in the list.
        if(params?.fromType == 1){
            subjectDelegate = SubjectDelegate(activity,fragment,params,recyclerView,adapter,listener)
            subjectDelegate?.let {
                multiTypeDelegates.add(it)
            }
        }

    }
}
