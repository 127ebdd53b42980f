/*
 * Builds the tab descriptor lists for the community screens. getTabTitles gives two text tabs, ids
 * 1 and 2, with labels resolved through DynamicLangController. getTabIcons gives three icon tabs,
 * ids 1 to 3, each with unselected and selected drawables, empty text strings and a trailing value
 * of 2.
 */
package com.oblatia.community.util

import com.oblatia.community.R
import com.oblatia.community.model.TitleModel
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

object TitleUtil {

    fun getTabTitles(): ArrayList<TitleModel> {
        val list = ArrayList<TitleModel>()
        // Labels are looked up on each call, so they follow the language active at call time.
        val hot = DynamicLangController.getString(R.string.community_hottest)
        list.add(TitleModel(1, hot))
        val newest = DynamicLangController.getString(R.string.community_up_to_date)
        list.add(TitleModel(2, newest))
        return list
    }

    /**
     * userId is not read, and each call returns a new list.
     */
    fun getTabIcons(userId: Long): ArrayList<TitleModel> {
        val list = ArrayList<TitleModel>()
        list.add(TitleModel(1, "", R.drawable.content_home_post_nor, R.drawable.content_home_post_sel, "", 2))
        list.add(TitleModel(2, "", R.drawable.content_home_like_nor, R.drawable.content_home_like_sel, "", 2))
        list.add(TitleModel(3, "", R.drawable.content_home_collect_nor, R.drawable.content_home_collect_sel, "", 2))
        return list
    }
}
