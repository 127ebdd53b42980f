/*
 * Serializable image entry made of a nullable URL and an is_low integer flag that defaults to 0.
 */
package com.oblatia.community.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class CommunityImageModel : Serializable {
    var image_url: String? = null
    var is_low = 0
}
