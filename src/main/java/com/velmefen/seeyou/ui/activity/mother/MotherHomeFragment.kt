package com.velmefen.seeyou.ui.activity.mother

import com.oblatia.yunyu.home.fw.tab.YunyuHomeTabFragment

/**
 * The mother home tab: the mother's card page inside the mother/baby switch. The tab's clicks and
 * its showing reach the card only while it is the shown content.
 */
class MotherHomeFragment : YunyuHomeTabFragment<MotherHomeCardFragment>() {

    override fun createMother(): MotherHomeCardFragment = MotherHomeCardFragment()

    fun handleTabClick(isClick: Boolean, isSamePage: Boolean, isFromNotify: Boolean) {
        val current = getMother()
        if (getCurrentContent() == current) {
            current?.handleRefreshResult(isClick, isSamePage, isFromNotify)
        }
    }

    fun onTabShown() {
        val current = getMother()
        if (getCurrentContent() == current) {
            current?.onVisibleToUser()
        }
    }
}
