package com.quavolix.calendar.base_deatial_analyze.model

import java.io.Serializable

/**
 * One tab of an analysis detail page. It is handed to the tab's fragment as a serializable
 * argument; each kind of analysis says what its tab shows as the title.
 */
abstract class BaseAnalyzeDetailTabModel : Serializable {
    abstract fun getTabText(): String
}
