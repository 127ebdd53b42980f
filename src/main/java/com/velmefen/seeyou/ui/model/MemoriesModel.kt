/*
 * Memory entry that extends ChatAiModel with a date, motto, image, background, selection state and
 * view parameters.
 */
package com.velmefen.seeyou.ui.model

import com.velmefen.seeyou.ui.util.DateFormatUtil

import java.io.Serializable

class MemoriesModel : ChatAiModel(), Serializable {

    companion object {
        val DEFAULT_COLOR: String = "F8A29D"
    }

    var isSelect: Boolean = false
    /**
     * day and month are recomputed from date by DateFormatUtil on each read, so they follow later
     * changes to date.
     */
    val day: String
        get() = DateFormatUtil.dayOfMonth(date)
    val month: String
        get() = DateFormatUtil.localizedDate(date, "yyyy-MM-dd")
    var date: String = ""
    var motto: String = ""
    var image: String = ""
    var background: String = ""

    var viewParamsModel: ViewParamsModel = ViewParamsModel()

}
