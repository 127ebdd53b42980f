package com.oblatia.community.ui.personal

import com.oblatia.community.ui.contentdetail.view.FollowStateListener
import com.oblatia.community.ui.contentdetail.view.FollowStatusListener

/**
 * 个人主页详情的Fragment
 */
interface PersonalDetailView : FollowStatusListener, FollowStateListener {
    /**
     * 个人主页刷新
     */
    fun onPersonalRefresh()
}
