package com.oblatia.community.news.delegate

import com.quavolix.news.ui.news_home.adapter.base.MultiItemDelegate
import com.oblatia.community.news.FeedsItem

/**
 * 新闻样式 delegate 创建类.
 */
interface NewsDelegate {
    /**
     * 业务相关 [0,1,2,3]
     * [0]:资讯
     * [1]:全部话题
     * [2]:我的话题页
     * [3]:宝妈圈
     * [4]:专题组件
     * [5]:TTQ小妖精广场
     */
    fun setFromType(fromType: Int)

    /** 卡片样式开关 */
    fun setDoubleFeedsStyle(isOpen: Boolean)

    /** 卡片 viewType*/
    fun getViewType(model: FeedsItem): Int

    /**
     * Stores the value in the shared params that child delegates are built with.
     */
    fun setSmallTopMargin(smallTopMargin: Boolean)
    fun setTopCornerBg(needTopCorner: Boolean)

    /**
     * Each type that getViewType can return needs a delegate with that item type added here.
     */
    fun addDelegates(multiTypeDelegates: MutableList<MultiItemDelegate<*>>)

    /** 设置自动展开卡片动态子项 */
    fun setEntrance(autoOpen: Int)
}
