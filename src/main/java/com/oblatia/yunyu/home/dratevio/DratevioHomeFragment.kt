/*
 * Hosts a DratevioHomeContentFragment as this tab's content. When the tab that is already showing
 * is clicked again and the community feeds switch is on, it posts an UpdateHomeEvent on the
 * default EventBus.
 */
package com.oblatia.yunyu.home.dratevio

import app.dratevio.bridge.DratevioBridge
import com.oblatia.yunyu.event.UpdateHomeEvent
import com.oblatia.yunyu.home.fw.tab.YunyuHomeTabFragment
import org.greenrobot.eventbus.EventBus

class DratevioHomeFragment : YunyuHomeTabFragment<DratevioHomeContentFragment>() {
    override fun createMother(): DratevioHomeContentFragment {
        return DratevioHomeContentFragment()
    }

    fun handleSameTabClick(isClick: Boolean, isSamePage: Boolean, isFromNotify: Boolean) {
        if (isClick && isSamePage && DratevioBridge.isIntelCommunityFeeds2()) {
            EventBus.getDefault().post(UpdateHomeEvent())
        }
    }
}
