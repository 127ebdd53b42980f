/*
 * Reports this feature gate as off; isEnabled always returns false.
 */
package com.velmefen.seeyou.ui.activity.sybero.card.intl

object SyberoFeatureGate {
    @JvmStatic
    fun isEnabled(): Boolean = false
}
