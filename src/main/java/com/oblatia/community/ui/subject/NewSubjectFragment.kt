/*
 * Newest subject tab: requests feeds with sort type 2 at pager position 1.
 */
package com.oblatia.community.ui.subject

/**
 *
 * 最新主题
 **/
class NewSubjectFragment : BaseSubjectFragment() {
    override fun getSortType(): Int {
        return 2
    }

    override fun getPagerPosition(): Int {
        return 1
    }

}
