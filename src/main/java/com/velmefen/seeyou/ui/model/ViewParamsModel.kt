package com.velmefen.seeyou.ui.model

/**
 * Start (origin) and end (target) geometry of a memories card for the open/close transition
 * between a list cell and the detail page: picture size, margins, content height and content
 * background colour (0 = none). isMemoriesAssemble marks a card opened from the memories
 * assemble grid.
 */
class ViewParamsModel {
    var originImageWidth: Int = 0
    var originImageHeight: Int = 0
    var originMarginTop: Int = 0
    var originMarginLeft: Int = 0
    var originContentHeight: Int = 0
    var originContentBgColor: Int = 0

    var targetImageWidth: Int = 0
    var targetImageHeight: Int = 0
    var targetMarginTop: Int = 0
    var targetMarginLeft: Int = 0
    var targetContentHeight: Int = 0
    var targetContentBgColor: Int = 0

    var isMemoriesAssemble: Boolean = false
}
