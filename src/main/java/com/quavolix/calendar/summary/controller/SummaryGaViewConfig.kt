/*
 * Attaches analytics to summary card views. Most config methods look up one child view by id
 * inside itemView and, if it is found, register exposure tracking with AnalyticsAgent through
 * exposeWithEvent and set a click listener through bindClick. Both paths end in
 * SummaryGaController: exposures in trackExposureInfo or trackExposure, clicks in trackClickInfo,
 * with a view-kind constant passed as infoId. exposeHealthKnowledge reports feed items through
 * trackExposureFeed instead. A null view, a null host or a missing child id makes a call do
 * nothing, and every public method except configSymptomDetail catches and prints exceptions.
 */
package com.quavolix.calendar.summary.controller

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.quavolix.calendar.R
import com.quavolix.chartview.view.SymptomHalfYearChartView
import com.oblatia.sdk.core.Logger2
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import analytics.exposure.ExposureListener

/**
 * Holds no per-view state beyond its log tag, so the one instance serves every card.
 */
class SummaryGaViewConfig private constructor() {
    companion object {
        val instance: SummaryGaViewConfig by lazy { SummaryGaViewConfig() }

    }

    private val tag = "SummaryGaViewConfig"

    /**
     * Unlike the other config methods, this one tracks itemView itself and binds it to an
     * Activity. It appends the type to the event name and uses a 0.5 exposure ratio. Completion
     * reports through trackExposure, and no click listener is set.
     */
    fun configAnalysisCard(itemView: View?, activity: Activity?, type: Int) {
        try {
            exposeWithEvent(itemView, activity, type, "config_analysis_card_summary_ga" + type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Example: type 3 with an itemView containing fsf_chart registers event configFlowHalfGa.
     * Exposure or click then sends info events with info_id 2 (halfChartType). Without that child,
     * nothing is registered.
     */
    fun configFlowHalfChart(itemView: View?, fragment: Fragment?, type: Int) {
        try {
            itemView?.findViewById<View>(R.id.fsf_chart)?.let {
                // The constant passed as infoId is the same one given to bindClick, so exposure
                // and click events for one view carry the same info_id.
                exposeWithEvent(it, fragment, type, "configFlowHalfGa", SummaryGaController.halfChartType)
                bindClick(it, type, SummaryGaController.halfChartType)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The caller supplies the child id, so the same tracking can attach to differently laid-out
     * items. A wrong id tracks nothing and raises no error.
     */
    fun configFlowTongDiffView(itemView: View?, fragment: Fragment?, type: Int, viewId: Int) {
        try {
            itemView?.findViewById<View>(viewId)?.let {
                exposeWithEvent(it, fragment, type, "configFlowAndTongDiffViewGa", SummaryGaController.diffViewType)
                bindClick(it, type, SummaryGaController.diffViewType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun configTongjingHalfChart(itemView: View?, fragment: Fragment?, type: Int) {
        try {
            itemView?.findViewById<View>(R.id.fst_chart)?.let {
                exposeWithEvent(it, fragment, type, "configTongjingHalfGa", SummaryGaController.halfChartType)
                bindClick(it, type, SummaryGaController.halfChartType)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun configPeriodStartDiffView(itemView: View?, fragment: Fragment?, type: Int) {
        try {
            itemView?.findViewById<View>(R.id.ps_contrast_view)?.let {
                exposeWithEvent(it, fragment, type, "configPeriodStartDiffViewGa", SummaryGaController.diffViewType)
                bindClick(it, type, SummaryGaController.diffViewType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun configWeightChart(itemView: View?, fragment: Fragment?, type: Int) {
        try {
            itemView?.findViewById<View>(R.id.fsw_chart)?.let {
                exposeWithEvent(it, fragment, type, "configWeightChartGa", SummaryGaController.halfChartType)
                bindClick(it, type, SummaryGaController.halfChartType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun configWeightBmiChart(itemView: View?, fragment: Fragment?, type: Int) {
        try {
            itemView?.findViewById<View>(R.id.bmi_view)?.let {
                exposeWithEvent(it, fragment, type, "configWeightBmiChartGa", SummaryGaController.diffViewType)
                bindClick(it, type, SummaryGaController.diffViewType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun configPeriodDaysHalfChart(itemView: View?, fragment: Fragment?, type: Int) {
        try {
            itemView?.findViewById<View>(R.id.fspd_chart)?.let {
                exposeWithEvent(it, fragment, type, "configPeriodDaysHalfGa", SummaryGaController.halfChartType)
                bindClick(it, type, SummaryGaController.halfChartType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun configPeriodDaysDiffView(itemView: View?, fragment: Fragment?, type: Int, viewId: Int) {
        try {
            itemView?.findViewById<View>(viewId)?.let {
                exposeWithEvent(it, fragment, type, "configPeriodDaysDiffViewGa", SummaryGaController.diffViewType)
                bindClick(it, type, SummaryGaController.diffViewType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun configPeriodCycleDiffView(itemView: View?, fragment: Fragment?, type: Int, viewId: Int) {
        try {
            itemView?.findViewById<View>(viewId)?.let {
                exposeWithEvent(it, fragment, type, "configPeriodCycleDiffViewGa", SummaryGaController.diffViewType)
                bindClick(it, type, SummaryGaController.diffViewType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun configPeriodCycleHalfChart(itemView: View?, fragment: Fragment?, type: Int) {
        try {
            itemView?.findViewById<View>(R.id.pc_chart_view)?.let {
                exposeWithEvent(it, fragment, type, "configPeriodCycleHalfGa", SummaryGaController.halfChartType)
                bindClick(it, type, SummaryGaController.halfChartType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The only method that sends peerChartType, so info_id 3 appears only for this chart.
     */
    fun configPeerChart(itemView: View?, fragment: Fragment?, type: Int) {
        try {
            itemView?.findViewById<View>(R.id.sm_same_age_chart)?.let {
                exposeWithEvent(it, fragment, type, "configPeerChartGa", SummaryGaController.peerChartType)
                bindClick(it, type, SummaryGaController.peerChartType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun configLoveHalfChart(itemView: View?, fragment: Fragment?, type: Int) {
        try {
            itemView?.findViewById<View>(R.id.view_periodlove)?.let {
                exposeWithEvent(it, fragment, type, "configLoveHalfGa", SummaryGaController.halfChartType)
                bindClick(it, type, SummaryGaController.halfChartType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun configLoveDiffView(itemView: View?, fragment: Fragment?, type: Int) {
        try {
            // Tracks only the iv_vs child, so exposures and clicks elsewhere in the love card are
            // not reported by this method.
            itemView?.findViewById<View>(R.id.iv_vs)?.let {
                exposeWithEvent(it, fragment, type, "configLoveDiffViewGa", SummaryGaController.diffViewType)
                bindClick(it, type, SummaryGaController.diffViewType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The event name is health_knowledge plus type, with no fragment hash, so items of one type
     * share an event name. The feed fields are captured by the listener and passed unchanged to
     * trackExposureFeed, where infoType 4 replaces infoId. No click listener is set.
     */
    fun exposeHealthKnowledge(
        itemView: View?,
        fragment: Fragment?, type: Int, infoTag: String, floor: Int, infoType: Int, infoId: Int
    ) {
        try {
            // Both a view and a fragment are needed to build the exposure entity; without either,
            // nothing is registered.
            if (itemView == null || fragment == null) {
                return
            }
            Logger2.error(tag, "biExposure: type-$type")
            AnalyticsAgent.trackClick(
                itemView, ExposureEntityBuilder.newBuilder()
                    .setFragment(fragment)
                    .setEventName("health_knowledge$type")
                    .setEnabled(true)
                    .setExposureRatio(1f)
                    .setExposureListener(object : ExposureListener {
                        override fun onInterpectExposure(s: String, quavolixBiEntity: BiEntity): Boolean {
                            return false
                        }

                        override fun onExposureCompelete(complete: Boolean, s: String, quavolixBiEntity: BiEntity) {
                            SummaryGaController.instance.trackExposureFeed(infoTag, floor, infoType, infoId)
                        }

                    })
                    .build()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 曝光埋点
     */
    private fun exposeWithEvent(itemView: View?, activity: Activity?, type: Int, eventName: String) {
        // Activity variant, called only from configAnalysisCard. It completes at ratio 0.5 and
        // reports through trackExposure, with no info id.
        try {
            if (itemView == null || activity == null) {
                return
            }
            Logger2.error(tag, "biExposure: eventName-$eventName")
            AnalyticsAgent.trackClick(
                itemView, ExposureEntityBuilder.newBuilder()
                    .setActivity(activity)
                    .setEventName(eventName)
                    .setEnabled(true)
                    .setExposureRatio(0.5f)
                    .setExposureListener(object : ExposureListener {
                        override fun onInterpectExposure(s: String, quavolixBiEntity: BiEntity): Boolean {
                            return false
                        }

                        override fun onExposureCompelete(complete: Boolean, s: String, quavolixBiEntity: BiEntity) {
                            SummaryGaController.instance.trackExposure(type)
                        }

                    })
                    .build()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Fragment variant. Here infoId receives one of SummaryGaController's view-kind constants, and
     * the listener logs its s argument next to the event.
     */
    private fun exposeWithEvent(itemView: View?, fragment: Fragment?, type: Int, eventName: String, infoId: Int) {
        try {
            if (itemView == null || fragment == null) {
                return
            }
            Logger2.error(tag, "biExposure: eventName-$eventName")
            AnalyticsAgent.trackClick(
                itemView, ExposureEntityBuilder.newBuilder()
                    .setFragment(fragment)
                    .setEventName(eventName)
                    .setEnabled(true)
                    .setExposureRatio(1f)
                    .setExposureListener(object : ExposureListener {
                        override fun onInterpectExposure(s: String, quavolixBiEntity: BiEntity): Boolean {
                            return false
                        }

                        override fun onExposureCompelete(complete: Boolean, s: String, quavolixBiEntity: BiEntity) {
                            // Runs for each completion the agent reports. Nothing here suppresses
                            // repeats, so every reported exposure sends another event.
                            SummaryGaController.instance.trackExposureInfo(type, infoId)
                            Logger2.error(tag, "summaryContentExposure: $s")

                        }

                    })
                    .build()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 点击埋点
     */
    private fun bindClick(itemView: View?, type: Int, infoId: Int) {
        // A null view is ignored. Otherwise setOnClickListener replaces any click listener already
        // on the view, so that earlier handler stops running.
        itemView ?: return
        itemView.setOnClickListener {
            try {
                // Caught inside the listener because a throw here would surface from click
                // dispatch, long after the config call has returned.
                SummaryGaController.instance.trackClickInfo(type, infoId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Has no try/catch, so an exception from either lookup reaches the caller. It may register two
     * targets, the icon with diffViewType and the half-year chart with halfChartType. Each is
     * handled whether or not the other exists.
     */
    fun configSymptomDetail(itemView: View?, fragment: Fragment?, type: Int) {
        itemView?.findViewById<ImageView>(R.id.symptom_icon_iv)?.let { imageView ->
            exposeWithEvent(imageView, fragment, type, "symptomDetailGa_icon", SummaryGaController.diffViewType)
            bindClick(imageView, type, SummaryGaController.diffViewType)
        }
        itemView?.findViewById<SymptomHalfYearChartView>(R.id.symptom_half_year_chart_v)?.let { view ->
            exposeWithEvent(view, fragment, type, "symptomDetailGa_halfYear", SummaryGaController.halfChartType)
            bindClick(view, type, SummaryGaController.halfChartType)
        }
    }

}
