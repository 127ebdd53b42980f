/*
 * Tags a row of the news-detail work list with one of two view types, normal or praise.
 */
package com.oblatia.community.ui.newsdetail.manager

import com.chad.library.adapter.base.entity.MultiItemEntity

class WorkViewItem(private val _itemType: Int) : MultiItemEntity {
    override fun getItemType(): Int = _itemType

    companion object {
        const val TYPE_NORMAL = 0x01
        const val TYPE_PRAISE = 0x02
    }
}
