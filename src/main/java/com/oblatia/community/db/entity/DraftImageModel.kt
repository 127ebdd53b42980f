/*
 * Serializable record of one draft image's original, cropped and edited paths; getDraftUrl returns
 * only the original path.
 */
package com.oblatia.community.db.entity

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class DraftImageModel :
    Serializable {
    var filePath = "" //图片地址
    var cropPath = "" //裁剪后的地址
    var editPath = "" //编辑后的地址

    fun getDraftUrl(): String {
        return filePath
    }
}
