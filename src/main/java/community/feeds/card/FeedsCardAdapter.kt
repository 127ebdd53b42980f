/*
 * Handles clicks on message feed cards: a user click opens that user's home page, and a child
 * click routes to the card's content. Subclasses change the routing parameters by overriding
 * getEntrance, getPosition and isLocatingComment.
 */
package community.feeds.card

import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.ui.message.MessageFeedsHost
import com.oblatia.community.ui.personal.PersonalHomeActivity
import com.oblatia.dilutions.Router
import com.oblatia.sdk.core.StringUtils
import java.util.HashMap

open class FeedsCardAdapter(val context: MessageFeedsHost) : FeedsAdapterCallback<FeedsItem> {

    open fun getEntrance(): Int = 21

    open fun getPosition(): Int = 127

    /**
     * context.hostActivity supplies the activity used to start the personal home page.
     */
    override fun onUserClick(userId: Long) {
        PersonalHomeActivity.start(context.hostActivity, userId)
    }

    override fun onItemChildClick(position: Int, t: FeedsItem, clickPosFeedsCard: Int) {
        openContentDetail(t)
    }

    /** A long press on a message card does nothing. */
    override fun onItemClick(position: Int, t: FeedsItem) {
    }

    private fun openContentDetail(model: FeedsItem) {
        // content_id is added only on the fallback to the detail route; a redirect URL gets just
        // the shared parameters.
        val map: HashMap<String, Any?> = HashMap<String, Any?>()
        // 没有跳转地址时打开内容详情页
        val url: String = if (StringUtils.isNotEmpty(model.feedsRedirectUrl)) {
            model.feedsRedirectUrl
        } else {
            map["content_id"] = model.feedsId
            "oblatia:///feeds/contentDetail"
        }
        // Every navigation carries entrance and position, which default to 21 and 127.
        map["entrance"] = getEntrance()
        map["position"] = getPosition()
        // For statuses 3 to 6 the comment id is added to the same parameter map, whichever route
        // was chosen.
        if (isLocatingComment(model)) {
            map["locating_comment_id"] = model.feedsCommentId
        }
        Router.getInstance().navigate(url, map, null)
    }

    // 状态 3~6 时打开详情需定位到评论
    open fun isLocatingComment(model: FeedsItem): Boolean {
        return (model.feedsStatus == 3
                || model.feedsStatus == 4
                || model.feedsStatus == 5
                || model.feedsStatus == 6)
    }
}
