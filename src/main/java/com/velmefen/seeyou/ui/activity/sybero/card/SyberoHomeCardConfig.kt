/*
 * Names the home card and reports it as always available.
 */
package com.velmefen.seeyou.ui.activity.sybero.card

object SyberoHomeCardConfig {

    const val CARD_NAME: String = "SyberoHomeCard"

    fun isAvailable(): Boolean = true
}
