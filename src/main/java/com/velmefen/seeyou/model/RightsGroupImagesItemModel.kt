/*
 * Parses one image item of a rights group, with a key, an image url, an aspect ratio, a jump url
 * and a scale mode, and offers a check for ".pag" urls.
 */
package com.velmefen.seeyou.model

import org.json.JSONObject
import java.io.Serializable

class RightsGroupImagesItemModel(jsonObject: JSONObject?) : Serializable {

    var key: String? = null
    var url: String? = null
    var aspect_ratio: Double = 0.toDouble()
    var jump_url: String? = ""
    /**
     * -1 is kept when the object is null or when "scale_mode" cannot be read.
     */
    var scaleMode = -1

    init {
        if (jsonObject != null) {
            try {
                this.key = jsonObject.optString("key")
                this.url = jsonObject.optString("url")
                this.jump_url = jsonObject.optString("jump_url")
                // optDouble gives NaN when "aspect_ratio" is missing.
                this.aspect_ratio = jsonObject.optDouble("aspect_ratio")
                // Unlike the opt calls, getInt throws when "scale_mode" is missing or not numeric.
                // The catch leaves scaleMode at -1, and the earlier fields are already set.
                this.scaleMode = jsonObject.getInt("scale_mode")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Tests the argument, not this item's url. The match is case-sensitive: "a.pag" gives true,
     * while "a.PAG" and null give false.
     */
    fun isPagUrl(imageUrl: String?): Boolean {
        imageUrl?.let { url->
            if (url.isNotEmpty() && url.endsWith(".pag")) {
                return true
            }
        }
        return false
    }
}
