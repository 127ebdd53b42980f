package com.velmefen.seeyou.ui.activity.sybero.card

import com.velmefen.seeyou.util_seeyou.FeatureSwitchCache
import com.oblatia.yunyu.event.UpdateHomeEvent
import com.oblatia.yunyu.home.fw.tab.YunyuHomeTabFragment
import org.greenrobot.eventbus.EventBus
import app.player.state.StateListener

class SyberoHomeFragment : YunyuHomeTabFragment<HomeSyberoCardFragment>(), StateListener {

    override fun createMother(): HomeSyberoCardFragment = HomeSyberoCardFragment()

    /**
     * Refreshes the card only while it is the shown content. Otherwise a click on the same page
     * makes the home page refresh, but only when the legacy switch is on.
     */
    fun handleTabClick(isClick: Boolean, isSamePage: Boolean, isFromNotify: Boolean) {
        val current = getMother()
        if (getCurrentContent() == current) {
            current?.refreshWithFlags(isClick, isSamePage, isFromNotify)
        } else if (isClick && isSamePage && FeatureSwitchCache.isLegacyEnabled()) {
            // The card is not the shown content: let the home page refresh itself
            EventBus.getDefault().post(UpdateHomeEvent())
        }
    }

    /**
     * The tab was shown again: reaches the card only while it is the shown content.
     */
    fun onTabShown() {
        val current = getMother()
        if (getCurrentContent() == current) {
            current?.onTabReselected()
        }
    }

    /**
     * Set from the notify flag when the tab is first created; passed on like onVisibilityChanged.
     */
    fun setVisible(fromNotify: Boolean) {
        onVisibilityChanged(fromNotify)
    }

    /**
     * This and the callbacks below reach the card only while it is the shown content, so a hidden
     * card misses these updates.
     */
    override fun onProgressChanged(height: Int) {
        val current = getMother()
        if (getCurrentContent() == current) {
            current?.onProgressChanged(height)
        }
    }

    override fun onVisibilityChanged(fromNotify: Boolean) {
        val current = getMother()
        if (getCurrentContent() == current) {
            current?.onVisibilityChanged(fromNotify)
        }
    }

    override fun onStateChanged(isSamePage: Boolean, isFromNotify: Boolean) {
        val current = getMother()
        if (getCurrentContent() == current) {
            current?.onStateChanged(isSamePage, isFromNotify)
        }
    }

    override fun onRefresh() {
        val current = getMother()
        if (getCurrentContent() == current) {
            current?.onRefresh()
        }
    }
}
