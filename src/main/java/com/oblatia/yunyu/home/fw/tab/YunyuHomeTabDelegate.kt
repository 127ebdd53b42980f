/*
 * Implements TabSwitchHost by handing out one YunyuMotherBabySwitchManager, created once for the
 * given fragment.
 */
package com.oblatia.yunyu.home.fw.tab

import androidx.fragment.app.Fragment
import com.oblatia.yunyu.home.fw.tab.mbs.YunyuMotherBabySwitchManager

class YunyuHomeTabDelegate(fragment: Fragment) : TabSwitchHost {
    private val switchManager = YunyuMotherBabySwitchManager(fragment)

    override fun getMotherBabySwitchManager(): YunyuMotherBabySwitchManager = this.switchManager
}
