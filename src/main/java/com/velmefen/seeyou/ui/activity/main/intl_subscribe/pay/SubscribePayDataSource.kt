/*
 * Supplies debug inputs for the subscription pay screen, all read from raw values in
 * DratevioDebugSettings.debugConfig: sku id lists, serialized SkuDetails, a test payment trigger
 * and a fake page model. loadPayModel imitates a network call: after a delay it answers on the
 * main looper, either with an error or with a SubscribePayModel built by buildDebugModel.
 * SubscribeSkuDataManager.querySkus calls getDebugSkus when its sku debug flag is set.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.android.billingclient.api.SkuDetails
import com.oblatia.dilutions.annotations.MethodProtocol
import com.oblatia.dratevio.base.debug.DebugConfig2
import com.oblatia.dratevio.base.debug.DratevioDebugSettings
import netcallback.NetResultCallback
import kotlin.random.Random

class SubscribePayDataSource {

    /**
     * 从调试配置中读取 Sku Id 列表
     */
    fun getSkuIds(): List<String>? {
        // Ids are separated by ';', so "a;b" gives ["a", "b"]. If the config value is null, the
        // result is null rather than an empty list.
        return DratevioDebugSettings.debugConfig.getRawValue("subscribe_pay_id")
            ?.split(";")?.toList()
    }

    fun getDebugSkus(): List<SkuDetails> {
        return try {
            val json = DratevioDebugSettings.debugConfig.getRawValue("subscribe_pay_skus")
            // A null array takes the else branch, and any parse failure is caught below. Either
            // way the caller gets an empty list and never an exception.
            val array = JSON.parseArray(json)
            if (array != null) {
                val list = mutableListOf<SkuDetails>()
                for (i in 0 until array.size) {
                    // Each array element is serialized back to JSON text because the SkuDetails
                    // constructor takes a JSON string. It throws on malformed content, which drops
                    // the whole list, not just that entry.
                    val skuDetails = SkuDetails(array.getJSONObject(i).toJSONString())
                    list.add(skuDetails)
                }
                list
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * 调试用：按调试配置中的参数发起订阅支付
     */
    @MethodProtocol("/subscribe/pay/test")
    fun triggerTestPay() {
        // Does nothing unless the debug config is enabled.
        if (DebugConfig2.isEnabled()) {
            val fromSourceId =
                DratevioDebugSettings.debugConfig.getRawValue("subscribe_pay_from_source_id")
            val infoId = DratevioDebugSettings.debugConfig.getRawValue("subscribe_pay_info_id")
            val subjectId = DratevioDebugSettings.debugConfig.getRawValue("subscribe_pay_subject_id")
            val packageCode =
                DratevioDebugSettings.debugConfig.getRawValue("subscribe_pay_package_code")
            val displayKey = DratevioDebugSettings.debugConfig.getRawValue("subscribe_pay_display_key")
            val returnUri = DratevioDebugSettings.debugConfig.getRawValue("subscribe_pay_uri")
            // The six raw config values are passed in this order and may be null if a key is
            // missing.
            SubscribePayProtocol.paySubscribe(
                fromSourceId,
                infoId,
                subjectId,
                packageCode,
                displayKey,
                returnUri
            )
        }
    }

    /**
     * 调试用：延迟返回随机错误或调试配置中的付费页数据
     */
    fun loadPayModel(callback: NetResultCallback<SubscribePayModel>) {
        // The generator is seeded with the current time, so the error outcome differs from call to
        // call.
        val random = Random(System.currentTimeMillis())
        // The callback always runs on the main thread, 500 ms after the call, whichever branch is
        // taken.
        Handler(Looper.getMainLooper()).postDelayed({
            // nextInt(6) returns a value from 0 to 5, so about one call in six reports error -1.
            if (random.nextInt(6) == 1) {
                callback.postError(-1, "Debug error")
            } else {
                buildDebugModel(random, callback)
            }
        }, 500)
    }

    private fun buildDebugModel(
        random: Random,
        callback: NetResultCallback<SubscribePayModel>
    ) {
        val data = SubscribePayModel()
        // Images and texts are ';'-separated and become mutable lists, or stay null when their key
        // is unset.
        data.carouseImageUrls =
            DratevioDebugSettings.debugConfig.getRawValue("subscribe_pay_images")?.split(";")
                ?.toMutableList()
        // The carousel rule and the bottom style default to 1 when their keys are unset. canTrial
        // defaults to false.
        data.carouseScrollRule =
            DratevioDebugSettings.debugConfig.getInt("subscribe_pay_carouse_rule", 1)
        data.canTrial =
            DratevioDebugSettings.debugConfig.getBool("subscribe_pay_can_trial", false)
        data.bottomShowType =
            DratevioDebugSettings.debugConfig.getInt("subscribe_pay_bottom_style", 1)
        data.defaultTitle = DratevioDebugSettings.debugConfig.getRawValue("subscribe_pay_title")
        data.defaultTexts =
            DratevioDebugSettings.debugConfig.getRawValue("subscribe_pay_texts")?.split(";")
                ?.toMutableList()
        // When this flag is true, a non-null image list is emptied rather than set to null. A null
        // list stays null.
        if (DratevioDebugSettings.debugConfig.getBool("subscribe_pay_data_show_default", false)) {
            data.carouseImageUrls?.clear()
        }
        callback.postSuccess(data)
    }
}
