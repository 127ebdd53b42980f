package com.oblatia.community.ui.contentdetail.view

/**
 * 用户点击事件监听
 */
abstract interface UserClickListener {
    /**
     * 用户被点击
     *
     * @param userId user id
     */
    fun onUserClick(userId: Long) {}
}
