package com.oblatia.appwidget.common.model

import androidx.annotation.Keep

/**
 * One album photo: its record, the full picture, the thumbnail (used when had_thn is 1) and the
 * picture's width and height.
 */
@Keep
data class Album(
    val record_id: Long,
    val picture: String,
    val thn: String,
    val had_thn: Int,
    val w: Int,
    val h: Int
)
