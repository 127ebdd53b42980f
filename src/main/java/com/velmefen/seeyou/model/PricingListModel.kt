/*
 * Parses one pricing plan from JSON, covering ids, texts, prices, buy type, animation limits, the
 * checked flag and an optional nested GiftInfoModel. isStart and isAutoScroll are not read from
 * JSON and start false, so they can hold state kept by the caller. When the object is null, every
 * field keeps its declared default.
 */
package com.velmefen.seeyou.model

import org.json.JSONObject
import java.io.Serializable

class PricingListModel(jsonObject: JSONObject?) : Serializable {

    var id: Long = 0
    var sub_plan_id: Long = 0
    var title: String? = null
    var tag: String? = null
    /**
     * The default 2 survives only for a null object; a present object without "type" gets 0 from
     * optInt.
     */
    var type: Int = 2
    var duration_type: Long = 0
    /**
     * Likewise, "0" survives only for a null object, because optString turns a missing "price"
     * into "".
     */
    var price: String = "0"

    /** 折扣价 */
    var discount_price: String = "0"

    /** 描述1 */
    var desc: String? = null

    /** 描述2 */
    var desc2: String? = null

    /** 购买方式  */
    var buy_type: Long = 0

    /** 是否展示动画 */
    var animation: Boolean = false

    /**
     * 动画播放次数限制
     */
    var animation_limit: Int = 0

    /**
     * 动画限制天数
     */
    var animation_limit_duration: Int = 0


    /** 按钮文案 */
    var sub_btn_text: String? = null

    /** 默认选中 */
    var checked: Boolean = false

    /** 赠品数据 */
    var gift_info: GiftInfoModel? = null

    /** 是否开始 */
    var isStart: Boolean = false

    /** 是否自动滚动 */
    var isAutoScroll: Boolean = false

    init {
        if (jsonObject != null) {
            try {
                this.id = jsonObject.optLong("id")
                this.sub_plan_id = jsonObject.optLong("sub_plan_id")
                this.title = jsonObject.optString("title")
                this.tag = jsonObject.optString("tag")
                this.type = jsonObject.optInt("type")
                this.duration_type = jsonObject.optLong("duration_type")
                this.price = jsonObject.optString("price")
                this.discount_price = jsonObject.optString("discount_price")
                this.desc = jsonObject.optString("desc")
                this.desc2 = jsonObject.optString("desc2")
                this.buy_type = jsonObject.optLong("buy_type")
                // optBoolean yields false for missing keys and also accepts the strings "true" and
                // "false".
                this.checked = jsonObject.optBoolean("checked")
                this.animation = jsonObject.optBoolean("animation")
                this.animation_limit = jsonObject.optInt("animation_limit")
                this.animation_limit_duration = jsonObject.optInt("animation_limit_duration")
                this.sub_btn_text = jsonObject.optString("sub_btn_text")

                //赠品部分
                val giftObj = jsonObject.optJSONObject("gift_info")
                // gift_info stays null when "gift_info" is absent or not an object; parse errors
                // inside it are caught by GiftInfoModel itself.
                if (giftObj != null) {
                    this.gift_info = GiftInfoModel(giftObj)
                }
            } catch (e: Exception) {
                // An exception stops the remaining assignments, while fields already set keep
                // their parsed values.
                e.printStackTrace()
            }
        }
    }

}
