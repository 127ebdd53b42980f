/*
 * Renders like-and-collect message entries in a multi-type feed list, reporting item type 3 and
 * its layout. On view setup, the delegate looks up the LikeAndCollectMessageItemView in the
 * inflated layout and hands it the feed callback. Binding passes the model and position through to
 * that view. Setup must precede bind, since bind does nothing while the view field is null.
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
import com.oblatia.community.ui.message.model.LikeAndCollectMessageModel
import com.oblatia.community.ui.message.views.LikeAndCollectMessageItemView

class LikeAndCollectMessageDelegate(
    params: ExtentionParamsModel?,
    adapter: RecyclerView.Adapter<*>?,
    listener: FeedsAdapterCallback<FeedsItem>?
) : CommunityFeedDelegate<LikeAndCollectMessageModel>(adapter, params, listener) {

    // 消息页面透传参数
    val extentionParams: ExtentionParamsModel? = params


    /**
     * Must equal the type LikeAndCollectMessageDelegateManager.getViewType returns, which is also
     * 3.
     */
    override fun getItemType(): Int = CommunityItemType.ITEM_TYPE_3

    override fun getLayoutRes(): Int = R.layout.community_layout_delegate_likeandcollect_message

    /**
     * Null until updateItemStyle assigns it; overwritten on every setup.
     */
    private var likeCollectItemView: LikeAndCollectMessageItemView? = null

    override fun updateItemStyle(view: View?, isFirstInit: Boolean) {
        // A missing id makes findViewById return null, so no listener is set and binds are
        // skipped.
        likeCollectItemView = view?.findViewById(R.id.likeAndCollectMessageItemView)
        likeCollectItemView?.setItemActionClickListener(listener)
    }

    override fun bindContent(item: LikeAndCollectMessageModel?, position: Int) {
        likeCollectItemView?.bind(item, position)
    }


}
