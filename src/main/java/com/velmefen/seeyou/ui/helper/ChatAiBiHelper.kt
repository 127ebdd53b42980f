/*
 * Numbers today's AI chat messages into floors and reports chat analytics, either directly to
 * GaIntlController under "/event" or "/bi_feeds_view", or through AnalyticsAgent exposure tracking
 * whose listeners log once a view is seen. refreshFloors writes floor and duration onto the
 * models, and trackExposure and its callback read them later, so floors should be refreshed before
 * or while items are exposed. Memory exposures share three mutable lists and flags in this object:
 * reportedKeys stops repeat reports, and pendingKeys with pendingEnabled decide when resetPending
 * clears the stored has-message flag and posts an event hiding the red dot.
 */
package com.velmefen.seeyou.ui.helper

import android.app.Activity
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import analytics.exposure.ExposureListener
import com.velmefen.seeyou.ui.model.ChatAiModel
import com.velmefen.seeyou.ui.model.ChatAiRedDotEvent
import com.velmefen.seeyou.ui.util.ChatAiPrefs
import com.oblatia.framework.util.DateUtils
import com.oblatia.framework.statistics.GaIntlController
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import com.quavolix.wukong.analytics.entity.QuavolixBiType
import com.melnerix.ifunctions.IConsumer
import org.greenrobot.eventbus.EventBus

object ChatAiBiHelper {
    const val TAG = "ChatAiBiHelper"

    /**
     * 刷新悬浮楼层
     */
    fun refreshFloors(recyclerView: RecyclerView?, lists: ArrayList<ChatAiModel>) {
        // Only messages from today are numbered; older ones keep whatever floor and duration they
        // already had.
        var datas: MutableList<ChatAiModel> = mutableListOf()
        for (msg in lists) {
            if (DateUtils.isToday(msg.timeMillis)) {
                datas.add(msg)
            }
        }

        var startModel: ChatAiModel? = null
        var floor = 1
        for (model in datas) {
            // Example: a type 2 message at t=1000 takes floor 1 and the counter moves to 2; a
            // later message whose uuId equals that start's id, at t=4000, gets floor 2 and
            // duration 3000.
            if (model.type == 2) {
                model.floor = floor++
                startModel = model
            } else {
                // A message whose uuId differs from the current start's id is left unchanged.
                if (TextUtils.equals(startModel?.id, model.uuId)) {
                    model.floor = floor
                    model.duration = model.timeMillis - (startModel?.timeMillis ?: 0L)
                }
            }
        }
        // Rebinds the whole list so the new floors show; a null view or adapter skips the refresh.
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    // action:1出现2点击3关闭
    // info_type:int,54是其它，55是持续观看
    // position:int,值为137
    // floor:int,悬浮楼层号
    const val ACTION_SHOW = 1
    const val ACTION_CLICK = 2
    const val ACTION_CLOSE = 3

    const val INFO_TYPE_OTHER = 54
    const val INFO_TYPE_DURATION = 55

    /**
     * Always reports info type 55 but sends no duration key, unlike logFeedsViewWithDuration.
     */
    fun logFeedsView(action: Int, floor: Int, index: Int) {
        val map = hashMapOf<String, Any>(
                "action" to action,
                "info_type" to INFO_TYPE_DURATION,
                "position" to 137,
                "floor" to floor,
                "index" to index
        )
        GaIntlController.onEvent("/bi_feeds_view", map)
    }

    /**
     * The "/event" loggers differ only in the event name and whether a public_type value is added.
     */
    fun logQcdhEvent(action: Int) {
        val hashMap = HashMap<String, Any>()
        hashMap["event"] = "chat_ai_qcdh"
        hashMap["action"] = action
        GaIntlController.onEvent("/event", hashMap)
    }

    fun logDyEvent(action: Int, public_type: String) {
        val hashMap = HashMap<String, Any>()
        hashMap["public_type"] = public_type
        hashMap["event"] = "chat_ai_dy"
        hashMap["action"] = action
        GaIntlController.onEvent("/event", hashMap)
    }

    /**
     * A non-positive floor is sent as 0, and then the duration is also forced to 0; duration is
     * added only for info type 55. Example: floor -1 with duration 500 sends floor 0 and duration
     * 0.
     */
    fun logFeedsViewWithDuration(infoType: Int, floor: Int, duration: Long) {
        val map = hashMapOf<String, Any>(
                "action" to ACTION_SHOW,
                "info_type" to infoType,
                "position" to 137,
                "floor" to (if (floor > 0) floor else 0)
        )
        if (infoType == INFO_TYPE_DURATION) {
            map["duration"] = if (floor > 0) duration else 0L
        }
        GaIntlController.onEvent("/bi_feeds_view", map)
    }

    /**
     * 只对当天的消息做曝光监听
     */
    fun trackExposure(fragment: Fragment, view: View, infoType: Int, chatAiModel: ChatAiModel) {
        if (!DateUtils.isToday(chatAiModel.timeMillis)) {
            return
        }
        // Changes the model itself, so the callback later reports floor 0 for text-guide messages.
        if (chatAiModel.content_type == ChatAiModel.CONTENT_TYPE_TEXT_GUIDE) {
            chatAiModel.floor = 0
        }
        // The key combines info type, floor, id and uuId, so a message renumbered by refreshFloors
        // registers under a new key.
        val tag = "chat_item_info_type=${infoType}_floor=${chatAiModel.floor}_msg=${chatAiModel.id}_uuid=${chatAiModel.uuId}"
        // Fires only at full visibility; the callback reads floor and duration from the model when
        // it fires, not when it is registered.
        AnalyticsAgent.trackClick(view, ExposureEntityBuilder.newBuilder()
                .setFragment(fragment)
                .setExposureRatio(1.0f)
                .setPosition(chatAiModel.floor + 1) // UI楼层=floor+1
                .setBiType(QuavolixBiType.TYPE_EXPOSURE_UNIQUE)
                .setExposureKey(tag)
                .setExposureListener(ChatAiExposureCallback(infoType, chatAiModel))
                .build())
    }

    fun logHdsbEvent(action: Int, public_type: String) {
        val hashMap = HashMap<String, Any>()
        hashMap["public_type"] = public_type
        hashMap["event"] = "chat_ai_hdsb"
        hashMap["action"] = action
        GaIntlController.onEvent("/event", hashMap)
    }

    fun logJlEvent(action: Int, jlTxt: String) {
        val hashMap = HashMap<String, Any>()
        hashMap["event"] = "chat_ai_jl"
        hashMap["action"] = action
        hashMap["public_type"] = jlTxt
        GaIntlController.onEvent("/event", hashMap)
    }

    fun trackJlExposure(fragment: Fragment, view: View, floor: Int, jlTxt: String) {
        AnalyticsAgent.trackClick(view, ExposureEntityBuilder.newBuilder()
                .setFragment(fragment)
                .setExposureRatio(1.0f)
                .setPosition(floor + 1) // UI楼层=floor+1
                .setBiType(QuavolixBiType.TYPE_EXPOSURE_UNIQUE)
                .setExposureKey("chat_jl_item_floor=${floor}_jlTxt=${jlTxt}_time=${System.currentTimeMillis()}")
                .setExposureListener(JlExposureCallback(jlTxt))
                .build())
    }

    fun logEvent(action: Int, event: String) {
        val hashMap = HashMap<String, Any>()
        hashMap["event"] = event
        hashMap["action"] = action
        GaIntlController.onEvent("/event", hashMap)
    }

    /**
     * 记忆曝光，曝光后把楼层交给 consumer 处理
     */
    fun trackMemoriesExposure(activity: Activity, view: View, floor: Int, consumer: IConsumer<Int>) {
        // Triggers at half visibility with the repeat type; the key holds only the floor, so views
        // at the same floor share it.
        AnalyticsAgent.trackClick(view, ExposureEntityBuilder.newBuilder()
                .setActivity(activity)
                .setExposureRatio(0.5f)
                .setPosition(floor + 1) // UI楼层=floor+1
                .setBiType(QuavolixBiType.TYPE_EXPOSURE_REPEAT)
                .setExposureKey("chat_ai_memories_floor=${floor}")
                .setExposureListener(ConsumerExposureCallback(consumer, floor))
                .build())
    }

    /**
     * Hands the registered floor to the consumer on every completion, whether success is true or
     * false.
     */
    class ConsumerExposureCallback(private val consumer: IConsumer<Int>, private val floor: Int) : ExposureListener {
        override fun onExposureCompelete(success: Boolean, tag: String, entity: BiEntity) {
            consumer.accept(floor)
        }

        /**
         * Returning false lets the exposure proceed; the other listeners here do the same.
         */
        override fun onInterpectExposure(tag: String, entity: BiEntity): Boolean {
            return false
        }
    }

    /**
     * 带消息ID的记忆曝光
     */
    fun trackMemoryIdExposure(fragment: Fragment, view: View, floor: Int, id: String) {
        // Triggers at 10% visibility; the key holds floor and id.
        AnalyticsAgent.trackClick(view, ExposureEntityBuilder.newBuilder()
                .setFragment(fragment)
                .setExposureRatio(0.1f)
                .setPosition(floor + 1) // UI楼层=floor+1
                .setBiType(QuavolixBiType.TYPE_EXPOSURE_REPEAT)
                .setExposureKey("chat_ai_memories_floor=${floor}_id=${id}")
                .setExposureListener(MemoryExposureCallback(id, floor))
                .build())
    }

    // 记忆曝光监听回调：每个 id_floor 只上报一次，待曝光的 key 全部曝光后重置
    class MemoryExposureCallback(private val id: String, private val floor: Int) : ExposureListener {
        override fun onExposureCompelete(success: Boolean, tag: String, biEntity: BiEntity) {
            // Example: id "abc" at floor 3 gives "abc_3", which is logged as info type 60 only the
            // first time it appears in reportedKeys.
            val contain = String.format("%s_%s", id, floor)
            if (!reportedKeys.contains(contain)) {
                logInfoIdFeed(ChatAiBiHelper.ACTION_SHOW, id)
                reportedKeys.add(contain)
            }

            // Pending tracking runs only while pendingEnabled is true.
            if (!pendingEnabled) {
                return
            }
            if (pendingKeys.contains(contain)) {
                pendingKeys.remove(contain)
            }

            // If pendingKeys was already empty, any memory exposure while enabled triggers a
            // reset.
            if (pendingKeys.isEmpty()) {
                resetPending()
            }
        }

        override fun onInterpectExposure(tag: String, biEntity: BiEntity): Boolean {
            return false
        }

    }

    class JlExposureCallback(private val jlTxt: String) : ExposureListener {
        override fun onExposureCompelete(success: Boolean, tag: String, biEntity: BiEntity) {
            // Logs a show event on every completion, ignoring success.
            logJlEvent(ACTION_SHOW, jlTxt)
        }

        override fun onInterpectExposure(tag: String, biEntity: BiEntity): Boolean {
            return false
        }
    }

    class ChatAiExposureCallback(private val infoType: Int, private val model: ChatAiModel) : ExposureListener {
        override fun onExposureCompelete(success: Boolean, tag: String, biEntity: BiEntity) {
            // Because floor and duration are read here, they reflect any refreshFloors or
            // trackExposure changes made after registration.
            logFeedsViewWithDuration(infoType, model.floor, model.duration)
        }

        override fun onInterpectExposure(tag: String, biEntity: BiEntity): Boolean {
            return false
        }

    }


    /**
     * 待曝光的 key，全部曝光后重置
     */
    var pendingKeys = ArrayList<String>()
    /**
     * resetPending does not turn this off, so later exposures keep running the pending checks.
     */
    public var pendingEnabled = false
    /**
     * Grows by one entry per new id_floor key; nothing in this object removes entries.
     */
    var reportedKeys = arrayListOf<String>()

    private const val INFO_TYPE_INFO_ID = 60

    const val ACTION_ENTER = 1
    const val ACTION_LEAVE = 2
    const val ACTION_SEND = 3
    const val ACTION_RETRY = 4

    /**
     * A null infoId is sent as an empty string.
     */
    fun logInfoIdFeed(action: Int, infoId: String?) {
        val map = hashMapOf<String, Any>(
                "action" to action,
                "info_type" to INFO_TYPE_INFO_ID,
                "position" to 137,
                "info_id" to (infoId ?: "")
        )
        GaIntlController.onEvent("/bi_feeds_view", map)
    }

    fun logSrkEvent(action: Int) {
        val hashMap = HashMap<String, Any>()
        hashMap["event"] = "chat_ai_srk"
        hashMap["action"] = action
        GaIntlController.onEvent("/event", hashMap)
    }

    /**
     * 清空待曝光列表并通知隐藏红点
     */
    public fun resetPending() {
        // Also reached from MemoryExposureCallback once every pending key has been exposed; the
        // list is cleared before the flag and the event.
        pendingKeys.clear()
        ChatAiPrefs.getInstance().clearHasMessage()
        EventBus.getDefault().post(ChatAiRedDotEvent(false))
    }
}
