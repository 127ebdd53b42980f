/*
 * Opens the tapped user's personal home page, using the host activity that the follow/fans list
 * callback supplies.
 */
package community.feeds.card

import com.oblatia.community.news.FeedListCallback
import com.oblatia.community.ui.followandfans.FollowOrFansListener
import com.oblatia.community.ui.personal.PersonalHomeActivity

class FollowFansHomeCard(context: FeedListCallback) : FollowOrFansListener(context) {
    override fun onUserClick(userId: Long) {
        PersonalHomeActivity.start(context.hostActivity, userId)
    }
}
