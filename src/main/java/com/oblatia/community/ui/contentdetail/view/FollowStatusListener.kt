/*
 * Callback for follow status changes. Implementers may skip it because the default does nothing.
 */
package com.oblatia.community.ui.contentdetail.view

abstract interface FollowStatusListener {

    /**
     * 关注状态变更
     */
    fun onFollowStatusChanged(state: Int, userId: Long, preStatus: Int) {}
}
