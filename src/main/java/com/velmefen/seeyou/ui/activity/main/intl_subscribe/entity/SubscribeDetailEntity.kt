/*
 * Serializable detail record holding a title, image and content, plus a nested expert and subject.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.entity

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SubscribeDetailEntity : Serializable {
    var id: Int? = 0
    var title: String? = ""
    var image: String? = ""
    var content: String? = ""
    /**
     * Java serialization of this record also serializes the nested objects, so ExpertEntity and
     * SubjectEntity must stay Serializable.
     */
    var expert: ExpertEntity? = null
    var subject: SubjectEntity? = null

}
