/*
 * Hooks report child views into automatic exposure tracking and forwards each completed exposure
 * to the feeds tracker. trackExposure builds an exposure entity for a view: a key made from the
 * item type and item id, and a 50% visibility threshold. When the exposure completes, the entity
 * calls reportExposure with action 1. reportExposure turns the item's lock flag and its 0-based
 * floor into the values SyberoFeedsTracker expects.
 */
package com.quavolix.calendar.todayreport.sybero_report.base

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import analytics.exposure.ExposureListener
import com.quavolix.calendar.todayreport.sybero_report.SyberoFeedsTracker
import com.quavolix.calendar.todayreport.sybero_report.model.IntlSyberoReportBaseModel
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.Logger2
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder

/**
 * 国际版 备孕日报
 */
abstract class IntlSyberoReportDelegate(adapter: RecyclerView.Adapter<*>?) :
    SyberoReportAdapter(adapter) {
    /**
     * 根据资源 ID 获取多语言文案
     */
    open fun getAppName(appNameID: Int): String {
        // The lazy delegate is read right away on return, so the string lookup still runs once on
        // every call.
        val name by lazy { DynamicLangController.getString(appNameID) }
        return name
    }


    /**
     * 子 view 上报曝光埋点
     */
    open fun trackExposure(
        childView: View?,
        fragment: Fragment?,
        activity: Activity?,
        item: IntlSyberoReportBaseModel?,
        floor: Int,
        entrance: String?
    ) {
        // If the view, activity or item is null, nothing is registered; the fragment is the only
        // optional argument.
        if (childView != null && activity != null && item != null){
            try {
                ExposureEntityBuilder.newBuilder()
                    .setActivity(activity)
                    .apply {
                        if (fragment != null){
                            this.setFragment(fragment)
                        }
                    }
                    .setExposureKey("IntlSyberoReportGaUtils_item" + itemType + item.id) //自定义的标识，可以用作同一个页面，不同view的唯一标识
                    .setEnabled(true) //是否开启自动曝光
                    .setExposureRatio(0.5f) //曝光的阀值
                    .setExposureListener(object : ExposureListener {
                        //业务添加曝光的监听
                        override fun onExposureCompelete(
                            isInner: Boolean,
                            tag: String,
                            quavolixBiEntity: BiEntity
                        ) {
                            Logger2.verbose(logTag, "biExposure-->item.id:${item?.id},floor:$floor")
                            // Exposures always report action 1; callers of reportExposure pass
                            // other action values for clicks.
                            reportExposure(1, item,floor, entrance)
                        }

                        // Returning false means no exposure is ever intercepted.
                        override fun onInterpectExposure(
                            tag: String,
                            quavolixBiEntity: BiEntity
                        ): Boolean {
                            //是否拦截，即不调起曝光
                            return false
                        }
                    })
                    .build()
                    .also {
                        // The built entity is registered against childView through trackClick.
                        AnalyticsAgent.trackClick(childView, it)
                    }
            } catch (exception: Exception) {
                // Any exception while building is printed and swallowed, so that view simply goes
                // untracked.
                exception.printStackTrace()
            }

        }
    }

    /**
     * 曝光 + 点击上报
     */
    open fun reportExposure(action: Int, item: IntlSyberoReportBaseModel?, floor: Int, entrance: String?) {
        if (item == null) return
        // The flag is inverted on purpose: a locked item sends 0 and an unlocked item sends 1.
        val isLock = if (item.isLock) 0 else 1
        Logger2.verbose(
            logTag,
            "biExposure：biPost-->item.id:${item.id},floor:$floor，action：$action，item?.days：${item.days}"
        )
        val stage = item.stage
        // Floor is shifted to 1-based, so floor 0 is reported as 1.
        SyberoFeedsTracker.trackFeedsView(action, stage, isLock, floor + 1, entrance,item.days)
    }

    /**
     * 日志 Tag
     */
    private val logTag = "IntelSyberoReportDelegate"


}
