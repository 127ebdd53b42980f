/*
 * Receives a pinned flag, which is true while the nested layout's child view sits at the top.
 */
package com.quavolix.news.ui.knowleage.widget

interface Pinnable {
    fun setPinned(isPinner: Boolean)
}
