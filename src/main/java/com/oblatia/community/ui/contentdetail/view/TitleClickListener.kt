/*
 * Title bar callback for author clicks, which also inherits the follow status callback.
 */
package com.oblatia.community.ui.contentdetail.view

abstract interface TitleClickListener : FollowStatusListener {
    /**
     * 标题栏作者头像或昵称被点击
     */
    fun onTitleClick(userId: Long)
}
