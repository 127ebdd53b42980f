/*
 * Feed item callbacks for item clicks and tread toggles, which like the inherited praise callback
 * default to doing nothing.
 */
package com.oblatia.community.views

import com.oblatia.community.news.FeedsItem

interface NewsFeedbackListener: PraiseListener {

    fun onItemClick(position: Int, model: FeedsItem, clickPos: Int) {}
    fun onTreadClick(tread: Boolean, position: Int, itemType: Int, contentId: Long) {}
}
