/*
 * Wires the fans-message delegate into a feed adapter. getViewType returns item type 5 for any
 * feed item, matching FansMessageDelegate's own type. addDelegates creates one delegate from the
 * inherited params, adapter and listener, and appends it to the supplied list.
 */
package community.message

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.feeds.constants.CommunityItemType
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.delegate.BaseNewsDelegate
import com.quavolix.news.ui.news_home.adapter.base.MultiItemDelegate

class FansMessageDelegateManager(
    activity: Activity,
    fragment: Fragment?,
    recyclerView: RecyclerView,
    adapter: RecyclerView.Adapter<*>,
    listener: FeedsAdapterCallback<FeedsItem>
) : BaseNewsDelegate(activity, fragment, recyclerView, adapter, listener) {
    override fun getViewType(model: FeedsItem): Int {
        return CommunityItemType.ITEM_TYPE_5
    }

    private var fansDelegate: FansMessageDelegate? = null

    override fun addDelegates(delegates: MutableList<MultiItemDelegate<*>>) {
        fansDelegate = FansMessageDelegate(
            params,
            adapter,
            listener
        )
        // The field was just assigned, so !! always succeeds; repeated calls add another delegate
        // each time.
        delegates.add(fansDelegate!!)
    }

}
