package com.oblatia.community.ui.personal

import com.oblatia.community.event.PraiseEvent

/**
 * 个人主页的点赞的监听
 */
public interface PraiseListener {
    /**
     * 开始刷新数据
     */
    public fun onRefreshStart()

    /**
     * 数据刷新结束回调
     */
    public fun onRefreshEnd()

    /**
     * 处理点赞事件
     */
    public fun onPraiseEvent(event: PraiseEvent)
}
