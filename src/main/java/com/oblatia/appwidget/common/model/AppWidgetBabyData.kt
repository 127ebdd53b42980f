package com.oblatia.appwidget.common.model

import androidx.annotation.Keep

/**
 * The baby widget's data: which scene to show (1 no baby added, 2 no photo uploaded, 3 photos),
 * the baby and the baby's album photos.
 */
@Keep
data class AppWidgetBabyData(val scene: Int, val baby_info: BabyInfo, val albums: List<Album>) {
    /** Set by the repository from the user's premium state; the VIP widget covers its content when false. */
    var isVip: Boolean = false
}
