/*
 * Holds one shared, mutable list of eight emoji strings, filled once when the object is first
 * accessed.
 */
package com.oblatia.community.ui.contentdetail.view.comments

object CommunityEmojiUtils {
    val emojis = arrayListOf<String>()

    init {
        initEmojis()
    }

    private fun initEmojis() {
        emojis.add("\u2764\uFE0F")
        emojis.add("\uD83D\uDE4C")
        emojis.add("\ud83d\udd25")
        emojis.add("\ud83d\udc4f")
        emojis.add("\ud83d\ude2f")
        emojis.add("\ud83d\ude0d")
        emojis.add("\ud83d\ude02")
        emojis.add("\ud83d\ude25")
    }
}
