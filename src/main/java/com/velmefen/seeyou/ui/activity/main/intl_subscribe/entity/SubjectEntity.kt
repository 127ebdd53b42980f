/*
 * Serializable holder for a subject's id, name, image and introduction, kept from shrinking.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.entity

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SubjectEntity : Serializable {
    var id: Int? = 0
    var name: String? = ""
    var image: String? = ""
    var introduction: String? = ""
}
