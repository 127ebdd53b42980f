/*
 * Room entity for a user's topic draft in the draft table. It is also exposed to the feed list
 * through FeedsItem by mapping its own fields onto the feed properties. Images are stored through
 * DraftConverters, and feedImages turns them into original file paths.
 */
package com.oblatia.community.db.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.oblatia.community.db.DraftConverters
import com.oblatia.community.news.FeedsItem
import java.io.Serializable

/**
 * 话题草稿箱实体类
 */
@Keep
@Entity(tableName = "draft")
class DraftTopicModel : Serializable, FeedsItem {
    /**
     * Left at 0, the id lets Room assign a new one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0 //draft的id

    var userId: Long = 0 //用户的id

    /**
     * getDraftPage sorts on this, newest first.
     */
    var updateTime: Long = 0 //草稿修改时间

    var contentId: Long = 0

    var title = "" //标题
    var content = "" //帖子描述

    var userName = ""
    var userIcon = ""

    @TypeConverters(DraftConverters::class)
    var images = ArrayList<DraftImageModel>() //图片

    override val feedsId: Long
        get() = id
    override val feedsUserId: Long
        get() = userId
    override val feedsScreenName: String
        get() = userName
    override val feedsAvatar: String
        get() = userIcon
    override val feedsContent: String
        get() = content
    /**
     * Builds a fresh list on each read, using filePath only and ignoring the crop and edit paths.
     * It is empty when there are no images.
     */
    override val feedImages: ArrayList<String>
        get() {
            val urls = ArrayList<String>()
            if (images.size > 0) {
                for (image in images) {
                    urls.add(image.getDraftUrl())
                }
            }
            return urls
        }
    override val feedsTitle: String
        get() = title
    /**
     * Always 2, whatever is passed to setFeedsStatus.
     */
    override val feedsStatus: Int
        get() = 2
    /**
     * Forwards to FeedsItem's default and stores nothing in this class, so feedsStatus still reads
     * 2.
     */
    override fun setFeedsStatus(status: Int) {
        super.setFeedsStatus(status)
    }
}
