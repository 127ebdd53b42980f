/*
 * Builds BI event maps from message data and sends them as one "/bi_message" event, and registers
 * click and exposure tracking for item views. The three map-building methods fill action, mysn,
 * msg_account_key and redirect_uri, swapping values that StringUtils.isNull flags for empty
 * strings, then hand the map to reportBiEvent. The two view methods configure an
 * ExposureEntityBuilder, bind it to a Fragment or Activity, and attach a callback that runs the
 * caller's Runnable when exposure completes. The object keeps no state between calls.
 */
package com.oblatia.message.ui.msg.bi

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import analytics.exposure.ExposureListener
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import com.oblatia.framework.statistics.GaIntlController
import com.oblatia.message.model.MessageAdapterModel
import com.oblatia.message.ui.msg.setting.MessageSettingController
import com.oblatia.sdk.core.StringUtils
import java.util.HashMap

/**
 * 消息业务 BI 埋点工具类
 */
object BiTracker {

    /**
     * 上报消息 BI 事件
     */
    fun trackMessageClick(action: String, model: MessageAdapterModel) {
        val hashMap = HashMap<String, Any>()
        hashMap["action"] = action
        // A value flagged by StringUtils.isNull is sent as "", so the key is always present in the
        // map.
        hashMap["mysn"] = if (StringUtils.isNull(model.messageDO.sn)) "" else model.messageDO.sn
        // Concatenation turns the numeric type into text, for example type 5 becomes "5".
        hashMap["msg_account_key"] = "" + model.messageDO.type
        hashMap["redirect_uri"] = if (StringUtils.isNull(model.uri)) "" else model.uri
        reportBiEvent(hashMap)
    }

    /**
     * 按消息类型、跳转地址和 sn 上报 BI 事件
     */
    fun trackAction(action: String, type: Integer, uri: String, sn: String) {
        val hashMap = HashMap<String, Any>()
        hashMap["action"] = action
        // Same keys as the model-based methods, but built from raw arguments, so callers without a
        // MessageAdapterModel can report.
        hashMap["msg_account_key"] = type.toString()
        hashMap["redirect_uri"] = if (StringUtils.isNull(uri)) "" else uri
        hashMap["mysn"] = if (StringUtils.isNull(sn)) "" else sn
        reportBiEvent(hashMap)
    }

    /**
     * 上报消息 BI 事件，附带已读状态
     */
    fun trackMessageRead(action: String, model: MessageAdapterModel) {
        val hashMap = HashMap<String, Any>()
        hashMap["action"] = action
        hashMap["mysn"] = if (StringUtils.isNull(model.messageDO.sn)) "" else model.messageDO.sn
        hashMap["msg_account_key"] = "" + model.messageDO.type
        hashMap["redirect_uri"] = if (StringUtils.isNull(model.uri)) "" else model.uri
        // The value is 1 when updates is zero or below. Otherwise it is 2 if the red dot is shown
        // for this type or unReadType is 0, and 3 if not. For example, updates 3, no red dot and
        // unReadType 1 give 3.
        hashMap["is_read"] =
            if (model.messageDO.updates > 0) (if (MessageSettingController.getInstance().isRedDotShown(model.messageDO.type) || model.messageDO.unReadType == 0) 2 else 3) else 1
        reportBiEvent(hashMap)
    }

    /**
     * 点击打点
     */
    fun trackExposure(
        fragmentOrActivity: Any?,
        itemView: View?,
        eventName: String,
        position: Int,
        runnable: Runnable?
    ) {
        // Any exception from building or registering is caught and printed, so a tracking failure
        // never reaches the calling UI code.
        try {
            val builder = ExposureEntityBuilder.newBuilder()
                .setEventName(eventName)
                .setClickTracking(true)
                .setEnabled(true)
                .setExposureRatio(1f)
                .setPosition(position)
                .setExposureListener(ClickExposureCallback(runnable))
            // A value that is neither a Fragment nor an Activity, including null, binds neither,
            // and the entity is still built and registered.
            if (fragmentOrActivity is Fragment) {
                builder.setFragment(fragmentOrActivity)
            } else if (fragmentOrActivity is Activity) {
                builder.setActivity(fragmentOrActivity)
            }
            AnalyticsAgent.trackClick(itemView, builder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 曝光打点上报
     */
    fun trackItemExposure(
        fragmentOrActivity: Any?,
        itemView: View,
        eventName: String,
        position: Int,
        runnable: Runnable?
    ) {
        try {
            val builder = ExposureEntityBuilder.newBuilder()
                .setEventName(eventName)
                .setEnabled(true)
                .setExposureRatio(1f)
                .setPosition(position)
                .setExposureListener(ItemExposureCallback(runnable))
            if (fragmentOrActivity is Fragment) {
                builder.setFragment(fragmentOrActivity)
            } else if (fragmentOrActivity is Activity) {
                builder.setActivity(fragmentOrActivity)
            }
            AnalyticsAgent.trackViewDeprecated(itemView, builder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * All three map-building methods report under this single event name; action distinguishes
     * them.
     */
    fun reportBiEvent(map: HashMap<String, Any>) {
        GaIntlController.onEvent("/bi_message", map)
    }


    class ClickExposureCallback(private val runnable: Runnable?) : ExposureListener {
        override fun onExposureCompelete(exposed: Boolean, eventName: String?, entity: BiEntity?) {
            // The Runnable runs whether or not exposed is true, and a null Runnable is skipped.
            runnable?.run()
        }

        override fun onInterpectExposure(
            eventName: String?,
            entity: BiEntity?
        ): Boolean {
            // Returns false for every event, whatever its name or entity.
            return false
        }
    }

    class ItemExposureCallback(private val runnable: Runnable?) : ExposureListener {
        override fun onExposureCompelete(exposed: Boolean, eventName: String?, entity: BiEntity?) {
            // Same behaviour as ClickExposureCallback: the Runnable runs regardless of the exposed
            // flag.
            runnable?.run()
        }

        override fun onInterpectExposure(
            eventName: String?,
            entity: BiEntity?
        ): Boolean {
            return false
        }
    }
}
