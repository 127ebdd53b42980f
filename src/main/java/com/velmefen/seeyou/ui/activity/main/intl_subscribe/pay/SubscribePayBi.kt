/*
 * Collects state from the subscription pay screen and turns it into analytics events: each
 * reported action code becomes one "/bi_payment" event sent through GaIntlController, and exposure
 * and click actions with a source id also fire AppsFlyer and Firebase subscribe events. Callers
 * fill the public fields (premiumModel, payModel, sku, packageCode, token, fail details) and
 * record swiped image positions. They then post action codes, and reportPayBi reads those fields
 * when a TaskManager task runs. postOpt drops actions until an ACTION_EXPOSE has been posted,
 * while postOptBi sends unconditionally. reportFirebaseEvent is a separate path that logs a trial
 * or subscribe event for the current sku.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay

import analytics.event.AnalyticsEventUtils
import app.AppContextHolder
import app.FrameworkClient
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.oblatia.framework.statistics.GaIntlController
import com.oblatia.framework.ui.appsflyer.AppsFlyerEventUtils
import com.oblatia.premium.PremiumModel
import com.oblatia.sdk.common.task.TaskManager
import com.oblatia.dratevio.base.utils.DratevioLog
import java.io.Serializable

class SubscribePayBi(val from: From?) {
    companion object {
        // 曝光
        const val ACTION_EXPOSE = 0

        // 点击按钮
        const val ACTION_CLICK = 1

        // 支付流程开始
        const val ACTION_PAY_START = 2

        // 图片滑动
        const val ACTION_IMAGE_SWIPE = 4

        // 获取 Token 成功
        const val ACTION_PAY_TOKEN = 5

        // 支付失败
        const val ACTION_PAY_FAIL = 6

        // 用户取消
        const val ACTION_PAY_CANCEL = 7

        /**
         * Exposure gate: while hasExposed is false, any action other than ACTION_EXPOSE is
         * discarded, and the first ACTION_EXPOSE sets the flag before reporting; e.g. posting
         * CLICK, EXPOSE, CLICK reports only EXPOSE and the second CLICK.
         */
        private fun dispatchOpt(bi: SubscribePayBi, action: Int) {
            if (!bi.hasExposed) {
                if (action != ACTION_EXPOSE) return
                bi.hasExposed = true
            }
            bi.reportPayBi(action)
        }

        /**
         * Reports without reading or changing hasExposed, so actions sent this way are never
         * dropped and do not open the gate for postOpt.
         */
        private fun dispatchOptBi(bi: SubscribePayBi, action: Int) {
            bi.reportPayBi(action)
        }
    }

    class From(
        val fromSourceId: String? = null,
        val infoId: String? = null,
        val subjectId: String? = null
    ) : Serializable {
        override fun toString(): String {
            return "fromSourceId=$fromSourceId, infoId=$infoId, subjectId=$subjectId "
        }
    }

    var premiumModel: PremiumModel? = null
    var payModel: SubscribePayModel? = null
    var sku: SubscribeSku? = null
    var canTrial: Boolean? = null;
    var packageCode: String? = null;
    /**
     * Set only by dispatchOpt on the first ACTION_EXPOSE and never reset, so the gate opens once
     * per instance.
     */
    private var hasExposed: Boolean = false;

    var token: String? = null

    /**
     * Failure details default to 0 or null; the Int fields are still sent as 0 on fail or cancel
     * events, because putIfValid keeps any non-null value that is not a String.
     */
    var billingResponseCode: Int = 0
    var failStep: Int = 0
    var failData: String? = null

    var failMethodPath: String? = null

    //统计唯一图片个数
    private val selectedPositions = mutableSetOf<Int>()

    /**
     * type 为 0 时构建 AppsFlyer 参数，否则构建 Firebase 参数
     */
    private fun buildEventParams(form: String, type: Int): HashMap<String, Any?> {
        val eventParams = HashMap<String, Any?>()
        // Any exception from FrameworkClient is printed and swallowed, and the map is returned
        // with whatever keys were set before it, possibly none.
        try {
            val mode = FrameworkClient.getInstance().mode
            val userId = FrameworkClient.getInstance().userId
            if (type == 0) {
                eventParams["af_description"] = form
                eventParams["af_param_1"] = mode
                eventParams["Customer user ID"] = userId
            } else {
                eventParams["description"] = form
                eventParams["mode"] = mode
                eventParams["user_id"] = userId
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return eventParams
    }

    /**
     * Picks the view event for exposure and the hit event otherwise, both with AppsFlyer-style
     * keys.
     */
    private fun logAppsFlyerSubscribe(form: String, isExpose: Boolean) {
        val eventParams: HashMap<String, Any?> = buildEventParams(form, 0)
        if (isExpose) {
            AppsFlyerEventUtils.logEvent("af_subscribe_view_quavolix", eventParams)
        } else {
            AppsFlyerEventUtils.logEvent("af_subscribe_hit_quavolix", eventParams)
        }
    }

    /**
     * 上报事件
     * @param action 事件值
     */
    private fun reportPayBi(action: Int) {
        // The whole report sits in one try, so an exception from any SDK call drops the event
        // rather than sending it.
        try {
            val eventParams = HashMap<String, Any?>()

            //获取权益列表
            val premiumModel = premiumModel
            if (premiumModel != null) {
                // A null packageCode is looked up as the empty key; the matching package's right
                // codes go out as one bracketed string, e.g. codes A and B give "[A,B]", and
                // nothing is sent when the package or its rights are missing or empty.
                val rightPackageEntity = premiumModel.rightPackageMap?.get(packageCode ?: "")
                if (rightPackageEntity != null) {
                    val rightEntities = rightPackageEntity.rights
                    if (rightEntities != null) {
                        val membershipCodeList = rightEntities.map { it.code }
                        if (membershipCodeList.isNotEmpty()) {
                            val membershipCodeStr = "[${membershipCodeList.joinToString(",")}]"
                            eventParams.putIfValid("membership_code", membershipCodeStr)
                        }
                    }
                }
            }


            // Source ids, the token-stage identifiers and the side events below are all added only
            // when from is non-null.
            if (from != null) {
                eventParams.putIfValid("from_source_id", from.fromSourceId)
                eventParams.putIfValid("info_id", from.infoId)
                eventParams.putIfValid("subject_id", from.subjectId)
                // Only the token stage carries type 2, the AppsFlyer and Firebase instance ids and
                // the purchase token.
                if (action == ACTION_PAY_TOKEN) {
                    eventParams.putIfValid("type", 2)
                    val appsFlyerUid = AppsFlyerLib.getInstance()
                        .getAppsFlyerUID(AppContextHolder.getContext())
                    eventParams.putIfValid("appsflyer_id", appsFlyerUid)
                    val firebaseInstanceId: String = FirebaseAnalytics
                        .getInstance(AppContextHolder.getContext())
                        .getFirebaseInstanceId()
                    eventParams.putIfValid("firebase_id", firebaseInstanceId)
                    eventParams.putIfValid("token", token)
                }
                // Exposure and click also go to AppsFlyer and Firebase, keyed by fromSourceId;
                // since this runs inside reportPayBi, through postOpt it obeys the exposure gate
                // too.
                if (action == ACTION_EXPOSE || action == ACTION_CLICK) {
                    val sourceId = from.fromSourceId
                    if (sourceId != null) {
                        reportFromSource(sourceId, action == ACTION_EXPOSE)
                    }
                }
            }
            val payModel = payModel
            if (payModel != null) {
                eventParams.putIfValid("pay_module_type", 2)
                // The manual carousel maps to 2; every other rule, including the default, maps to
                // 1.
                eventParams.putIfValid(
                    "image_switch_type",
                    if (payModel.carouseScrollRule == SubscribePayModel.CAROUSE_SCROLL_MANUAL) 2 else 1
                )
            }
            eventParams.putIfValid("action", action)

            //事件值=1/4/5/6
            if (setOf(ACTION_CLICK, ACTION_IMAGE_SWIPE, ACTION_PAY_TOKEN, ACTION_PAY_FAIL).contains(action)) {
                // Counts distinct image positions recorded so far, not swipe events.
                eventParams.putIfValid("image_num", selectedPositions.size)
            }

            sku?.let { sku ->
                //事件值=1/5/6
                if (setOf(ACTION_CLICK, ACTION_PAY_TOKEN, ACTION_PAY_FAIL).contains(action)) {
                    eventParams.putIfValid("subscription_id", sku.id)
                }

                //事件值=1/2/5/6
                if (setOf(ACTION_CLICK, ACTION_PAY_START, ACTION_PAY_TOKEN, ACTION_PAY_FAIL).contains(action)) {
                    // The period in months maps 1, 3 and 12 to 1, 2 and 3; any other length, e.g.
                    // 6, gives 4.
                    var amountType: Int = when (sku.period.month) {
                        1 -> 1   //月订阅
                        3 -> 2  //季订阅
                        12 -> 3  //年订阅
                        else -> 4 //订阅
                    }
                    eventParams.putIfValid("amount_type", amountType)
                    eventParams.putIfValid("amount", sku.getPriceDescribe(sku.price))
                    // The field canTrial, when set, overrides payModel.canTrial: canTrial null,
                    // model true and 7 free days gives true, while canTrial false gives false
                    // whatever the model says. Zero free days always gives false.
                    val isFree = (canTrial ?: (payModel?.canTrial == true)) && sku.period.freeDays > 0
                    eventParams.putIfValid("is_free", isFree)
                }
            }

            // Fail events carry all four failure fields; cancel events carry only the response
            // code and data.
            if (action == ACTION_PAY_FAIL) {
                eventParams.putIfValid("billing_response_code", billingResponseCode)
                eventParams.putIfValid("fail_step", failStep)
                eventParams.putIfValid("fail_data", failData)
                eventParams.putIfValid("fail_method_path", failMethodPath)
            }
            if (action == ACTION_PAY_CANCEL) {
                eventParams.putIfValid("billing_response_code", billingResponseCode)
                eventParams.putIfValid("fail_data", failData)
            }
            DratevioLog.logDebug("SubscribePayBi", "/bi_payment: $eventParams")
            // The cast holds because putIfValid never stores null values.
            GaIntlController.onEvent("/bi_payment", eventParams as HashMap<String, Any>)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun logFirebaseSubscribe(form: String, isExpose: Boolean) {
        val eventParams: HashMap<String, Any?> = buildEventParams(form, 1)
        if (isExpose) {
            AnalyticsEventUtils.logEventWithParams(
                AppContextHolder.getContext(),
                "af_subscribe_view_quavolix",
                eventParams
            )
        } else {
            AnalyticsEventUtils.logEventWithParams(
                AppContextHolder.getContext(),
                "af_subscribe_hit_quavolix",
                eventParams
            )
        }
    }

    /**
     * 同时上报 AppsFlyer 与 Firebase
     */
    private fun reportFromSource(form: String, isExpose: Boolean) {
        // Both SDKs receive the same event name; only the parameter key style differs (type 0 or 1
        // in buildEventParams).
        logAppsFlyerSubscribe(form, isExpose)
        logFirebaseSubscribe(form, isExpose)
    }

    private fun HashMap<String, Any?>.putIfValid(key: String, value: Any?) {
        // Keeps non-empty strings and any other non-null value; null and empty strings are
        // skipped, so the key is absent rather than blank.
        if (value is String && value.isNotEmpty() || value != null && value !is String) {
            this[key] = value
        }
    }

    /**
     * Positions go into a set, so repeats count once: adding 0, 1, 0 gives image_num 2 on later
     * events.
     */
    fun addSelectedPosition(pos: Int) {
        selectedPositions.add(pos)
    }

    @Suppress("unused")
    fun postOpt(action: Int) {
        // The gate check and the report run later on the "opt" task, so the fields are read when
        // the task runs, not when it is posted.
        TaskManager.getInstance().submitRunnable("opt") { dispatchOpt(this@SubscribePayBi, action) }
    }

    @Suppress("unused")
    fun postOptBi(action: Int) {
        TaskManager.getInstance().submitRunnable("opt_bi") { dispatchOptBi(this@SubscribePayBi, action) }
    }

    fun reportFirebaseEvent(isTrail: Boolean) {
        val p = HashMap<String, Any?>()
        // With no sku the event is still logged, with an empty parameter map.
        sku?.let {
            p.putIfValid("af_subscription_id", it.id)
            // Periods other than 1, 3 and 12 months map to an empty string, which putIfValid
            // drops, so the type key is then absent.
            p.putIfValid("type",
                when(it.period.month) {
                    1 -> "month"
                    3 -> "season"
                    12 -> "year"
                    else -> ""
                }
            )
            p.putIfValid("af_currency", it.priceUnit)
            p.putIfValid("af_price", it.getPriceDescribe(it.price))
        }
        DratevioLog.logDebug("SubscribePayBi", "postFireBaseEvent: $p")
        if (isTrail) {
            AnalyticsEventUtils.logEventWithParams(AppContextHolder.getContext(), "af_start_trial_quavolix", p)
        } else {
            AnalyticsEventUtils.logEventWithParams(AppContextHolder.getContext(), "af_subscribe_quavolix", p)
        }
    }
}
