/*
 * Shows the first of two due-date calculation steps on the shared mode-setting layout, with the
 * protocol row hidden. The bottom button opens CalculateYcqStep2Activity only when checkAgreement
 * returns false. No data is passed to step 2 by this screen.
 */
package com.velmefen.seeyou.ui.activity.my.mode.dratevio

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import com.quavolix.circle.R

class CalculateYcqStep1Activity : BaseDratevioActivity() {
    private lateinit var settingModeLayout: DratevioModeSettingLayout

    override fun getLayoutId(): Int {
        return R.layout.activity_dratevio_new_mode_setting_common
    }

    fun initView() {
        // settingModeLayout is lateinit, so this binding must come before any of the setup calls
        // below.
        settingModeLayout = findViewById(R.id.layout_mode_setting)
        settingModeLayout.setTitle("计算预产期")
        settingModeLayout.setBackClickListener {
            finish()
        }
        settingModeLayout.setMainTip("1/2 点击最近一次经期开始日")
        settingModeLayout.setSubTip("我们将通过最近一次经期为您推算预产期")
        settingModeLayout.setProtocolVisible(false)
        settingModeLayout.setBottomBtnText("下一步")
        settingModeLayout.setBottomBtnClickListener {
            // The next step opens only when checkAgreement returns false.
            if (!settingModeLayout.protocolView.checkAgreement()) {
                goToStep2()
            }
        }
    }

    /**
     * This starts step 2 without finishing this activity, so pressing back returns here. The
     * intent carries no extras.
     */
    private fun goToStep2() {
        val intent = Intent(context, CalculateYcqStep2Activity::class.java)
        context.startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        initView()
    }
}
