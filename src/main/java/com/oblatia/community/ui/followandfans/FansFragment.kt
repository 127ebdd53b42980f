/*
 * Fans tab of the follow and fans screen. It asks the server for the user's fans with action 2 and
 * adds lastId when loading more. It switches to private mode when the fans status from its
 * arguments is 2.
 */
package com.oblatia.community.ui.followandfans

import com.oblatia.community.R
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

/**
 * <p>
 * 粉丝列表页
 * <p>
 */
class FansFragment : BaseFollowOrFansFragment() {

    // 粉丝列表私密状态
    private var fansStatus = 1

    override fun getRefreshParams(): HashMap<String, Any>? {
        val params = hashMapOf<String, Any>()
        params["userId"] = getUserId()
        params["action"] = 2
        return params
    }

    override fun getLoadMoreParams(): HashMap<String, Any>? {
        val params = hashMapOf<String, Any>()
        params["userId"] = getUserId()
        params["lastId"] = lastId
        params["action"] = 2
        return params
    }

    override fun getLoadingText(): String {
        return DynamicLangController.getPluginString(R.string.community_fans_no_permission)
    }

    override fun getErrorSubtitle(): String? {
        // Viewing your own profile and someone else's gives different empty-list texts.
        return if (isCurrentUser()) {
            DynamicLangController.getPluginString(R.string.community_fans_empty)
        } else {
            DynamicLangController.getPluginString(R.string.community_his_fans_empty)
        }
    }

    override fun isPersonalLoadingMode(): Boolean {
        return fansStatus == 2
    }

    override fun readArguments() {
        super.readArguments()
        // The fallback of 1 applies only when there are no arguments. If the key is missing,
        // Bundle.getInt yields 0, and 0 is also not private.
        fansStatus = arguments?.getInt("fans_status") ?: 1
    }
}
