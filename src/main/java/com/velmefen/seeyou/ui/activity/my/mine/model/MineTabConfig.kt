/*
 * Describes one tab entry with a fixed name and URL and a visibility flag that can be changed.
 */
package com.velmefen.seeyou.ui.activity.my.mine.model

data class MineTabConfig(
    val name: String,
    var show: Boolean,
    val url: String,
)
