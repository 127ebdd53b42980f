/*
 * Shows the second due-date calculation step on the same shared layout, with the protocol row
 * hidden. Its button opens CalculateYcqResultActivity only when checkAgreement returns false, and
 * it passes no data along.
 */
package com.velmefen.seeyou.ui.activity.my.mode.dratevio

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import com.quavolix.circle.R

class CalculateYcqStep2Activity : BaseDratevioActivity() {
    private lateinit var settingModeLayout: DratevioModeSettingLayout

    override fun getLayoutId(): Int {
        return R.layout.activity_dratevio_new_mode_setting_common
    }

    fun initView() {
        // settingModeLayout is lateinit and has to be bound here before it is configured.
        settingModeLayout = findViewById(R.id.layout_mode_setting)
        settingModeLayout.setTitle("计算预产期")
        settingModeLayout.setBackClickListener {
            finish()
        }
        settingModeLayout.setMainTip("2/2 确认经期大概多久来一次")
        settingModeLayout.setSubTip("我们将通过最近一次经期为您推算预产期")
        settingModeLayout.setProtocolVisible(false)
        settingModeLayout.setBottomBtnText("计算预产期")
        settingModeLayout.setBottomBtnClickListener {
            // The result page opens only when checkAgreement returns false.
            if (!settingModeLayout.protocolView.checkAgreement()) {
                goToResult()
            }
        }
    }

    /**
     * This activity stays on the back stack under the result screen, because it is not finished
     * here.
     */
    private fun goToResult() {
        val intent = Intent(context, CalculateYcqResultActivity::class.java)
        context.startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        initView()
    }
}
