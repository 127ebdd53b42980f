package com.oblatia.community.ui.collection

import com.oblatia.community.news.FeedListCallback

/**
 * 事件传递
 */
interface CollectionHost : FeedListCallback {

    /**
     * 列表为空时，用于决定空页面显示的提示文案
     */
    fun isEmptyPage(): Boolean


}
