/*
 * Follow tab of the follow and fans screen. It asks the server for the users this user follows
 * with action 1 and adds lastId when loading more. It switches to private mode when the follow
 * status from its arguments is 2.
 */
package com.oblatia.community.ui.followandfans

import com.oblatia.community.R
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

/**
 * <p>
 * 关注列表页
 * <p>
 */
class FollowFragment : BaseFollowOrFansFragment() {

    // 关注列表私密状态
    private var followStatus = 1

    override fun getRefreshParams(): HashMap<String, Any>? {
        val params = hashMapOf<String, Any>()
        params["userId"] = getUserId()
        params["action"] = 1
        return params
    }

    override fun getLoadMoreParams(): HashMap<String, Any>? {
        val params = hashMapOf<String, Any>()
        params["userId"] = getUserId()
        params["lastId"] = lastId
        params["action"] = 1
        return params
    }

    override fun getLoadingText(): String {
        return DynamicLangController.getPluginString(R.string.community_follow_no_permission)
    }

    override fun getErrorSubtitle(): String? {
        // Viewing your own profile and someone else's gives different empty-list texts.
        return if (isCurrentUser()) {
            DynamicLangController.getPluginString(R.string.community_follow_empty)
        } else {
            DynamicLangController.getPluginString(R.string.community_his_follow_empty)
        }
    }

    override fun isPersonalLoadingMode(): Boolean {
        return followStatus == 2
    }

    override fun readArguments() {
        super.readArguments()
        // The fallback of 1 applies only when there are no arguments. If the key is missing,
        // Bundle.getInt yields 0, and 0 is also not private.
        followStatus = arguments?.getInt("follow_status") ?: 1
    }
}
