/*
 * Parses one gift entry from JSON: id, two images, content text, jump url, two aspect ratios and a
 * worth amount. isChoose is never read from JSON and starts false, so it can hold selection state
 * kept by the caller.
 */
package com.velmefen.seeyou.model

import org.json.JSONObject
import java.io.Serializable

/**
 * 描述：礼物内容
 */
class GiftModel(jsonObject: JSONObject?) : Serializable {

    var id: Long = 0
    var img: String? = null
    var img2: String? = null

    /** 文案信息 */
    var content: String? = null

    /** 跳转地址 */
    var jump_url: String? = ""

    /** 图片宽高比 */
    var aspect_ratio: Double = 0.toDouble()

    /** 额外字段 默认是图片的宽高比 */
    var aspect_ratio2: Double = 0.toDouble()

    /** 礼品价值金额 */
    var worth = 0.0

    /** 是否选择中 */
    var isChoose: Boolean = false

    init {
        if (jsonObject != null) {
            try {
                // optLong gives 0 and optString gives "" for missing keys.
                this.id = jsonObject.optLong("id")
                this.img = jsonObject.optString("img")
                this.img2 = jsonObject.optString("img2")
                this.content = jsonObject.optString("content")
                this.jump_url = jsonObject.optString("jump_url")
                // optDouble returns NaN, not 0.0, when a key is missing or not numeric, so a
                // present object without aspect_ratio, aspect_ratio2 or worth stores NaN.
                this.aspect_ratio = jsonObject.optDouble("aspect_ratio")
                this.aspect_ratio2 = jsonObject.optDouble("aspect_ratio2")
                this.worth = jsonObject.optDouble("worth")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
