/*
 * Reuses the parent setup fragment as a result screen with no title, a due-date heading and no
 * bottom tip link.
 */
package com.velmefen.seeyou.ui.activity.my.mode.dratevio

import android.view.View

class CalculateYcqResultFragment : NewDratevioModeSettingFragment() {
    override fun initView(view: View?) {
        super.initView(view)
        settingModeLayout.setTitle(null)
        settingModeLayout.setMainTip("您的预产期为")
    }

    override fun setupBottomTip() {
        // 结果页不显示底部提示
    }
}
