/*
 * Parses header guide config, with button text and url, two text lines, a title, a scene key, a
 * mode, an image and its aspect ratio. All of it is read from the nested "data" object of the
 * given JSON.
 */
package com.velmefen.seeyou.model

import org.json.JSONObject
import java.io.Serializable

/**
 * 描述：头部标题文案配置
 *
 */
class SubGuideConfigModel(jsonObject: JSONObject?) : SubscribeResult(), Serializable {

    var btnTxt: String? = null
    var btnUrl: String? = null
    var line1txt: String? = null
    var line2txt: String? = null
    var title: String? = null
    var scene_key: String? = null
    var mode: Int = 0
    var image: String? = null
    var aspect_ratio: Double = 0.0

    init {
        try {
            // Values are read only under "data"; a null jsonObject or a missing "data" leaves
            // every field at its default, such as mode 0 and aspect_ratio 0.0.
            val data = jsonObject?.optJSONObject("data")
            if (data != null) {
                this.btnUrl = data.optString("btn_url")
                this.btnTxt = data.optString("btn_txt")
                this.line2txt = data.optString("line2_txt")
                this.line1txt = data.optString("line1_txt")
                this.title = data.optString("title")
                this.scene_key = data.optString("scene_key")
                this.mode = data.optInt("mode")
                this.image = data.optString("image")
                // optDouble stores NaN when "aspect_ratio" is missing inside "data".
                this.aspect_ratio = data.optDouble("aspect_ratio")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
