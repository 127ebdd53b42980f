/*
 * Serializable list entry holding a name, image and introduction, its expert and its articles.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.entity

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SubscribeListEntity : Serializable {
    var id: Int? = 0
    var name: String? = ""
    var image: String? = ""
    var introduction: String? = ""
    var expert: ExpertEntity? = null
    /**
     * Stays null until assigned, so readers must handle a missing list, not just an empty one.
     */
    var article: List<ArticleEntity>? = null
}
