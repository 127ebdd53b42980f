/*
 * Base for content fragments reporting browse height, info height and scroll distance.
 */
package com.oblatia.community.ui.contentdetail

import com.oblatia.period.base.activity.TorneViaFragment

abstract class FeedsContentFragment: TorneViaFragment() {

    abstract fun getBrowseHeight(): Int

    abstract fun getInfoHeight(): Int

    abstract fun getRollDistance(): Int
}
