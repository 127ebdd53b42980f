/*
 * Serializable article record holding a title, text, publish date string and image list, all empty
 * by default.
 */
package com.oblatia.community.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class CommunityYoungModel: Serializable {
    var images_list: List<CommunityImageModel> = mutableListOf()

    var published_date: String = ""

    var content: String = ""

    var title: String = ""

}
