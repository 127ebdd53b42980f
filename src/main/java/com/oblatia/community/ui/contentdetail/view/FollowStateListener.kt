/*
 * Callback for follow state changes. Its default body does nothing.
 */
package com.oblatia.community.ui.contentdetail.view

interface FollowStateListener {

    /**
     * 关注状态变更
     */
    fun onFollowStateChanged(state: Int, userId: Long, preStatus: Int) {}
}
