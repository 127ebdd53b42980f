/*
 * Chooses between the double-feeds card and the normal topic layout using one A/B switch.
 * getViewType returns 52 or 42, and addDelegates registers only the matching child delegate. Both
 * methods read isDoubleFeedsEnabled, so the switch must give the same answer at both calls. If it
 * flips between them, items get a view type that no registered delegate handles. The child
 * receives this object's params and host references.
 */
package com.oblatia.community.news.delegate

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.news.ui.news_home.adapter.base.MultiItemDelegate
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import torrevel.TorreVelSwitch

/**
 * 统一一个Delegate 底下通过 conf 控制  DoubleFeedsDelegate  和 NormalTopicDelegate
 */
open class DoubleFeedsSwitchDelegate(
    activity: Activity,
    fragment: Fragment?,
    recyclerView: RecyclerView,
    adapter: RecyclerView.Adapter<*>,
    listener: FeedsAdapterCallback<FeedsItem>
) : BaseNewsDelegate(activity, fragment, recyclerView, adapter, listener) {

    private var doubleFeedsDelegate: DoubleFeedsDelegate? = null
    private var normalTopicDelegate: NormalTopicDelegate? = null

    override fun getViewType(model: FeedsItem): Int {
        return if (isDoubleFeedsEnabled()) {
            52 // double feeds card
        } else {
            42 // normal topic
        }
    }

    /**
     * Creates and adds exactly one child per call, so calling it again appends a second instance
     * to the list.
     */
    override fun addDelegates(multiTypeDelegates: MutableList<MultiItemDelegate<*>>) {
        if (isDoubleFeedsEnabled()) {
            doubleFeedsDelegate = DoubleFeedsDelegate(activity, fragment, params, recyclerView, adapter, listener)
            doubleFeedsDelegate?.let {
                multiTypeDelegates.add(it)
            }
        } else {
            normalTopicDelegate = NormalTopicDelegate(activity, fragment, params, recyclerView, adapter, listener)
            normalTopicDelegate?.let {
                multiTypeDelegates.add(it)
            }
        }

    }

    /**
     * Open so a subclass can override the switch; getViewType and addDelegates both go through
     * this method, so one override changes both.
     */
    open fun isDoubleFeedsEnabled(): Boolean {
        return TorreVelSwitch.isAbTestOn()
    }
}
