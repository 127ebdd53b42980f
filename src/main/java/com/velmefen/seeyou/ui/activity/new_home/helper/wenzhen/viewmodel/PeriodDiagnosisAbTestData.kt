/*
 * Supplies diagnosis card data for the period state under one experiment key. isInAb is true only
 * when experiment status 2 enables diagnosis and the calendar protocol's identify value is 0.
 * getData builds the card through the shared transforData. isCardStyleAb defers to another
 * protocol.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewmodel

import app.AppContextHolder
import com.oblatia.app.common.abtest.ABTestManager2
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.period.base.protocol.CalendarToTorneViaProtocol

/**
 * 经期状态下的问诊卡片数据管理
 */
open class PeriodDiagnosisAbTestData : DiagnosisAbTestData {

    private val abTestKey = "jq_diagnoes"

    private fun ab_medical_diagnosis_value(): Boolean {
        var result = false
        try {
            val aliasBean = ABTestManager2.getAlias(AppContextHolder.getContext(), abTestKey)
            if (aliasBean != null) {
                // Statuses 0 and 1 leave the result false; only status 2 reads the diagnoes_enable
                // flag.
                when (aliasBean.getABTestExpStatus()) {
                    0 -> {

                    }
                    1 -> {

                    }
                    2 -> {
                        result = aliasBean.getBoolean("diagnoes_enable", false)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return result
    }

    private fun isShowMedicalDiagnosis(): Boolean {
        var result = false
        try {
            if (ab_medical_diagnosis_value()) {
                val protocol = ProtocolInterpreter.getDefault()
                    .create(CalendarToTorneViaProtocol::class.java)
                val data = protocol.getIdentifyModelValue()
                // Any identify value other than 0 hides the card, as does an exception from the
                // protocol.
                if (data == 0) {
                    result = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    override fun getData(): DiagnosisHomeCardModel? {
        // Does not consult isInAb, so a card is built whenever the experiment status is 2,
        // regardless of the identify value.
        return transforData(abTestKey)
    }

    override fun isCardStyleAb(): Boolean {
        // Stays true when creating or calling the protocol throws, so failure falls back to the
        // card style.
        var isCardStyleAb = true
        try {
            val protocal = ProtocolInterpreter.getDefault()
                .create(TorneViaCallMainProtocal::class.java)
            isCardStyleAb = protocal.isCardStyleAb()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return isCardStyleAb
    }

    override fun isInAb(): Boolean {
        return isShowMedicalDiagnosis()
    }
}
