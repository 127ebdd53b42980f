/*
 * Hot subject tab: requests feeds with sort type 1 at pager position 0.
 */
package com.oblatia.community.ui.subject

/**
 *
 * 热门 主题
 **/
class HotSubjectFragment : BaseSubjectFragment() {

    override fun getSortType(): Int {
        return 1
    }

    override fun getPagerPosition(): Int {
        return 0
    }
}
