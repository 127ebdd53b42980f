/*
 * Renders fans-message entries in a multi-type feed list, reporting item type 5 and its own
 * layout. When a view is set up, the delegate finds the FansMessageItemView in that layout and
 * gives it the feed callback. Binding forwards each model and position to that view. Setup must
 * come first, because bind is a no-op while the view field is still null.
 */
package community.message

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.feeds.constants.CommunityItemType
import com.oblatia.community.R
import com.oblatia.community.model.ExtentionParamsModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.news.delegate.CommunityFeedDelegate
import com.oblatia.community.ui.message.model.FansMessageModel
import com.oblatia.community.ui.message.views.FansMessageItemView

class FansMessageDelegate(
    params: ExtentionParamsModel?,
    adapter: RecyclerView.Adapter<*>?,
    listener: FeedsAdapterCallback<FeedsItem>?
) : CommunityFeedDelegate<FansMessageModel>(adapter, params, listener) {

    // 消息页面透传参数
    val extentionParams: ExtentionParamsModel? = params

    /**
     * Matches the type FansMessageDelegateManager.getViewType returns for every item.
     */
    override fun getItemType(): Int = CommunityItemType.ITEM_TYPE_5

    override fun getLayoutRes(): Int = R.layout.community_layout_delegate_fans_message

    /**
     * Null until updateItemStyle runs; each later setup replaces it.
     */
    private var fansItemView: FansMessageItemView? = null

    override fun updateItemStyle(view: View?, isFirstInit: Boolean) {
        // If the id is missing, findViewById returns null and neither listener is attached.
        fansItemView = view?.findViewById(R.id.fansMessageItemView)
        fansItemView?.setItemActionClickListener(listener)
        // The same listener receives both item clicks and follow clicks.
        fansItemView?.setOnFollowClickListener(listener)
    }

    override fun bindContent(item: FansMessageModel?, position: Int) {
        fansItemView?.bind(item, position)
    }


}
