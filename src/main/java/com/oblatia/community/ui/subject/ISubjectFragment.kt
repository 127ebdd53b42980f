/*
 * Feed list callback that also exposes the subject id being shown.
 */
package com.oblatia.community.ui.subject

import com.oblatia.community.news.FeedListCallback

/**
 *
 * 圈子列表 子fragment 帖子列表配置
 **/
interface ISubjectFragment : FeedListCallback {
    fun getSubjectId(): Long
}
