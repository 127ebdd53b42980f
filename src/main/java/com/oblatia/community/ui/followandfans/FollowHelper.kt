/*
 * Sends follow and unfollow requests through a FollowViewModel scoped to the host activity. It
 * listens on the main thread for the resulting follow events. For an event that matches the
 * recorded user and feed, it sends one follow analytics event, but only while the host activity is
 * the current one.
 */
package com.oblatia.community.ui.followandfans

import androidx.lifecycle.ViewModelProviders
import com.oblatia.community.event.FollowEvent
import com.oblatia.community.news.bi.home.feeds.CommunityEventBi
import com.oblatia.community.viewmodel.FollowViewModel
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.host.HostProvider

/**
 * <p>
 *    关注取关辅助类
 * <p>
 */
class FollowHelper(context: HostProvider) : AutoReleaseLifecycleObserver(context.hostActivity, true) {

    val host = context
    /**
     * Recorded only by followUser. sendFollow leaves it unchanged.
     */
    var userId = 0L
    var followEnabled = false
    /**
     * Must be set above 0 by the caller for any analytics to be sent.
     */
    var feedId = 0L
    var followViewModel: FollowViewModel? = null
    init {
        // The view model comes from the host activity, so every helper in the same activity shares
        // one instance.
        followViewModel = ViewModelProviders.of(context.hostActivity).get(FollowViewModel::class.java)
    }

    fun sendFollow(status: Int, userId: Long, preStatus: Int) {
        followViewModel?.follow(status, userId, preStatus)
    }

    fun followUser(state: Int, userId: Long, preStatus: Int) {
        this.userId = userId
        followViewModel?.unfollow(state, userId, preStatus)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowEvent(event: FollowEvent) {
        // All four checks must pass: reporting is enabled, the user matches, the request succeeded
        // and a feed id is set.
        if(followEnabled  && userId == event.userId && event.isSuccess && feedId > 0){
            val validActivity = WatcherManager2.getInstance().activityWatcher.currentActivity.componentName?.className
            val activity = host.hostActivity?.componentName?.className
            // Comparing class names keeps a helper in a background activity from reporting the
            // same event twice.
            if (validActivity == activity) {  // 有效activity判断
                CommunityEventBi.sendFollowEvent(feedId, event.status, event.userId)
            }
        }
    }
}
