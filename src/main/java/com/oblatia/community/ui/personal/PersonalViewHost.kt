package com.oblatia.community.ui.personal

import android.widget.ImageView
import com.oblatia.community.model.PersonalModel
import ui.host.HostProvider

/**
 * 个人主页的 Host
 */
public interface PersonalViewHost : HostProvider {
    /**
     * 用户ID
     */
    val personalUserId: Long

    /**
     * 发个图片的View
     */
    val sendImg: ImageView?

    /**
     * 数据
     */
    val personalModel: PersonalModel?

    /**
     * 结束下啦刷新
     */
    fun finishRefresh(isSuccess: Boolean)
}
