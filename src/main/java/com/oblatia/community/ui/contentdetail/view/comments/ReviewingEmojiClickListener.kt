/*
 * Emoji listener that ignores the chosen emoji and only shows the reviewing-status toast.
 */
package com.oblatia.community.ui.contentdetail.view.comments

import app.helpers.AppHelper
import com.oblatia.community.R

/**
 * 正在审核中的toast提示
 */
class ReviewingEmojiClickListener : OnEmojiClickListener {
    override fun onEmojiClick(str: String) {
        AppHelper.showToastText(AppHelper.getString(R.string.community_status_reviewing))
    }
}
