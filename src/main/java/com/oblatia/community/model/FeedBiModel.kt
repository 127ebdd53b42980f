/*
 * Serializable holder of action, click and floor values; topic id, redirect url and index are set
 * after construction, and index starts at -1.
 */
package com.oblatia.community.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class FeedBiModel(
    var action: Int,
    var click_feedscard: Int = 0,
    var floor: Int
) : Serializable {
    var topical_id: Long = 0
    var redirect_url: String = ""
    var index: Int = -1
}
