/*
 * Sends feed analytics for the period analysis screen through GaController. The three public track
 * methods each fix an action code and pass everything to one private builder, which packs the tag,
 * floor and optional ids into a map for the /bi_feeds_view event. trackExposure registers a view
 * for exposure tracking, and its completion callback reuses the action-one path. For one tag it
 * also fires the daily record hit on /event. The class holds no mutable state, so calls may come
 * in any order.
 */
package com.quavolix.calendar.periodreport.controller

import android.app.Activity
import android.text.TextUtils
import android.view.View
import app.AppContextHolder
import com.quavolix.calendar.controller.PermissionController
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import com.oblatia.framework.statistics.GaController
import analytics.exposure.ExposureListener

class PeriodAnalysisBiController {

    companion object {
        private const val TAG = "PeriodAnalysisBiController"

        //bi 默认固定类型
        val ACTION_TWO = 2;//feed 点击

        val ACTION_THREE= 3;//feed 更多点击

        val ACTION_ONE = 1;//feed 曝光

        /**
         * Single shared instance, built by the nested holder object. Callers reach every method
         * through it.
         */
        val instance: PeriodAnalysisBiController = SingletonHolder.instance

    }

    private object SingletonHolder {
        val instance = PeriodAnalysisBiController()
    }


    /**
     * 点击事件
     */
    public fun trackActionTwo(info_tag: String, floor: Int, index: Int = -1, info_id: Int = -1, info_type: Int = -1) {
        sendFeedsViewEvent(ACTION_TWO, info_tag, floor, index, info_id, info_type);
    }


    /**
     * 点击事件
     */
    public fun trackActionThree(info_tag: String, floor: Int, index: Int = -1, info_id: Int = -1, info_type: Int = -1) {
        sendFeedsViewEvent(ACTION_THREE, info_tag, floor, index, info_id, info_type);
    }

    public fun trackActionOne(info_tag: String, floor: Int, index: Int = -1, info_id: Int = -1, info_type: Int = -1) {
        sendFeedsViewEvent(ACTION_ONE, info_tag, floor, index, info_id, info_type);
    }

    /**
     * Builds a fresh map on each call. Optional fields follow sentinel rules: index is added only
     * when above zero, so both the default -1 and 0 are left out. info_id and info_type are added
     * together, and only when info_id is above zero.
     */
    private fun sendFeedsViewEvent(action: Int, info_tag: String, floor: Int, index: Int = -1, info_id: Int = -1, info_type: Int = -1) {
        try {
            val extraMap = HashMap<String, Any>();
            extraMap.put("action", action)
            extraMap.put("position", 131)
            extraMap.put("info_tag", info_tag)
            extraMap.put("floor", floor)
            if (index > 0) {
                extraMap.put("index", index)
            }

            if (info_id > 0) {
                extraMap.put("info_id", info_id);
                extraMap.put("info_type", info_type);
            }
            // For the tag 经期健康度, an info_id of exactly zero is also sent, but without info_type.
            // For example, info_id 0 with info_type 5 yields info_id 0 and no info_type, while any
            // other tag would send neither.
            if (TextUtils.equals(info_tag, "经期健康度")) {
                if (info_id >= 0) {
                    extraMap.put("info_id", info_id);
                }
            }
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/bi_feeds_view", extraMap)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }


    }


    /**
     * 处理曝光
     */
    public fun trackExposure(view: View?, activity: Activity, info_tag: String, floor: Int, index: Int = -1, info_id: Int = -1, info_type: Int = -1) {
        // The exposure key joins tag, activity hash code, floor and index with underscores. The
        // same tag on another floor, at another index or in another activity instance therefore
        // gets its own key. For example, tag A, floor 2 and the default index give A_<hash>_2_-1.
        val entity = ExposureEntityBuilder.newBuilder().setActivity(activity).setExposureKey(info_tag + "_" + activity.hashCode() + "_" + floor+ "_" + index).setOnlyOnce(true).setCheckVisible(true).setPosition(-1).setExposureRatio(1F)
            .setExposureListener(object : ExposureListener {
                override fun onInterpectExposure(eventName: String, quavolixBiEntity: BiEntity): Boolean {
                    return false
                }

                override fun onExposureCompelete(
                    b: Boolean,
                    eventName: String,
                    quavolixBiEntity: BiEntity
                ) {
                    // On completion the exposure is reported as action one with the same
                    // arguments, whatever the boolean flag holds.
                    trackActionOne(info_tag, floor, index, info_id, info_type);
                    //根据曝光回调追加周期记录narrow运营曝光
                    if(info_tag.equals("经期开始时间")){
                        trackDailyEvent();
                    }
                }
            }).build();
        AnalyticsAgent.trackViewDeprecated(view, entity);
    }


    //追加每日记录场景下的曝光narrow埋点 /event
    //周期 > 大姨妈具体时间记录 > 分析列表页
    fun trackDailyEvent() {

        // The /event hit is sent only when the user lacks period record rights; otherwise this
        // method does nothing. Every value is fixed, so each call sends the same payload.
        if (!PermissionController.hasPeriodRecordRight()) {
            val extraMap2 = HashMap<String, Any>()
            extraMap2.put("action", 1)
            extraMap2["event"] = "dy_rk"

            extraMap2["public_type"] = "大姨妈具体时间记录-分析列表页"

            extraMap2["public_info"] = "否"

            GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", extraMap2)
        }
    }
}
