/*
 * Renders comment-message entries in a multi-type feed list. The delegate reports item type 4 and
 * its layout. When a view is set up, it finds the CommentMessageItemView inside that layout and
 * hands it the feed callback. Binding then passes each model and position to that view. Setup must
 * run before bind, since bind is a no-op while the view field is null.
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
import com.oblatia.community.ui.message.model.CommentMessageModel
import com.oblatia.community.ui.message.views.CommentMessageItemView

class CommentMessageDelegate(
    params: ExtentionParamsModel?,
    adapter: RecyclerView.Adapter<*>?,
    listener: FeedsAdapterCallback<FeedsItem>?
) : CommunityFeedDelegate<CommentMessageModel>(adapter, params, listener) {

    // 消息页面透传参数
    val extentionParams: ExtentionParamsModel? = params

    /**
     * Matches the value CommentMessageDelegateManager.getViewType returns for every item, so items
     * and delegate line up.
     */
    override fun getItemType(): Int = CommunityItemType.ITEM_TYPE_4

    override fun getLayoutRes(): Int = R.layout.community_layout_delegate_comment_message

    /**
     * Stays null until updateItemStyle runs, and is replaced each time it runs.
     */
    private var commentItemView: CommentMessageItemView? = null

    override fun updateItemStyle(view: View?, isFirstInit: Boolean) {
        // findViewById yields null if the id is absent, which leaves the listener unset and later
        // binds doing nothing.
        commentItemView = view?.findViewById(R.id.commentMessageItemView)
        commentItemView?.setItemActionClickListener(listener)
    }

    override fun bindContent(item: CommentMessageModel?, position: Int) {
        commentItemView?.bind(item, position)
    }


}
