/*
 * Event carrying a crop result flag and an optional image path.
 */
package com.oblatia.yunyuhome

import androidx.annotation.Keep

import kotlin.jvm.JvmField

/**
 * Keep stops shrinking from renaming it; JvmField exposes plain public fields.
 */
@Keep
class OvulateCropPhotoEvent(
    @JvmField
    var success: Boolean,
    @JvmField
    var path: String?
)
