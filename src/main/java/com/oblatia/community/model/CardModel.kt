package com.oblatia.community.model

import androidx.annotation.Keep

import java.io.Serializable

/**
 * 卡片数据
 */
@Keep
class CardModel(
    var id: Long = 0,
    var type: Int = 0,
    var cover_images: ArrayList<String>? = null,
    var hashtags: ArrayList<CommunityHashTagModel>? = null
) : Serializable
