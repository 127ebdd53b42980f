/*
 * Callback that CommunityEmojiView calls with the tapped emoji string.
 */
package com.oblatia.community.ui.contentdetail.view.comments

interface OnEmojiClickListener {
    fun onEmojiClick(emoji: String)
}
