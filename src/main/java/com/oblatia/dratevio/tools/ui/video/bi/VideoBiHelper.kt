/*
 * Reports a video play through postAction with MODE_SECONDARY as the action, and no deduplication,
 * so every call sends a report.
 */
package com.oblatia.dratevio.tools.ui.video.bi

import app.bi.BiHelper

object VideoBiHelper {

    fun reportPlayEvent(id: Long?, position: Int, floor: Int, entrance: Int) {
        postAction(
                id,
                floor = floor,
                action = BiHelper.MODE_SECONDARY,
                entranceId = entrance,
                position = position
        )
    }
}
