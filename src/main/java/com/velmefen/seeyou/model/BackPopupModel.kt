/*
 * Parses a popup config from JSON: an image, two button texts and a show limit with its duration
 * in days; a null object leaves the strings null and both limits 0.
 */
package com.velmefen.seeyou.model

import org.json.JSONObject
import java.io.Serializable

class BackPopupModel(jsonObject: JSONObject?) : Serializable {

    var id: String? = null

    /** 弹窗图片 */
    var image: String? = null

    /** “继续购买" 按钮文案 */
    var stay_btn_text: String? = null

    /** 返回按钮文案 */
    var back_btn_text: String? = null

    /** 弹窗展示次数限制 */
    var show_limit: Int = 0

    /** 弹窗展示限制天数 */
    var show_limit_duration: Int = 0

    init {
        if (jsonObject != null) {
            // optString gives "" and optInt gives 0 for missing keys, so a present object with
            // absent fields yields empty strings rather than null.
            try {
                this.id = jsonObject.optString("id")
                this.image = jsonObject.optString("image")
                this.stay_btn_text = jsonObject.optString("stay_btn_text")
                this.back_btn_text = jsonObject.optString("back_btn_text")
                this.show_limit = jsonObject.optInt("show_limit")
                this.show_limit_duration = jsonObject.optInt("show_limit_duration")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
