/*
 * Holds one grid cell's file path; empty means an add slot.
 */
package com.oblatia.community.ui.dislike.report.adapter

import androidx.annotation.Keep

@Keep
class ImageGridItem {
    var filePath: String = ""
}
