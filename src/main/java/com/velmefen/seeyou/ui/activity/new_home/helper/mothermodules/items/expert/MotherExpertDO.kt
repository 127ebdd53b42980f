package com.velmefen.seeyou.ui.activity.new_home.helper.mothermodules.items.expert

import java.io.Serializable

/**
 * Data of the mother-home expert card: its label row, its content list and the "more" link.
 */
data class MotherExpertDO(
    var moreUrl: String? = null,
    var labels: List<MotherExpertLabelDO>? = null,
    var contents: List<MotherExpertContentDO>? = null
) : Serializable

/**
 * One label of the expert card; a click reports its title.
 */
data class MotherExpertLabelDO(
    var title: String? = null
) : Serializable

/**
 * One content item of the expert card.
 */
class MotherExpertContentDO : Serializable
