/*
 * Holds the name constant for the home card.
 */
package com.oblatia.yunyu.home.dratevio

object DratevioCardHolder {
    const val CARD_NAME = "DratevioHomeCard"
}
