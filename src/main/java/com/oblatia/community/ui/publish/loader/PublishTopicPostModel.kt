/*
 * Mutable, Serializable holder of the fields for one topic post.
 * PublishTopicDataLoader.publishTopic writes each field into the request JSON under the same name.
 */
package com.oblatia.community.ui.publish.loader

import org.json.JSONArray
import java.io.Serializable

class PublishTopicPostModel : Serializable {

    companion object {
        const val TOPIC_TYPE_LONG_PICTURE_TEXT = 1
        const val TOPIC_TYPE_SHORT_PICTURE_TEXT = 2
    }

    var title: String = ""
    var content: String = ""
    var cover_images: JSONArray = JSONArray()
    var images: JSONArray = JSONArray()
    /**
     * Defaults to the short picture-text type, whose value is 2.
     */
    var show_type: Int = TOPIC_TYPE_SHORT_PICTURE_TEXT
    var content_id: Long = 0
    var hashtag: JSONArray = JSONArray()
    var had_updated: Boolean = false
}
