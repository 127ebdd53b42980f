/*
 * Holds one parsed baby info result and maps it to BabyInfo. It copies the text, the animation URL
 * and the uri, then the height and weight bounds from the nested Hw.
 */
package com.oblatia.yunyu.home.baby.module.babyinfo

import androidx.annotation.Keep
import com.oblatia.yunyu.home.baby.module.BabyInfo

@Keep
internal data class BabyResult(
    var content: String? = null,
    var image_url: String? = null,
    var uri: String? = null,
    var hw: Hw? = null,
) {
    fun toBabyInfo(): BabyInfo {
        val info = BabyInfo().apply {
            babyChange = content
            animUrl = image_url
            uri = this@BabyResult.uri
        }
        // When hw is null the bounds keep BabyInfo's defaults. A missing or unparsable string such
        // as "abc" becomes -1.0f.
        this.hw?.let {
            info.apply {
                highHeight = it.h_max?.toFloatOrNull() ?: -1.0f
                lowHeight = it.h_min?.toFloatOrNull() ?: -1.0f
                highWeight = it.w_max?.toFloatOrNull() ?: -1.0f
                lowWeight = it.w_min?.toFloatOrNull() ?: -1.0f
            }
        }
        return info
    }
}
