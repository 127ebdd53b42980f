/*
 * Serializable holder for a single optional indicator name.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.model

import java.io.Serializable

class IdentifyIndicatorModel : Serializable {
    var name: String? = null
}
