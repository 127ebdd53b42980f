/*
 * Shows or hides a diagnosis card in the given container, based on an A/B test alias that is read
 * once when the module is created. DiagnoseConfig reads the on/off switch and every card and item
 * field from that alias. The view controller gets an A/B data object that rebuilds the card model
 * from that config on each call. The init block then either shows the container and passes the
 * model to the controller, or sets the container to GONE.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.module.diagnose

import android.view.View
import app.AppContextHolder
import home.sybero.view.SyberoHost
import com.oblatia.app.common.abtest.ABTestManager2
import com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewcontrol.DiagnosisViewController
import com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewmodel.DiagnosisAbTestData
import com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewmodel.DiagnosisHomeCardModel
import com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewmodel.DiagnosisItemModel
import com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewmodel.DiagnosisVMConfig

/**
 * 模块Diagnose - 辅助诊断
 */
class DiagnoseModule(
    private val context: SyberoHost,
    private val container: View,
) {
    companion object {
        private const val TAG = "SyberoDiagnoseModule"
    }

    /**
     * Declared before init so that it is already set when init reads it; the A/B object below
     * reads it only when its methods are called.
     */
    private var config = DiagnoseConfig()
    private val viewController = DiagnosisViewController(
        DiagnosisVMConfig(
            context.activity,
            context.fragment,
            container,
            abTestData = object : DiagnosisAbTestData {
                // Builds a new model from config on every call, so the controller never gets the
                // same instance that init passed to setData.
                override fun getData(): DiagnosisHomeCardModel = config.toCardModel()

                override fun isCardStyleAb(): Boolean = false

                // Uses the same switch that init uses to decide container visibility, so the two
                // always agree.
                override fun isInAb(): Boolean = config.isEnabled
            }
        ),
        true
    )

    init {
        if (config.isEnabled) {
            container.visibility = View.VISIBLE
            viewController.setData(config.toCardModel())
        } else {
            container.visibility = View.GONE
        }
    }

    fun refresh() {
        // no-op
    }

    /**
     * 模块Diagnose - 辅助诊断
     *
     * ABTest key: bysy_wys
     */
    private class DiagnoseConfig {
        /**
         * The alias may be null; every field below then falls back to false or null.
         */
        private val abTestAlias = ABTestManager2.getAlias(AppContextHolder.context, "bysy_wys")
        val isEnabled: Boolean = abTestAlias?.getBoolean("bysy_wys", false) ?: false
        val icon: String? = abTestAlias?.getString("diagnoes_icon")
        val name: String? = abTestAlias?.getString("diagnoes_name")
        val moreText: String? = abTestAlias?.getString("diagnoes_more")
        val uri: String? = abTestAlias?.getString("diagnoes_uri")
        val item1Name: String? = abTestAlias?.getString("function_1_name")
        val item1Icon: String? = abTestAlias?.getString("function_1_icon")
        val item1Uri: String? = abTestAlias?.getString("function_1_uri")
        val item1MoreText: String? = abTestAlias?.getString("function_1_more")
        val item2Name: String? = abTestAlias?.getString("function_2_name")
        val item2Icon: String? = abTestAlias?.getString("function_2_icon")
        val item2Uri: String? = abTestAlias?.getString("function_2_uri")
        val item2MoreText: String? = abTestAlias?.getString("function_2_more")

        /**
         * Card-level fields keep nulls, but each item field becomes an empty string when missing;
         * the list always has two items, so with only function_1_name set, item2 holds four empty
         * strings.
         */
        fun toCardModel(): DiagnosisHomeCardModel {
            val model = DiagnosisHomeCardModel()
            model.name = name
            model.icon = icon
            model.more_text = moreText
            model.more_uri = uri

            val item1 = DiagnosisItemModel()
            item1.setName(item1Name ?: "")
            item1.setIcon(item1Icon ?: "")
            item1.setMore_text(item1MoreText ?: "")
            item1.setUri(item1Uri ?: "")

            val item2 = DiagnosisItemModel()
            item2.setName(item2Name ?: "")
            item2.setIcon(item2Icon ?: "")
            item2.setMore_text(item2MoreText ?: "")
            item2.setUri(item2Uri ?: "")

            model.list = mutableListOf(item1, item2)
            return model
        }

        override fun toString(): String {
            return "enable=$isEnabled item1=$item1Name item2=$item2Name"
        }
    }
}
