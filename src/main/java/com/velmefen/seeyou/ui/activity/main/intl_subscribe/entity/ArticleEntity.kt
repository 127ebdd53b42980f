/*
 * Serializable holder for an article's id, title, image and introduction, kept from shrinking.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.entity

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class ArticleEntity : Serializable {
    var id: Int? = 0
    var title: String? = ""
    var image: String? = ""
    var introduction: String? = ""
}
