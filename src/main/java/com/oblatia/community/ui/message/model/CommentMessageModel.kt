/*
 * Comment message row: it inherits the like/collect fields and adds body as feedsContent.
 */
package com.oblatia.community.ui.message.model

import androidx.annotation.Keep

@Keep
class CommentMessageModel(
    var body: String = "",
) : LikeAndCollectMessageModel() {

    override val feedsContent: String get() {
        return body
    }
}
