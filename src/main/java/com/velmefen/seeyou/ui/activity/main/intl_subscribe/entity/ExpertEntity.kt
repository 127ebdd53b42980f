/*
 * Serializable holder for an expert's id, name, avatar, introduction and expert_do; fields are
 * nullable but start non-null.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.entity

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class ExpertEntity : Serializable {
    var id: Int? = 0
    var name: String? = ""
    var avatar: String? = ""
    var introduction: String? = ""
    var expert_do: Int? = 0

}
